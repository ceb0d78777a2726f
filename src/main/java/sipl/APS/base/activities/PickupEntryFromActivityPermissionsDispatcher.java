/*
 * Runs two PickupEntryFromActivity actions only behind runtime permissions: captureImage needs
 * camera and external-storage write, and getsetpermissionForSave needs coarse and fine location.
 * Each ...WithPermissionCheck method runs its action when every permission in its set is held.
 * Otherwise it passes the activity a rationale request object or asks the system directly, tagged
 * with request code 7 or 8. The activity must pass system results to onRequestPermissionsResult.
 * That method uses the code to pick the set, then runs the action on a grant or reports
 * never-ask-again or plain denial.
 */
package sipl.APS.base.activities;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PickupEntryFromActivityPermissionsDispatcher {

  /**
   * The two codes must differ, because the result switch uses only the code to decide which action
   * to resume.
   */
  private static final int REQUEST_CAPTUREIMAGE = 7;

  private static final int REQUEST_GETSETPERMISSIONFORSAVE = 8;

  private static final String[] PERMISSION_CAPTUREIMAGE = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_GETSETPERMISSIONFORSAVE = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private PickupEntryFromActivityPermissionsDispatcher() {
  }

  static void captureImageWithPermissionCheck(PickupEntryFromActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAPTUREIMAGE)) {
      target.captureImage();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAPTUREIMAGE)) {
        // The activity shows its own explanation and later calls proceed, which sends the real
        // request, or cancel, which reports a denial.
        target.showRationaleForCamera(new PickupEntryFromActivityCaptureImagePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CAPTUREIMAGE, REQUEST_CAPTUREIMAGE);
      }
    }
  }

  static void getsetpermissionForSaveWithPermissionCheck(PickupEntryFromActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSETPERMISSIONFORSAVE)) {
      target.getsetpermissionForSave();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSETPERMISSIONFORSAVE)) {
        target.showRationaleForLocation(new PickupEntryFromActivityGetsetpermissionForSavePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GETSETPERMISSIONFORSAVE, REQUEST_GETSETPERMISSIONFORSAVE);
      }
    }
  }

  static void onRequestPermissionsResult(PickupEntryFromActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAPTUREIMAGE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.captureImage();
        } else {
          // A false rationale answer after a refusal means the user chose not to be asked again;
          // true means a plain refusal that may be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAPTUREIMAGE)) {
            target.showNeverAskForCamera();
          } else {
            target.showDeniedForCamera();
          }
        }
        break;
      case REQUEST_GETSETPERMISSIONFORSAVE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.getsetpermissionForSave();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSETPERMISSIONFORSAVE)) {
            target.showNeverAskForLocation();
          } else {
            target.showDeniedForLocation();
          }
        }
        break;
      // Codes other than 7 and 8 are ignored, so no callback runs for them.
      default:
        break;
    }
  }

  private static final class PickupEntryFromActivityCaptureImagePermissionRequest implements PermissionRequest {
    /**
     * A weak reference, so an explanation left open does not keep a finished activity in memory.
     */
    private final WeakReference<PickupEntryFromActivity> weakTarget;

    private PickupEntryFromActivityCaptureImagePermissionRequest(PickupEntryFromActivity target) {
      this.weakTarget = new WeakReference<PickupEntryFromActivity>(target);
    }

    @Override
    public void proceed() {
      PickupEntryFromActivity target = weakTarget.get();
      // If the activity has already been collected, nothing is requested and no callback runs.
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CAPTUREIMAGE, REQUEST_CAPTUREIMAGE);
    }

    @Override
    public void cancel() {
      PickupEntryFromActivity target = weakTarget.get();
      if (target == null) return;
      // Declining the explanation is reported as a plain camera denial, never as never-ask-again.
      target.showDeniedForCamera();
    }
  }

  private static final class PickupEntryFromActivityGetsetpermissionForSavePermissionRequest implements PermissionRequest {
    private final WeakReference<PickupEntryFromActivity> weakTarget;

    private PickupEntryFromActivityGetsetpermissionForSavePermissionRequest(PickupEntryFromActivity target) {
      this.weakTarget = new WeakReference<PickupEntryFromActivity>(target);
    }

    @Override
    public void proceed() {
      PickupEntryFromActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GETSETPERMISSIONFORSAVE, REQUEST_GETSETPERMISSIONFORSAVE);
    }

    @Override
    public void cancel() {
      PickupEntryFromActivity target = weakTarget.get();
      if (target == null) return;
      // Declining the location explanation is reported the same way as a plain location denial.
      target.showDeniedForLocation();
    }
  }
}
