/*
 * Runs the runtime-permission check for StartActivity. It calls the activity's checkPermission at
 * once when both permissions are already held. Otherwise it asks the system, and calls it later
 * only if the result for its own request code grants every permission.
 */
package com.dorrito.universalwifi.activity;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class StartActivityPermissionsDispatcher {
  /**
   * Ties the system's answer back to this request; results with other codes fall to the default
   * branch and are ignored.
   */
  private static final int REQUEST_CHECKPERMISSION = 2;

  private static final String[] PERMISSION_CHECKPERMISSION = new String[] {android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_EXTERNAL_STORAGE};

  private StartActivityPermissionsDispatcher() {
  }

  static void checkPermissionWithPermissionCheck(StartActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKPERMISSION)) {
      target.checkPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKPERMISSION, REQUEST_CHECKPERMISSION);
    }
  }

  static void onRequestPermissionsResult(StartActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKPERMISSION:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.checkPermission();
      }
      break;
      default:
      break;
    }
  }
}
