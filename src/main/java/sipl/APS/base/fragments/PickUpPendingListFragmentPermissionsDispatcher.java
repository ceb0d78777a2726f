/*
 * Places a shipper call behind a CALL_PHONE permission check. The fragment calls
 * callPhoneWithPermissionCheck with a row: if the permission is held, the call goes out at once;
 * otherwise the request is stored in pendingCallPhone and either the rationale or the system
 * prompt is shown. When the result arrives, it grants the stored request or sends the denial to
 * the never-ask or denied handler, then drops the request. Because the pending request is one
 * static field, a second request before the result replaces the first.
 */
package sipl.APS.base.fragments;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;
import sipl.APS.base.models.PickupModel;

/**
 * Routes the shipper call through a CALL_PHONE permission check, using request code 5. The
 * fragment asks for the permission itself, so the result comes back to its
 * onRequestPermissionsResult, which must pass it here; the row to call waits in pendingCallPhone.
 */
final class PickUpPendingListFragmentPermissionsDispatcher {
  /**
   * Results with any other request code are ignored below.
   */
  private static final int REQUEST_CALLPHONE = 5;

  private static final String[] PERMISSION_CALLPHONE = new String[] {"android.permission.CALL_PHONE"};

  /**
   * Holds at most one waiting call, keeping the fragment only weakly.
   */
  private static GrantableRequest pendingCallPhone;

  private PickUpPendingListFragmentPermissionsDispatcher() {
  }

  static void callPhoneWithPermissionCheck(PickUpPendingListFragment target, PickupModel info) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_CALLPHONE)) {
      target.callPhone(info);
    } else {
      // Stored before either branch so that both the rationale's proceed and the system result can
      // reach the same row.
      pendingCallPhone = new PickUpPendingListFragmentCallPhonePermissionRequest(target, info);
      // The support Fragment's own flag: true only after an earlier denial.
      if (shouldShowRequestPermissionRationale(target)) {
        target.showRationaleForCall(pendingCallPhone);
      } else {
        target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
      }
    }
  }

  static void onRequestPermissionsResult(PickUpPendingListFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALLPHONE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (pendingCallPhone != null) {
            pendingCallPhone.grant();
          }
        } else {
          // After a refusal, a false rationale flag means the user chose not to be asked again;
          // true means an ordinary denial.
          if (!shouldShowRequestPermissionRationale(target)) {
            target.showNeverAskForCall();
          } else {
            target.showDeniedForCall();
          }
        }
        // Cleared after every result, so a later answer cannot call a stale row.
        pendingCallPhone = null;
        break;
      default:
        break;
    }
  }

  private static boolean shouldShowRequestPermissionRationale(PickUpPendingListFragment target) {
    for (String permission : PERMISSION_CALLPHONE) {
      if (target.shouldShowRequestPermissionRationale(permission)) {
        return true;
      }
    }
    return false;
  }

  private static final class PickUpPendingListFragmentCallPhonePermissionRequest implements GrantableRequest {
    /**
     * Weak, so that a waiting request does not keep a destroyed fragment alive; each method below
     * does nothing once the fragment is gone.
     */
    private final WeakReference<PickUpPendingListFragment> weakTarget;

    private final PickupModel info;

    private PickUpPendingListFragmentCallPhonePermissionRequest(PickUpPendingListFragment target, PickupModel info) {
      this.weakTarget = new WeakReference<PickUpPendingListFragment>(target);
      this.info = info;
    }

    @Override
    public void proceed() {
      PickUpPendingListFragment target = weakTarget.get();
      if (target == null) return;
      // Asks with the same code, so the answer comes back through onRequestPermissionsResult
      // above.
      target.requestPermissions(PERMISSION_CALLPHONE, REQUEST_CALLPHONE);
    }

    @Override
    public void cancel() {
      PickUpPendingListFragment target = weakTarget.get();
      if (target == null) return;
      // Cancelling the rationale is handled like a refusal.
      target.showDeniedForCall();
    }

    @Override
    public void grant() {
      PickUpPendingListFragment target = weakTarget.get();
      if (target == null) return;
      // Calls the row that was captured when the permission was first needed.
      target.callPhone(info);
    }
  }
}
