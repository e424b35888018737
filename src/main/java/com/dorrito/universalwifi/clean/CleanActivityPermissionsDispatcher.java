/*
 * Handles the storage-permission check for CleanActivity. When WRITE_EXTERNAL_STORAGE is held,
 * setupFragmentWithPermissionCheck runs setupFragment directly; otherwise it shows the rationale
 * or requests the permission under request code 0. onRequestPermissionsResult, which the activity
 * forwards to, calls setupFragment on grant, or the never-ask or denied handler on refusal.
 */
package com.dorrito.universalwifi.clean;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CleanActivityPermissionsDispatcher {

  private static final int REQUEST_SETUPFRAGMENT = 0;

  private static final String[] PERMISSION_SETUPFRAGMENT = new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private CleanActivityPermissionsDispatcher() {
  }

  static void setupFragmentWithPermissionCheck(CleanActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SETUPFRAGMENT)) {
      target.setupFragment();
    } else {
      // The rationale dialog is shown first only when the system says it should be. Its allow
      // button then makes the same request as the else branch.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETUPFRAGMENT)) {
        target.showRationaleForSdcard(new CleanActivitySetupFragmentPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SETUPFRAGMENT, REQUEST_SETUPFRAGMENT);
      }
    }
  }

  static void onRequestPermissionsResult(CleanActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SETUPFRAGMENT:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.setupFragment();
        } else {
          // After a denial, no rationale being offered means the user chose never ask again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SETUPFRAGMENT)) {
            target.showNeverAskForSdcard();
          } else  {
            target.showDeniedForSdcard();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Holds the activity weakly, so a pending rationale dialog does not keep a destroyed activity
   * alive. Both actions do nothing once the activity is gone.
   */
  private static final class CleanActivitySetupFragmentPermissionRequest implements PermissionRequest {
    private final WeakReference<CleanActivity> weakTarget;

    private CleanActivitySetupFragmentPermissionRequest(CleanActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      CleanActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SETUPFRAGMENT, REQUEST_SETUPFRAGMENT);
    }

    @Override
    public void cancel() {
      CleanActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForSdcard();
    }
  }
}
