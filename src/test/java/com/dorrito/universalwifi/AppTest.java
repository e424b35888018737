/*
 * Checks that starting the application object runs its whole setup: the static App.app reference
 * points at the running application, a config file exists in its files directory and the
 * call-screen strategy has a resource listener.
 */
package com.dorrito.universalwifi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivonia.phonecall.IPermissionPhoneCallStrategy;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest extends WithTestServers {
    @Test
    public void onCreateRunsToTheEnd() {
        App app = (App) RuntimeEnvironment.getApplication();
        // App.app must be set by the time Robolectric hands back the application, so the later
        // checks read the same object.
        assertSame(app, App.app);
        // main-process part: the guide config is copied out of the assets
        assertTrue(new File(app.getFilesDir(), App.GLOBAL_CONFIG_FILE_NAME).exists());
        // every-process part, after the main-process part: the call screen has its data provider
        assertNotNull(IPermissionPhoneCallStrategy.getInstance(app).getResouceLisenter());
    }
}
