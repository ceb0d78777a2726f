package sipl.APS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import sipl.APS.base.activities.DashBoardActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

    @Test
    public void loginWithGoodCredentialsOpensTheDashboardWithItsCounts() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        assertTrue(waitFor(() -> !text(dashBoard, R.id.tvTotPickup).isEmpty()));
        System.out.println("pickups " + text(dashBoard, R.id.tvTotPickup) + " deliveries " + text(dashBoard, R.id.tvTotDelivery));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) System.out.println("dialog: " + org.robolectric.Shadows.shadowOf(dialog).getMessage());
    }
}
