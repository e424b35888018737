/*
 * Drives MainActivity under Robolectric and checks that each bottom-navigation tab leaves exactly
 * one of the Wi-Fi and tools fragments visible, looked up by tag. The main looper is drained after
 * each selection because the fragment transactions it triggers run as posted work.
 */
package com.dorrito.universalwifi.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.WithTestServers;
import com.dorrito.universalwifi.main.wifi.WifiManageFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends WithTestServers {
    /**
     * A fragment counts as shown only when it exists, is attached and is not hidden, so a tab that
     * was hidden rather than removed reads as not shown.
     */
    private static boolean shown(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    @Test
    public void bottomNavigationSwitchesBetweenWifiAndToolsTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.bottom_view);
        FragmentManager fm = activity.getSupportFragmentManager();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(fm.findFragmentByTag(WifiManageFragment.TAG)));

        nav.setSelectedItemId(R.id.action_tools);
        shadowOf(Looper.getMainLooper()).idle();
        // The tools fragment is found by its simple class name used as the tag, while the Wi-Fi
        // one uses WifiManageFragment.TAG.
        assertTrue(shown(fm.findFragmentByTag(ToolsFragment.class.getSimpleName())));
        assertFalse(shown(fm.findFragmentByTag(WifiManageFragment.TAG)));

        nav.setSelectedItemId(R.id.action_home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(fm.findFragmentByTag(WifiManageFragment.TAG)));
        assertFalse(shown(fm.findFragmentByTag(ToolsFragment.class.getSimpleName())));
    }
}
