/*
 * Runs two actions of DeliveryEntryFormActivity, image capture and the location-dependent save
 * step, only after Android runtime permissions for each are granted. Each WithPermissionCheck
 * method runs its action at once if every permission in its array is held. Otherwise it either
 * gives the activity a PermissionRequest to show a rationale, or asks the system directly. The
 * activity must pass its permission-result callback to onRequestPermissionsResult, which uses the
 * request code to pick the action to run or the denial handler to call.
 */
package sipl.APS.base.activities;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DeliveryEntryFormActivityPermissionsDispatcher {
    /**
     * The two request codes must stay distinct, because the result callback uses only the code to
     * find the permission array and the handlers.
     */
    private static final int REQUEST_CAPTUREIMAGE = 1;

    /**
     * The whole array is requested together, and one missing permission blocks the action; for
     * example, camera granted but storage not still leads to a request.
     */
    private static final String[] PERMISSION_CAPTUREIMAGE = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final int REQUEST_GETSETPERMISSIONFORSAVE = 2;

    private static final String[] PERMISSION_GETSETPERMISSIONFORSAVE = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private DeliveryEntryFormActivityPermissionsDispatcher() {
    }

    /**
     * In the rationale branch, nothing is requested until the user answers through proceed or
     * cancel on the request object.
     */
    static void captureImageWithPermissionCheck(@NonNull DeliveryEntryFormActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CAPTUREIMAGE)) {
            target.captureImage();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAPTUREIMAGE)) {
                target.showRationaleForCamera(new DeliveryEntryFormActivityCaptureImagePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_CAPTUREIMAGE, REQUEST_CAPTUREIMAGE);
            }
        }
    }

    static void getsetpermissionForSaveWithPermissionCheck(@NonNull DeliveryEntryFormActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GETSETPERMISSIONFORSAVE)) {
            target.getsetpermissionForSave();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSETPERMISSIONFORSAVE)) {
                target.showRationaleForLocation(new DeliveryEntryFormActivityGetsetpermissionForSavePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_GETSETPERMISSIONFORSAVE, REQUEST_GETSETPERMISSIONFORSAVE);
            }
        }
    }

    /**
     * Request codes other than 1 and 2 fall through the switch and are ignored.
     */
    static void onRequestPermissionsResult(@NonNull DeliveryEntryFormActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAPTUREIMAGE: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.captureImage();
                } else {
                    // A denial with no rationale due is taken as "never ask again", so
                    // showNeverAskForCamera runs; otherwise it is a plain denial.
                    // verifyPermissions fails if any one entry is denied, so granting only the
                    // camera still ends here.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CAPTUREIMAGE)) {
                        target.showNeverAskForCamera();
                    } else {
                        target.showDeniedForCamera();
                    }
                }
                break;
            }
            // As the last case, it needs no break.
            case REQUEST_GETSETPERMISSIONFORSAVE: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.getsetpermissionForSave();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GETSETPERMISSIONFORSAVE)) {
                        target.showNeverAskForLocation();
                    } else {
                        target.showDeniedForLocation();
                    }
                }

            }
        }
    }

    private static final class DeliveryEntryFormActivityCaptureImagePermissionRequest implements PermissionRequest {
        /**
         * Held weakly so that a rationale left pending does not keep a destroyed activity alive;
         * once it is collected, proceed and cancel do nothing.
         */
        private final WeakReference<DeliveryEntryFormActivity> weakTarget;

        private DeliveryEntryFormActivityCaptureImagePermissionRequest(DeliveryEntryFormActivity target) {
            this.weakTarget = new WeakReference<DeliveryEntryFormActivity>(target);
        }

        public void proceed() {
            DeliveryEntryFormActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_CAPTUREIMAGE, REQUEST_CAPTUREIMAGE);
        }

        /**
         * Declining the rationale is reported as an ordinary denial, never as "never ask again".
         */
        public void cancel() {
            DeliveryEntryFormActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForCamera();
        }
    }

    private static final class DeliveryEntryFormActivityGetsetpermissionForSavePermissionRequest implements PermissionRequest {
        private final WeakReference<DeliveryEntryFormActivity> weakTarget;

        private DeliveryEntryFormActivityGetsetpermissionForSavePermissionRequest(DeliveryEntryFormActivity target) {
            this.weakTarget = new WeakReference<DeliveryEntryFormActivity>(target);
        }

        /**
         * Reuses request code 2 so the system's answer reaches the location branch of
         * onRequestPermissionsResult.
         */
        public void proceed() {
            DeliveryEntryFormActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_GETSETPERMISSIONFORSAVE, REQUEST_GETSETPERMISSIONFORSAVE);
        }

        /**
         * Mirrors the camera request, calling the location denial handler instead.
         */
        public void cancel() {
            DeliveryEntryFormActivity target = weakTarget.get();
            if (target == null) return;
            target.showDeniedForLocation();
        }
    }
}
