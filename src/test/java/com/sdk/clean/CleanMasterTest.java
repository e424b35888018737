package com.sdk.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sdk.clean.model.RubbishCategory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CleanMasterTest {

    private static File file(File dir, String name, int bytes) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void scanFindsAndSizesJunkAndCleanRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CleanSdk.init(app);
        File files = app.getExternalFilesDir(null);
        File cache = file(app.getExternalCacheDir(), "img/c.bin", 100);
        File apk = file(files, "old.apk", 300);
        File log = file(files, "logs/run.log", 50);
        File empty = new File(files, "empty");
        empty.mkdirs();
        File keep = file(files, "keep.txt", 70);

        Map<Integer, RubbishCategory> found = new HashMap<>();
        for (RubbishCategory category : CleanMaster.getInstance().scan()) found.put(category.getType(), category);
        assertEquals(100, found.get(RubbishCategory.TYPE_CACHE).getSize());
        assertEquals(300, found.get(RubbishCategory.TYPE_APK).getSize());
        assertEquals(50, found.get(RubbishCategory.TYPE_LOG_TEMP).getSize());
        assertTrue(found.get(RubbishCategory.TYPE_EMPTY_FOLDER).getFiles().contains(empty));
        assertEquals(450, CleanMaster.getInstance().getSelectedSize());

        found.get(RubbishCategory.TYPE_APK).setChecked(false);
        assertEquals(150, CleanMaster.getInstance().clean());
        assertEquals(150, CleanMaster.getInstance().getSelectedSize());
        assertFalse(cache.exists() || log.exists() || empty.exists());
        assertTrue(apk.exists() && keep.exists());
        assertEquals(1, CleanMaster.getInstance().getRubbishCategorylist().size());
    }
}
