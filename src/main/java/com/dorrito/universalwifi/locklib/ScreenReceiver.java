/*
 * Listens for screen-off, screen-on and unlock broadcasts, both the system ones and the
 * "com.polling.opp" ones, and passes them to LockManager. After the user unlocks, it opens one of
 * the two lock-screen pages. The saved "lock_switch_a" setting must be 1 for anything to happen.
 * Screen on and screen off schedule a check 500 ms later, which stores in lockShowing whether the
 * news lock page is up over a locked keyguard. On unlock, that flag decides between telling
 * LockManager and opening a page, and then it is cleared. The static helpers read installed
 * package info (version codes, metadata, system flags) so that screen off can be ignored on some
 * devices.
 */
package com.dorrito.universalwifi.locklib;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.library.common.app.NetworkUtils;
import com.library.common.cache.SPUtils;
import com.renrimex.mjadsdk.MJAd;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.lockscreen.ShowLockActivity;
import com.dorrito.universalwifi.lockscreen.ShowLockActivity2;

import java.util.List;
import java.util.Random;

public class ScreenReceiver extends BroadcastReceiver {
    /**
     * Written by the delayed check in scheduleLockCheck and reset to false after every system
     * unlock broadcast, so each unlock only sees the result of the latest screen change.
     */
    public boolean lockShowing = false;
    /**
     * Resolved and cached by the first getMcsPackageName call and never recomputed for the life of
     * the process.
     */
    private static String sMcsPkgName;
    /**
     * Kept lowercase so checkDevice can compare it with the lowercased brand and ignore case
     * differences.
     */
    private final static String XIAOMI = "Xiaomi".toLowerCase();
    /**
     * Read once when the class loads.
     */
    private static String phoneBrand = Build.BRAND;
    /**
     * Character codes that getString turns into a package name. It is the fallback when no
     * matching service package is found.
     */
    private static final int[] OLD_MCS_PACKAGE = {99, 111, 109, 46, 99, 111, 108, 111, 114, 111, 115, 46, 109, 99, 115};
    /**
     * Shared by every delayed check. scheduleLockCheck clears all pending messages on it, so only
     * the most recent check runs.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Screen on/off broadcasts reach only receivers registered at runtime, so this method must be
     * called with a live context before any of the handling below can happen.
     */
    public void registerScreenReceiver(@NonNull Context c) {
        final IntentFilter lockFilter = new IntentFilter();
        lockFilter.addAction(Intent.ACTION_SCREEN_OFF);
        lockFilter.addAction(Intent.ACTION_SCREEN_ON);
        lockFilter.addAction(Intent.ACTION_USER_PRESENT);
        lockFilter.addAction("com.polling.opp.SCREEN_ON");
        lockFilter.addAction("com.polling.opp.SCREEN_OFF");
        lockFilter.addAction("com.polling.opp.USER_PRESENT");
        lockFilter.addAction("com.android.deskclock.ALARM_ALERT");
        lockFilter.setPriority(Integer.MAX_VALUE);
        c.registerReceiver(this, lockFilter);
    }

    /**
     * Cancels any earlier check and posts a new one for 500 ms later, so quick off/on toggles give
     * one result. After the delay, lockShowing becomes true only if ShowLockActivity2 is still
     * alive and the keyguard is locked. Otherwise a lock helper is created when asked for and the
     * news page is not active.
     */
    private void scheduleLockCheck(final Context c, final boolean createIfNeeded) {
        final Handler h = mainHandler;
        // mainHandler is a public field, so it may have been set to null from outside; in that
        // case no check is scheduled and lockShowing keeps its old value.
        if (h != null) {
            h.removeCallbacksAndMessages(null);
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ShowLockActivity2.isLockedAndActive()) {
                        lockShowing = true;
                    } else {
                        if (createIfNeeded && !ShowLockActivity2.isActive()) {
                            createLockHelper(c);
                        }
                        lockShowing = false;
                    }
                }
            }, 500L);
        }
    }

    public static void createLockHelperOf(ScreenReceiver screenReceiver, Context c) {
        screenReceiver.createLockHelper(c);
    }

    /**
     * Any failure is swallowed, such as unregistering twice or never having registered, so this is
     * safe to call on teardown in any state.
     */
    public void unregisterScreenReceiver(@NonNull Context c) {
        try {
            c.unregisterReceiver(this);
        } catch (Exception e) {
        }
    }

    /**
     * Creates DefaultConfig once; later calls keep the instance already held in lockHelper.
     */
    private void createLockHelper(Context c) {
        if (lockHelper == null) {
            lockHelper = new DefaultConfig();
        }
    }

    @Override
    public void onReceive(@NonNull final Context c, @NonNull final Intent intent) {
        final String action = intent.getAction();
        Log.i("RRRRR", action);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // The default of 1 means enabled when the setting was never saved. Any other value turns
        // off every branch below, including the alarm flag.
        if (SPUtils.getInstance().getInt("lock_switch_a", 1) != 1) {
            return;
        }

        switch (action) {
            case Intent.ACTION_SCREEN_OFF:
            case "com.polling.opp.SCREEN_OFF":
                // Screen off is ignored on Xiaomi devices with a matching xmsf version, on devices
                // where isSupportPush is true, and on Huawei or Honor. In those cases neither
                // LockManager nor the delayed check hears about it.
                if (checkDevice(c) || isSupportPush(c)) {
                    return;
                }
                if (Build.BRAND.equalsIgnoreCase("huawei") || Build.BRAND.equalsIgnoreCase("honor")) {
                    return;
                }
                LockManager.getInstance(c).onScreenChanged(false, false);
                scheduleLockCheck(c, true);
                break;
            case Intent.ACTION_SCREEN_ON:
            case "com.polling.opp.SCREEN_ON":
                // The check is queued before LockManager is told, but it runs 500 ms later on the
                // main thread, so it sees whatever state LockManager's call leaves behind.
                scheduleLockCheck(c, true);
                LockManager.getInstance(c).onScreenChanged(true, false);
                break;
            case "com.android.deskclock.ALARM_ALERT":
                LockState.setUnlockWindow(true);
                break;
            case Intent.ACTION_USER_PRESENT:
                // Unlocking always ends the alarm window first, whichever branch follows.
                UserPresentHandler.onUserPresent();
                // If the last check saw no locked news page, a lock page may be opened. Otherwise
                // LockManager is told of the unlock, and lockShowing is always true in that call.
                if (!lockShowing) {
                    Boolean needLockScreen = com.dorrito.universalwifi.util.SPUtils.getBoolean("is_need_lock_screen", true);
                    if ("csqlds_oppo,csqlds_vivo".contains("wfmmq_tencent") && !MJAd.isHavePlan()) {
                        return;
                    }
                    if (needLockScreen && com.library.common.cache.SPUtils.getInstance().getBoolean("ad_all_switch", true)) {
                        AnalyticsUtils.log2("sp_49");
                        AnalyticsUtils.log3("WiFiKey_external_locked_action");
                        // Worked example: with locker_bd_switch at its default 1 and
                        // locker_bd_random at 30, nextInt(100) gives 0–99. So about 30 of 100
                        // unlocks open the news page when online, and the rest, plus all offline
                        // unlocks, open the tiles page.
                        boolean isBdSwitchOn = com.library.common.cache.SPUtils.getInstance().getInt("locker_bd_switch", 1) == 1;
                        int lockerRandom = com.library.common.cache.SPUtils.getInstance().getInt("locker_bd_random");
                        if (isBdSwitchOn) {
                            if (new Random().nextInt(100) < lockerRandom && NetworkUtils.isConnected()) {
                                AnalyticsUtils.log2("sp_48");
                                ShowLockActivity2.showDelayed(c, "user_present");
                            } else {
                                AnalyticsUtils.log2("sp_47");
                                ShowLockActivity.showDelayed(c, "user_present");
                            }
                        } else {
                            AnalyticsUtils.log2("sp_47");
                            ShowLockActivity.showDelayed(c, "user_present");
                        }
                    }
                } else {
                    LockManager.getInstance(c).onUserPresent(false, lockShowing);
                }
                // Cleared on every system unlock so the next unlock depends on a fresh screen
                // check rather than this one.
                lockShowing = false;
                break;
            case "com.polling.opp.USER_PRESENT":
                // Unlike the system broadcast, this only informs LockManager: it neither clears
                // the alarm window nor opens a page.
                LockManager.getInstance(c).onUserPresent(true, true);
                break;
        }
    }

    /**
     * Returns true only for a Xiaomi-branded device that has com.xiaomi.xmsf installed at version
     * code 105 or higher. A missing package or any other error gives false.
     */
    @SuppressLint("WrongConstant")
    public static boolean checkDevice(Context c) {
        boolean result = false;
        try {
            PackageManager pm = c.getPackageManager();
            if (TextUtils.equals(XIAOMI, phoneBrand.toLowerCase())) {
                PackageInfo pkg = pm.getPackageInfo("com.xiaomi.xmsf", PackageManager.GET_SERVICES);
                if (pkg != null && pkg.versionCode >= 105) {
                    result = true;
                }
            }
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * All three must hold: the package is installed, its version code is at least 1012, and its
     * metadata has "supportOpenPush" set to true. A lookup failure in any step counts as false.
     */
    public static boolean isSupportPush(Context c) {
        String pkgName = getMcsPackageName(c);
        return isExistPackage(c, pkgName) &&
                getVersionCode(c, pkgName) >= 1012
                && isSupportPush(c, pkgName, "supportOpenPush");
    }

    /**
     * Prefers a package found by getNewMcsPackageName and falls back to the name built from
     * OLD_MCS_PACKAGE. Either way the result is cached in sMcsPkgName.
     */
    public static String getMcsPackageName(Context c) {
        if (sMcsPkgName == null) {
            String newMcsName = getNewMcsPackageName(c);
            if (newMcsName == null) {
                sMcsPkgName = getString(OLD_MCS_PACKAGE);
            } else {
                sMcsPkgName = newMcsName;
            }
        }
        return sMcsPkgName;
    }

    /**
     * Casts each int to a char in order, so the result has one character per array element.
     */
    public static String getString(int[] array) {
        StringBuilder sb = new StringBuilder();
        for (int it : array) {
            sb.append((char) it);
        }
        return sb.toString();
    }

    /**
     * Asks the package manager which services handle the action and returns the first whose
     * package is flagged as a system app or shares the uid of the "android" package. Before API 24
     * (N) it returns null without looking, and it also returns null when nothing matches.
     */
    private static String getNewMcsPackageName(Context c) {
        Intent intent = new Intent("com.mcs.action.RECEIVE_SDK_MESSAGE");
        List<ResolveInfo> data = c.getPackageManager().queryIntentServices(intent, 8192);
        String pkg = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (ResolveInfo info : data) {
                pkg = info.serviceInfo.packageName;
                try {
                    // FLAG_SYSTEM is the lowest bit, so comparing the masked flags with 1 tests
                    // exactly that bit.
                    boolean isSystem = (c.getPackageManager().getApplicationInfo(pkg, 0).flags & ApplicationInfo.FLAG_SYSTEM) == 1;
                    boolean isShare = c.getPackageManager().getPackageUid(pkg, 0) ==
                            c.getPackageManager().getPackageUid("android", 0);
                    if (isSystem || isShare) {
                        return pkg;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        }
        return null;
    }

    @SuppressLint(("WrongConstant"))
    public static boolean isExistPackage(Context c, String packageName) {
        try {
            c.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Any failure gives 0, which is below every version threshold used above, so a missing package
     * never passes those checks.
     */
    public static int getVersionCode(Context c, String pkgName) {
        try {
            PackageInfo packageInfo = c.getPackageManager().getPackageInfo(pkgName, 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    @SuppressLint("WrongConstant")
    public static boolean isSupportPush(Context c, String targetPkg, String key) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = c.getPackageManager()
                    .getApplicationInfo(targetPkg, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // metaData is null when the app declares no meta-data, so both nulls must be checked
        // before reading the key.
        return applicationInfo != null && applicationInfo.metaData != null && applicationInfo.metaData.getBoolean(key, false);
    }

    /**
     * Stays null until createLockHelper runs, then keeps that instance for the life of this
     * receiver.
     */
    public DefaultConfig lockHelper;

}
