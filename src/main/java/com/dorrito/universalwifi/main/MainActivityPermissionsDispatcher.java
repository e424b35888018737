/*
 * Runs MainActivity's phone-state permission flow. If the permission is already granted, the
 * protected action runs at once. If the system wants a rationale, the activity gets a request
 * object to proceed with. Otherwise the permission is requested directly. The system's answer
 * returns through onRequestPermissionsResult, which reruns the action only on a full grant. The
 * rationale object holds the activity weakly, so proceed does nothing once the activity has been
 * collected.
 */
package com.dorrito.universalwifi.main;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
    private static final int REQUEST_REQUESTPHONESATAE  = 1;

    private static final String[] PERMISSION_REQUESTPHONESATAE  = new String[]{android.Manifest.permission.READ_PHONE_STATE};

    private MainActivityPermissionsDispatcher() {
    }

    /**
     * 请求权限
     * */
    static void requestPhoneSataeWithPermissionCheck(MainActivity target){
        if(PermissionUtils.hasSelfPermissions(target,PERMISSION_REQUESTPHONESATAE)){
            target.requestPhoneSatae();
        }else if(PermissionUtils.shouldShowRequestPermissionRationale(target,PERMISSION_REQUESTPHONESATAE)){
            target.onShowPsPermission(new MainActivityRequestPhoneSataePermissionRequest(target));
        }else {
            ActivityCompat.requestPermissions(target,PERMISSION_REQUESTPHONESATAE,REQUEST_REQUESTPHONESATAE );
        }
    }

    static void onRequestPermissionsResult(MainActivity target,int requestCode,int[] grantResults){
        // Only request code 1 is handled here. Any denial, or any other code, ends the flow with
        // no callback to the activity.
        if(requestCode==REQUEST_REQUESTPHONESATAE&&PermissionUtils.verifyPermissions(grantResults)){
            target.requestPhoneSatae();
        }
    }

    private static final class MainActivityRequestPhoneSataePermissionRequest implements PermissionRequest{

        private final WeakReference<MainActivity> weakTarget;

        private MainActivityRequestPhoneSataePermissionRequest(MainActivity target) {
            this.weakTarget =new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            MainActivity target = weakTarget.get();
            if (target == null) return;
            // Uses the same permission array and request code as the direct path, so the result is
            // handled by the same branch of onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPHONESATAE, REQUEST_REQUESTPHONESATAE);
        }

        @Override
        public void cancel() {

        }
    }
}
