/*
 * Runs MapActivity's checkGPS only once it holds both the fine and the coarse location permission.
 * checkGPSWithPermissionCheck runs it at once when both are granted. Otherwise it either hands the
 * activity a rationale request object or asks the system directly under request code 4. The
 * activity must pass its permission results to onRequestPermissionsResult, which runs checkGPS on
 * a grant or picks the never-ask-again or denied callback.
 */
package sipl.APS.base.activities;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MapActivityPermissionsDispatcher {

  /**
   * The same code is sent with every request and matched in onRequestPermissionsResult, so it must
   * stay unique within MapActivity.
   */
  private static final int REQUEST_CHECKGPS = 4;

  private static final String[] PERMISSION_CHECKGPS = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private MapActivityPermissionsDispatcher() {
  }

  static void checkGPSWithPermissionCheck(MapActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKGPS)) {
      target.checkGPS();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKGPS)) {
        target.checkGPSOnShowRationale(new MapActivityCheckGPSPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CHECKGPS, REQUEST_CHECKGPS);
      }
    }
  }

  static void onRequestPermissionsResult(MapActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKGPS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.checkGPS();
        } else {
          // After a refusal, a false rationale answer means the user chose not to be asked again,
          // so the never-ask-again callback runs instead of the plain denial one.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKGPS)) {
            target.checkGPSOnNeverAskAgain();
          } else {
            target.checkGPSOnPermissionDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class MapActivityCheckGPSPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep a closed activity alive; proceed and cancel
     * do nothing once it is gone.
     */
    private final WeakReference<MapActivity> weakTarget;

    private MapActivityCheckGPSPermissionRequest(MapActivity target) {
      this.weakTarget = new WeakReference<MapActivity>(target);
    }

    @Override
    public void proceed() {
      MapActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKGPS, REQUEST_CHECKGPS);
    }

    @Override
    public void cancel() {
      MapActivity target = weakTarget.get();
      if (target == null) return;
      target.checkGPSOnPermissionDenied();
    }
  }
}
