/*
 * Drives three screens: the bulk pickup screen opened from order ORD1003 in the pending pickup
 * list, the direct pickup screen opened from the drawer, and the barcode scanner they start. Tests
 * assert the toasts, confirm dialogs, server states and list rows that result. Helpers fill the
 * AWB field by typing or scanning and then press Add, so ownership and count checks surface as
 * toasts. One test installs a LocationManager shadow that throws SecurityException when fine
 * location is not granted, to show both screens still save.
 */
package sipl.APS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.NavigationView;
import android.widget.Spinner;
import com.journeyapps.barcodescanner.BarcodeView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import sipl.APS.base.activities.BulkPickupActivity;
import sipl.APS.base.activities.CustomScannerActivity;
import sipl.APS.base.activities.DashBoardActivity;
import sipl.APS.base.activities.DirectPickupActivity;
import sipl.APS.base.activities.PickUpActivity;

@RunWith(RobolectricTestRunner.class)
public class BulkAndDirectPickupTest extends FormHarness {

    private BulkPickupActivity openBulk(DashBoardActivity dashBoard) {
        // Opens the pending pickup list from its dashboard card, then opens ORD1003's row, which
        // leads to BulkPickupActivity.
        return openRow(openPendingList(dashBoard, R.id.CardView_PickUp), "ORD1003", BulkPickupActivity.class);
    }

    private static void add(BulkPickupActivity bulk, String awb) {
        // A null AWB leaves the field untouched, so Add takes whatever a scan has already put
        // there.
        if (awb != null) type(bulk, R.id.txt_AWBNoP, awb);
        bulk.findViewById(R.id.btnAdd).performClick();
    }

    /** Scans AWB5003 and types AWB5004: the group's two AWBs (AwbNoCount 2). */
    private static void addTheGroup(BulkPickupActivity bulk) {
        // The scan must fill the AWB field, which is checked before Add; typing the second AWB
        // then reaches the group's count of 2.
        scan(bulk, "AWB5003");
        assertText("AWB5003", bulk, R.id.txt_AWBNoP);
        add(bulk, null);
        add(bulk, "AWB5004");
    }

    @Test
    public void bulkPickupTakesTheGroupsAwbsUpToItsCountAndMarksBothOrders() {
        PickUpActivity pending = openPendingList(loginToDashboard("U001", "1234"), R.id.CardView_PickUp);
        row(pending, "ORD1003").findViewById(R.id.tvBulkPickup).performClick();   // the row's BulkPickup link
        BulkPickupActivity bulk = next(BulkPickupActivity.class);
        settle(1000);
        // AWB7001 is one of U001's deliveries, not a pickup AWB of this group, so Add refuses it
        // with a toast and it never enters the list.
        add(bulk, "AWB7001"); // a delivery, not a pickup AWB of this courier
        assertEquals("This AwbNo. is not Assigned to you", ShadowToast.getTextOfLatestToast());
        addTheGroup(bulk);
        // A third AWB goes past the group's count of 2 and is refused.
        add(bulk, "AWB5001");
        assertEquals("You cannot use More than 2", ShadowToast.getTextOfLatestToast());
        // Deleting row index 1, AWB5004, frees one slot, and re-adding AWB5004 fills it again.
        deleteRow(bulk, R.id.recycleDetail, 1);
        assertEquals(List.of("AWB5003"), column(bulk, R.id.recycleDetail, R.id.tv_AwbNo));
        add(bulk, "AWB5004");
        assertEquals(List.of("AWB5003", "AWB5004"), column(bulk, R.id.recycleDetail, R.id.tv_AwbNo));

        // The save uploads the batch, and the confirm quotes the first AWB. Both ORD1003 and
        // ORD1004 turn PickedUp on the server, so the refreshed list shows neither of them.
        bulk.findViewById(R.id.toolbar_save).performClick();
        confirm("AWB AWB5003 picked up");
        assertEquals("PickedUp", server.statusOf("ORD1003"));
        assertEquals("PickedUp", server.statusOf("ORD1004"));
        PickUpActivity list = next(PickUpActivity.class);
        settle(1500);
        assertNull(row(list, "ORD1003"));
        assertNull(row(list, "ORD1004"));
    }

    @Test
    public void bulkPickupReadsTheAnswersStatusWhenTheLabelsAreArabic() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        ((NavigationView) dashBoard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_languageMaseter, 0);
        // confirm("") accepts the language master dialog; selecting index 1 afterwards switches
        // the labels to Arabic.
        confirm("");
        settle(1500);
        Spinner language = dashBoard.findViewById(R.id.spn_Lnguage);
        language.setSelection(1); // Arabic
        settle(300);
        BulkPickupActivity bulk = openBulk(dashBoard);
        addTheGroup(bulk);
        bulk.findViewById(R.id.toolbar_save).performClick();
        // The answer dialog's title is a translated label, while its message stays the server's
        // English text.
        assertTrue(waitFor(() -> dialog() != null));
        assertEquals("الحالة", shadowOf(dialog()).getTitle().toString()); // the label "Status" in Arabic
        confirm("AWB AWB5003 picked up"); // 25 sends no LanguageCode: the server answers in English
        next(PickUpActivity.class);
    }

    @Test
    public void bulkPickupOfflineSavesLocallyAndSaysTheNetworkIsMissing() {
        BulkPickupActivity bulk = openBulk(loginToDashboard("U001", "1234"));
        addTheGroup(bulk);
        // With no network, the save lands in the local database only: the dialog confirms it, a
        // toast says nothing was sent, and the server still has the order Pending.
        goOffline();
        bulk.findViewById(R.id.toolbar_save).performClick();
        confirm("The OrderNo has been saved successfully");
        assertEquals("Internet connection Unavailable, Please Update Later", ShadowToast.getTextOfLatestToast());
        assertEquals("Pending", server.statusOf("ORD1003"));
        PickUpActivity list = next(PickUpActivity.class);
        settle(1500);
        assertNull(row(list, "ORD1003")); // complete batch: marked done locally

    }

    @Test
    public void directPickupFromTheDrawerUploadsANewOrderAndReturnsToTheDashboard() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        ((NavigationView) dashBoard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_Direct, 0);
        DirectPickupActivity direct = next(DirectPickupActivity.class);
        type(direct, R.id.txt_ClientCode, "C100");
        type(direct, R.id.txt_ClientName, "Walk-in Shipper");
        type(direct, R.id.txt_MobileNo, "0791112223");
        // Each AWB is added with weight 2, freight 5 and COD 15; deleting row index 1 drops
        // AWB9102, so only the first and third AWBs are uploaded.
        for (String awb : new String[] {"AWB9101", "AWB9102", "AWB9103"}) {
            type(direct, R.id.txt_AWBNoP, awb);
            type(direct, R.id.txt_Weight, "2");
            type(direct, R.id.txt_Freight, "5");
            type(direct, R.id.txt_COD, "15");
            direct.findViewById(R.id.btnAdd).performClick();
        }
        deleteRow(direct, R.id.recycleDetail, 1);
        assertEquals(List.of("AWB9101", "AWB9103"), column(direct, R.id.recycleDetail, R.id.tv_AwbNo));

        direct.findViewById(R.id.toolbar_save).performClick();
        // The server answers with the new direct pickup number DP00001, which the dialog quotes;
        // that record holds the client code, the phone and the two remaining AWBs.
        confirm("Direct pickup DP00001 saved");
        assertEquals(List.of("DP00001"), server.directPickups("U001"));
        assertEquals(List.of("AWB9101", "AWB9103"), server.awbsOf("DP00001"));
        assertEquals("C100", server.fieldOf("DP00001", "ClientCode"));
        assertEquals("0791112223", server.fieldOf("DP00001", "PhoneNo"));
        next(DashBoardActivity.class);
    }

    @Test
    public void scannerZoomChangesTheFrameAndIsKept() {
        BulkPickupActivity bulk = openBulk(loginToDashboard("U001", "1234"));
        bulk.findViewById(R.id.imgBt_scan).performClick();
        // The scan button starts CustomScannerActivity; its intent is kept so that both scanner
        // instances start the same way.
        Intent capture = started(CustomScannerActivity.class.getName());
        ActivityController<CustomScannerActivity> first = Robolectric.buildActivity(CustomScannerActivity.class, capture).setup();
        CustomScannerActivity scanner = first.get();
        // The test expects a frame of 130 at first, and each zoom-in to add 10 (130, 140, 150).
        // Zooming out from 150, the first press gives 140 and the second is held at 140.
        assertEquals(130, frameHeight(scanner));
        scanner.findViewById(R.id.imgZoomIn).performClick();
        scanner.findViewById(R.id.imgZoomIn).performClick();
        assertEquals(150, frameHeight(scanner));
        scanner.findViewById(R.id.imgZoomOut).performClick();
        scanner.findViewById(R.id.imgZoomOut).performClick(); // 130 is below the smallest shrunk frame
        assertEquals(140, frameHeight(scanner));
        // The first scanner is destroyed before the second starts, so the 140 must come back from
        // the ZoomPreference file, where it is stored as the string "140" under "height".
        first.pause().stop().destroy();

        CustomScannerActivity again = Robolectric.buildActivity(CustomScannerActivity.class, capture).setup().get();
        assertEquals(140, frameHeight(again));
        assertEquals("140", app.getSharedPreferences("ZoomPreference", 0).getString("height", ""));
    }

    private static int frameHeight(CustomScannerActivity scanner) {
        // Reads the height of the framing rectangle from the scanner's BarcodeView surface.
        return ((BarcodeView) scanner.findViewById(R.id.zxing_barcode_surface)).getFramingRectSize().height;
    }

    /** The platform's answer when the app may not read the location: SecurityException. */
    @Implements(LocationManager.class)
    public static class NoLocationPermission extends ShadowLocationManager {
        @Implementation
        protected Location getLastKnownLocation(String provider) {
            // Only the fine location permission is checked; when it is granted, the normal shadow
            // answers.
            if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) throw new SecurityException("no location permission");
            return super.getLastKnownLocation(provider);
        }
    }

    @Test
    @Config(shadows = NoLocationPermission.class)
    public void directAndBulkPickupSaveWhenTheLocationCannotBeRead() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        // Permissions are taken back only after login, so just the save paths meet the
        // SecurityException from the shadow that the Config annotation installs.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ((NavigationView) dashBoard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_Direct, 0);
        DirectPickupActivity direct = next(DirectPickupActivity.class);
        // Only an AWB is typed, with no client, weight or amounts, and the save must still
        // succeed.
        type(direct, R.id.txt_AWBNoP, "AWB9101");
        direct.findViewById(R.id.btnAdd).performClick();
        direct.findViewById(R.id.toolbar_save).performClick();
        confirm("Direct pickup DP00001 saved");
        assertEquals(List.of("AWB9101"), server.awbsOf("DP00001"));

        BulkPickupActivity bulk = openBulk(next(DashBoardActivity.class));
        addTheGroup(bulk);
        bulk.findViewById(R.id.toolbar_save).performClick();
        confirm("AWB AWB5003 picked up");
        assertEquals("PickedUp", server.statusOf("ORD1003"));
    }
}
