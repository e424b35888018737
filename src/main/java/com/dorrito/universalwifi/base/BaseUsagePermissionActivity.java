/*
 * Gates subclass work on usage-stats access. checkUsagePermission either calls onUsageAccess at
 * once or opens UsagePermissionWizardActivity with request code 16. The outcome is then reported
 * in two ways: onActivityResult rechecks access when the wizard returns, and on Lollipop or later
 * an app-ops watch reacts when the setting changes. mIsInvoked makes the watch act on one change
 * at most, and onDestroy stops the watch. Denial finishes the activity unless a subclass overrides
 * onUsageDenial.
 */
package com.dorrito.universalwifi.base;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.StringRes;

import com.library.common.LogUtils;
import com.dorrito.universalwifi.activity.UsagePermissionWizardActivity;
import com.dorrito.universalwifi.util.UsagePermissionUtils;
import com.dorrito.universalwifi.util.Utils;

public abstract class BaseUsagePermissionActivity extends BaseTransitionActivity {

    /**
     * Set on the first op change so that later change events are ignored; nothing here resets it.
     */
    private boolean mIsInvoked = false;
    /**
     * Kept so onDestroy can stop the watch; it stays null when access was already granted or the
     * watch never started.
     */
    private AppOpsManager.OnOpChangedListener mOpChangedListener;

    /**
     * pageTitle is a string resource id that is handed to the wizard as its page title.
     */
    protected void checkUsagePermission(@StringRes int pageTitle) {
        boolean granted = UsagePermissionUtils.isUsageAccess();
        if (!granted) {
            AppOpsManager appOpsManager = (AppOpsManager) Utils.getApp()
                    .getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // When access turns on, the listener relaunches this activity class in a new,
                // cleared task. The "permission" extra marks that relaunch, and "from" is carried
                // over. The watch stops when this activity is destroyed.
                appOpsManager.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, getPackageName(),
                        mOpChangedListener = new AppOpsManager.OnOpChangedListener() {
                            @Override
                            public void onOpChanged(String op, String packageName) {
                                if (mIsInvoked) {
                                    return;
                                }
                                mIsInvoked = true;
                                // Rechecks access instead of trusting the event, since the op can
                                // change in either direction.
                                if (!UsagePermissionUtils.isUsageAccess()) {
                                    LogUtils.d("onOpChanged usage permission denied");
                                    onUsageDenial();
                                } else {
                                    LogUtils.d("onOpChanged usage permission granted");
                                    // The relaunch targets the runtime class of mContext, cast to
                                    // BaseActivity.
                                    Intent back = new Intent(mContext, ((BaseActivity) mContext).getClass());
                                    back.putExtra("com.dorrito.universalwifi.from",
                                            getIntent().getStringExtra("com.dorrito.universalwifi.from"));
                                    back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    back.putExtra("permission", "permission");
                                    mContext.startActivity(back);
                                }
                            }
                        });
            }
            // enter guide page
            Intent intent = new Intent(this, UsagePermissionWizardActivity.class);
            intent.putExtra(UsagePermissionWizardActivity.EXTRA_PAGE_TITLE, pageTitle);
            intent.putExtra("com.dorrito.universalwifi.from", getIntent().getStringExtra("com.dorrito.universalwifi.from"));
            // Request code 16 must match the check in onActivityResult.
            startActivityForResult(intent, 16);
        } else {
            onUsageAccess();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the superclass call above; this code rechecks access
        // instead of reading resultCode.
        if (requestCode == 16) {
            if (UsagePermissionUtils.isUsageAccess()) {
                LogUtils.d("onActivityResult usage permission granted");
                onUsageAccess();
            } else {
                LogUtils.d("onActivityResult usage permission denied");
                onUsageDenial();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A watch is stopped only if one was started; when access was granted up front the
        // listener is null.
        if (mOpChangedListener != null) {
            ((AppOpsManager) Utils.getApp().getSystemService(Context.APP_OPS_SERVICE)).stopWatchingMode(mOpChangedListener);
        }
    }

    /**
     * Default denial handling. It does nothing once the activity is already finishing, which
     * happens when both the listener and onActivityResult report denial.
     */
    public void onUsageDenial() {
        //close not permission page
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Called when access is present, either at once or after the wizard returns with access
     * granted.
     */
    public abstract void onUsageAccess();

}
