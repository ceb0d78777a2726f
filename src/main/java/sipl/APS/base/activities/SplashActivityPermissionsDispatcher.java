/*
 * Connects SplashActivity's permission-annotated methods with the Android runtime permission API.
 * startGPSWithPermissionCheck chooses between calling startGPS, showing the rationale, and
 * requesting the permissions, and onRequestPermissionsResult later routes the system's answer to
 * startGPS or to a denial handler. The nested request object lets the rationale dialog continue or
 * cancel the flow.
 */
package sipl.APS.base.activities;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashActivityPermissionsDispatcher {
  /**
   * Passed to requestPermissions and checked again in onRequestPermissionsResult; results with
   * other request codes are ignored.
   */
  private static final int REQUEST_STARTGPS = 9;

  private static final String[] PERMISSION_STARTGPS = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE"};

  private SplashActivityPermissionsDispatcher() {
  }

  static void startGPSWithPermissionCheck(SplashActivity target) {
    // All three permissions must already be held; if any one is missing, the rationale check runs
    // next.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTGPS)) {
      target.startGPS();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTGPS)) {
      target.showRationaleForLocation(new SplashActivityStartGPSPermissionRequest(target));
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTGPS, REQUEST_STARTGPS);
    }
  }

  static void onRequestPermissionsResult(SplashActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTGPS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startGPS();
        } else {
          // After a denial, the absence of a rationale means the system will not ask again, so the
          // settings prompt is shown instead of the plain denial.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTGPS)) {
            target.showNeverAskForLocation();
          } else {
            target.showDeniedForLocation();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class SplashActivityStartGPSPermissionRequest implements PermissionRequest {
    /**
     * Holds the activity weakly so that a pending dialog does not keep a destroyed activity alive;
     * both methods do nothing once it has been collected.
     */
    private final WeakReference<SplashActivity> weakTarget;

    private SplashActivityStartGPSPermissionRequest(SplashActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      SplashActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STARTGPS, REQUEST_STARTGPS);
    }

    @Override
    public void cancel() {
      SplashActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForLocation();
    }
  }
}
