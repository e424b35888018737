package com.dorrito.universalwifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.dorrito.universalwifi.AD.RoachActivity;
import com.dorrito.universalwifi.UninstallInstallation.AppInstallUninstallActivity;
import com.dorrito.universalwifi.activity.BatteryDischargeActivity;
import com.dorrito.universalwifi.activity.BatteryScreenAdActivity;
import com.dorrito.universalwifi.util.LockScreenADUtil;
import com.library.common.cache.SPUtils;

/**
 * The broadcasts that open the popups outside the app, which apps can only receive through
 * receivers registered at run time: Wi-Fi state (WifiStateReceiver), apps installed or removed, power
 * plugged or unplugged, and the home key. Each popup has its remote switch.
 */
public class DynamicReceiverHelper {
    private static final DynamicReceiverHelper instance = new DynamicReceiverHelper();
    private final WifiStateReceiver wifiStateReceiver = new WifiStateReceiver();
    /**
     * The application the receivers are registered with (one per process).
     */
    private Context registered;

    private final BroadcastReceiver outsideReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            SPUtils sp = SPUtils.getInstance();
            switch (action) {
                case Intent.ACTION_PACKAGE_ADDED:
                case Intent.ACTION_PACKAGE_REMOVED:
                    if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false) || sp.getInt("app_install_un_switch", 1) != 1) {
                        return;
                    }
                    boolean added = Intent.ACTION_PACKAGE_ADDED.equals(action);
                    String pkg = intent.getData() == null ? "" : intent.getData().getSchemeSpecificPart();
                    open(context, new Intent(context, AppInstallUninstallActivity.class)
                            .putExtra(AppInstallUninstallActivity.EXTRA_HEAD, added ? "安装完成" : "卸载完成")
                            .putExtra(AppInstallUninstallActivity.EXTRA_DESCRIPTION, added
                                    ? appName(context, pkg) + " 已安装，建议立即查杀"
                                    : "发现卸载残留垃圾，建议立即清理"));
                    break;
                case Intent.ACTION_POWER_CONNECTED:
                    com.dorrito.universalwifi.util.SPUtils.put("last_charging_start", System.currentTimeMillis());
                    if (sp.getInt("battery_switch", 1) == 1) {
                        open(context, new Intent(context, BatteryScreenAdActivity.class));
                    }
                    break;
                case Intent.ACTION_POWER_DISCONNECTED:
                    if (sp.getInt("battery_switch", 1) == 1) {
                        open(context, new Intent(context, BatteryDischargeActivity.class));
                    }
                    break;
                case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                    if ("homekey".equals(intent.getStringExtra("reason")) && canShowHomeKeyAd(context)) {
                        open(context, new Intent(context, RoachActivity.class));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static DynamicReceiverHelper getInstance() {
        return instance;
    }

    public synchronized void registerListener(Context context) {
        Context app = context.getApplicationContext();
        if (registered == app) {
            return;
        }
        app.registerReceiver(wifiStateReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        app.registerReceiver(outsideReceiver, filter);
        IntentFilter packages = new IntentFilter();
        packages.addAction(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        app.registerReceiver(outsideReceiver, packages);
        registered = app;
    }

    public synchronized void unregisterListener(Context context) {
        if (registered == null) {
            return;
        }
        registered.unregisterReceiver(wifiStateReceiver);
        registered.unregisterReceiver(outsideReceiver);
        registered = null;
    }

    /**
     * The home-key ad: remote switch on, the next allowed time (set by RoachActivity) passed, and
     * fewer than "home_key_ad_num" shown today.
     */
    static boolean canShowHomeKeyAd(Context context) {
        return LockScreenADUtil.dailyAdAllowed(context, "home_key_ad_switch", "home_key_n_t", "home_key_i_n", "home_key_ad_num");
    }

    private static String appName(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            CharSequence label = pm.getApplicationLabel(info);
            return TextUtils.isEmpty(label) ? pkg : label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }

    private static void open(Context context, Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
