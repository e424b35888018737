/*
 * A lazily created, process-wide singleton. On first use, or when it is handed a different
 * Application, it registers lifecycle callbacks that remember the latest created or resumed
 * activity. The role checks branch on API level: below 23 nothing is possible, from 29 RoleManager
 * decides, and in between TelecomManager does. setDefaultPhoneApp compares the wanted state with
 * isDefaultPhoneApp, picks the matching system intent, and launches it from the remembered
 * activity while that is still alive, or else as a new task from the Application. The resource
 * listener is only stored here for the call screens to fetch.
 */
package com.brivonia.phonecall;

import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Decides whether the app may become the default phone app and asks the system for it; also
 * holds the host app's resource listener, which supplies names, icons, number places and the
 * after-call ad to the call screen.
 */
public class IPermissionPhoneCallStrategy {
    /**
     * Request code that the dialer request carries back to the launching activity's
     * onActivityResult.
     */
    private static final int REQUEST_CODE_DEFAULT_DIALER = 1201;
    /**
     * Created once under the getInstance lock and never reset.
     */
    private static IPermissionPhoneCallStrategy sInstance;
    private Application application;
    /**
     * Null until the host calls setResouceLisenter, so getResouceLisenter can return null.
     */
    private GetResouceLisenter resouceLisenter;
    /** The activity last created or resumed: the dialer request is answered to it. */
    private WeakReference<Activity> topActivity = new WeakReference<>(null);

    public interface GetResouceLisenter {
        String getName(PhoneCallActivity.CallItem callItem);

        String getNameInPhone(String phone);

        Drawable getAppIconDrawable();

        String getPhoneAddress(String phone);

        void callTime(String phone, String time);

        int getIcon();

        String getVideoPath(String phone);

        void loadAdView(Activity activity, FrameLayout frameLayout);

        void getPoint(String point);

        void closeAD();
    }

    /** Tracks the activities of the given application; the listener is kept. */
    private void attach(Application app) {
        application = app;
        // Both the created and the resumed callbacks replace the reference, so it names the screen
        // most recently in front; being weak, it does not keep a destroyed activity alive.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static synchronized IPermissionPhoneCallStrategy getInstance(Context context) {
        // Any context works because it is reduced to its Application, so activities, services and
        // receivers all share one instance.
        Application app = (Application) context.getApplicationContext();
        if (sInstance == null) {
            sInstance = new IPermissionPhoneCallStrategy();
        }
        // Attaching happens once per distinct Application; repeated calls with the same one do not
        // register callbacks again.
        if (sInstance.application != app) {
            sInstance.attach(app);
        }
        return sInstance;
    }

    public void setResouceLisenter(GetResouceLisenter lisenter) {
        this.resouceLisenter = lisenter;
    }

    public GetResouceLisenter getResouceLisenter() {
        return resouceLisenter;
    }

    /**
     * The call screen is an InCallService, which exists from API 23; from API 29 the dialer role
     * must also be available on the device.
     */
    public boolean isChangeDefaultAppEnable() {
        // Below API 23 neither the role nor the telecom path exists, so the answer is false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = application.getSystemService(RoleManager.class);
            // Availability means the device offers the dialer role at all, not that this app holds
            // it.
            return roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_DIALER);
        }
        // API 23 to 28: the presence of the telecom service is taken as enough.
        return application.getSystemService(Context.TELECOM_SERVICE) != null;
    }

    public boolean isDefaultPhoneApp() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = application.getSystemService(RoleManager.class);
            return roleManager != null && roleManager.isRoleHeld(RoleManager.ROLE_DIALER);
        }
        TelecomManager telecomManager = (TelecomManager) application.getSystemService(Context.TELECOM_SERVICE);
        // API 23 to 28: the app is the default when TelecomManager reports its own package as the
        // default dialer; TextUtils.equals gives false rather than throwing when no default is
        // set.
        return telecomManager != null
                && TextUtils.equals(application.getPackageName(), telecomManager.getDefaultDialerPackage());
    }

    /**
     * true asks the system to make this app the default phone app; false opens the default-apps
     * settings, the only place where the role can be given back. Nothing happens when the app
     * already is (or is not) the default.
     */
    public void setDefaultPhoneApp(boolean isDefault) {
        // Example: asking for true while the role is already held returns here, so the system
        // dialog is not shown again.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isDefault == isDefaultPhoneApp()) {
            return;
        }
        Intent intent;
        // Giving the role back has no request intent, so the default-apps settings page is opened
        // and the user changes it there.
        if (!isDefault) {
            intent = new Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // API 29 and up ask through RoleManager's request intent; API 23 to 28 use the telecom
            // change-default action with this package name.
            intent = application.getSystemService(RoleManager.class).createRequestRoleIntent(RoleManager.ROLE_DIALER);
        } else {
            intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
            intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, application.getPackageName());
        }
        // The role request answers only a caller that asked for a result, so an activity is used
        // when there is one.
        Activity activity = topActivity.get();
        if (activity != null && !activity.isFinishing()) {
            activity.startActivityForResult(intent, REQUEST_CODE_DEFAULT_DIALER);
        } else {
            // Without a live activity the Application starts the intent, which needs NEW_TASK, and
            // no result then reaches any screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }
}
