/*
 * Gates DashBoardActivity.captureImage behind the CAMERA and WRITE_EXTERNAL_STORAGE permissions.
 * captureImageWithPermissionCheck calls it at once if both are granted; otherwise it shows the
 * activity's rationale or asks the system directly. The activity must forward its permission
 * result to onRequestPermissionsResult, which matches request code 0 and routes to captureImage,
 * showNeverAskForCamera or showDeniedForCamera. The nested request object lets the rationale UI
 * proceed or cancel later.
 */
package sipl.APS.base.activities;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DashBoardActivityPermissionsDispatcher {
  private static final int REQUEST_CAPTUREIMAGE = 0;

  private static final String[] PERMISSION_CAPTUREIMAGE = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private DashBoardActivityPermissionsDispatcher() {
  }

  static void captureImageWithPermissionCheck(DashBoardActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAPTUREIMAGE)) {
      target.captureImage();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAPTUREIMAGE)) {
        // The rationale receives a request object, so the activity decides when the system prompt
        // appears or when to treat the request as denied.
        target.showRationaleForCamera(new DashBoardActivityCaptureImagePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CAPTUREIMAGE, REQUEST_CAPTUREIMAGE);
      }
    }
  }

  static void onRequestPermissionsResult(DashBoardActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAPTUREIMAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.captureImage();
      } else {
        // After a denial, no rationale being required means the user chose not to be asked again,
        // so the never-ask path is taken.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAPTUREIMAGE)) {
          target.showNeverAskForCamera();
        } else {
          target.showDeniedForCamera();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class DashBoardActivityCaptureImagePermissionRequest implements PermissionRequest {
    /**
     * The activity is held weakly, so a rationale dialog outliving it does not keep it alive.
     * proceed and cancel do nothing once it has been collected.
     */
    private final WeakReference<DashBoardActivity> weakTarget;

    private DashBoardActivityCaptureImagePermissionRequest(DashBoardActivity target) {
      this.weakTarget = new WeakReference<DashBoardActivity>(target);
    }

    @Override
    public void proceed() {
      DashBoardActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CAPTUREIMAGE, REQUEST_CAPTUREIMAGE);
    }

    @Override
    public void cancel() {
      DashBoardActivity target = weakTarget.get();
      if (target == null) return;
      target.showDeniedForCamera();
    }
  }
}
