package com.dorrito.universalwifi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.dorrito.universalwifi.battery.BatterySaverActivity;
import com.dorrito.universalwifi.boost.BoostActivity;
import com.dorrito.universalwifi.clean.CleanActivity;
import com.dorrito.universalwifi.cpucooler.CpuCoolerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TmpToolsShots {
    static void settle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); }
    }
    static void shot(Activity a, String name) throws Exception { Screenshots.save(a, new File("/tmp/tools-shots/" + name + ".png")); }

    @Test
    public void shots() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "j.bin"))) { out.write(new byte[5000]); }
        try (FileOutputStream out = new FileOutputStream(new File(app.getExternalFilesDir(null), "a.apk"))) { out.write(new byte[50000]); }
        CleanActivity clean = Robolectric.buildActivity(CleanActivity.class).setup().get();
        settle(500); shot(clean, "clean-scanning");
        settle(2500); shot(clean, "clean-list");
        clean.onBackPressed(); settle(100); shot(clean, "clean-back");
        clean.findViewById(R.id.btn_clean_back_right);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_clean_back_right).performClick();
        settle(1000); shot(clean, "clean-progress");
        settle(2000); shot(clean, "clean-transition");
        settle(3000); shot(clean, "clean-result");
        PackageInfo info = new PackageInfo(); info.packageName = "com.example.game"; info.applicationInfo = new ApplicationInfo(); info.applicationInfo.packageName = "com.example.game";
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo("com.example.game", 42, new String[]{"com.example.game"})));
        BoostActivity boost = Robolectric.buildActivity(BoostActivity.class).setup().get();
        settle(2000); shot(boost, "boost-list");
        CpuCoolerActivity cpu = Robolectric.buildActivity(CpuCoolerActivity.class).setup().get();
        settle(1000); shot(cpu, "cpu-scan");
        settle(3000); shot(cpu, "cpu-cooldown");
        BatterySaverActivity bat = Robolectric.buildActivity(BatterySaverActivity.class).setup().get();
        settle(2500); shot(bat, "battery-list");
    }
}
