/*
 * Decides, for LoginActivity's login step, whether to run it at once, show a rationale, or ask the
 * system for the phone-state and both location permissions. It then routes the system's answer
 * back to the activity's annotated handlers. Its requests use code 3, which the activity's own
 * switch leaves alone.
 */
package sipl.APS.base.activities;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LoginActivityPermissionsDispatcher {
  private static final int REQUEST_GETSETPERMISSIONFORLOGIN = 3;

  private static final String[] PERMISSION_GETSETPERMISSIONFORLOGIN = new String[] {"android.permission.READ_PHONE_STATE", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private LoginActivityPermissionsDispatcher() {
  }

  /**
   * Runs the login step directly when all three permissions are held; otherwise it shows the
   * rationale when the library says one is due, or asks straight away.
   */
  static void getsetpermissionForLoginWithPermissionCheck(LoginActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSETPERMISSIONFORLOGIN)) {
      target.getsetpermissionForLogin();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSETPERMISSIONFORLOGIN)) {
        target.showRationaleForPhoneAndLocation(new LoginActivityGetsetpermissionForLoginPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETSETPERMISSIONFORLOGIN, REQUEST_GETSETPERMISSIONFORLOGIN);
      }
    }
  }

  @SuppressWarnings("all")
  static void onRequestPermissionsResult(LoginActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GETSETPERMISSIONFORLOGIN:
        // The login step runs only if every requested permission was granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getsetpermissionForLogin();
        } else {
          // After a denial, the absence of a rationale is taken as never-ask-again, which leads to
          // the settings dialog.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSETPERMISSIONFORLOGIN)) {
            target.showNeverAskForPhoneAndLocation();
          } else {
            target.showDeniedForPhoneAndLocation();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Handed to the rationale dialog; the weak reference lets a closed activity be collected, and
   * proceed or cancel then do nothing.
   */
  private static final class LoginActivityGetsetpermissionForLoginPermissionRequest implements PermissionRequest {
    private final WeakReference<LoginActivity> weakTarget;

    private LoginActivityGetsetpermissionForLoginPermissionRequest(LoginActivity target) {
      this.weakTarget = new WeakReference<LoginActivity>(target);
    }

    @Override
    public void proceed() {
      LoginActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETSETPERMISSIONFORLOGIN, REQUEST_GETSETPERMISSIONFORLOGIN);
    }

    @Override
    public void cancel() {
      LoginActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForPhoneAndLocation();
    }
  }
}
