/*
 * Robolectric tests of the pickup entry form, run from login through the pending pickup list to
 * one order's form. The results are checked against the API server's stored record and the phone's
 * database. Each test opens a form with openPickup, works its widgets through the inherited form
 * helpers and confirms the dialog the save shows. server.statusOf and server.fieldOf then read
 * back what the save sent. Two tests change the setup first: one restarts the server on an edited
 * copy of the seed data and keeps the new instance in the shared server field, and the other takes
 * the phone offline.
 */
package sipl.APS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import apistandin.ApiServer;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import sipl.APS.base.activities.DashBoardActivity;
import sipl.APS.base.activities.PickUpActivity;
import sipl.APS.base.activities.PickupEntryFromActivity;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;

@RunWith(RobolectricTestRunner.class)
public class PickupFormTest extends FormHarness {

    /**
     * Logs in as U001, taps the pickup card and opens the row for the given order, returning the
     * started form, so a failed login or a missing row stops the test before any form check.
     */
    private PickupEntryFromActivity openPickup(String orderNo) {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        return openRow(openPendingList(dashBoard, R.id.CardView_PickUp), orderNo, PickupEntryFromActivity.class);
    }

    /** Types the actual weight and leaves the field, which asks the server for the rate (16). */
    private static void enterWeight(PickupEntryFromActivity form, String weight) {
        type(form, R.id.txt_ACtualWeight, weight);
        form.findViewById(R.id.txt_collectionAmount).requestFocus();
        // The wait lets the rate reply arrive, so callers can read the new collection amount
        // straight after this returns.
        settle(1000);
    }

    @Test
    public void orderPickupTakesTheRatePhotoAndSignatureAndLeavesThePendingList() throws Exception {
        PickupEntryFromActivity form = openPickup("ORD1001");
        // The form's summary WebView is filled through loadDataWithBaseURL, so its last loaded
        // HTML containing the order number shows that the right order was loaded.
        assertTrue(shadowOf((WebView) form.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("ORD1001"));
        assertEquals(6, ((Spinner) form.findViewById(R.id.spnRemarks)).getCount()); // "Select Remarks" + the 5 of callType 19
        assertText("AWB5001", form, R.id.txt_AWBNoP);
        assertText("5.0", form, R.id.txt_collectionAmount);

        // radioBtn1 is the picked-up outcome; the weight, photo and signature below belong to it
        // and end in the PickedUp status checked later.
        form.findViewById(R.id.radioBtn1).performClick();
        enterWeight(form, "2.5");
        assertText("5.0", form, R.id.txt_NewcollectionAmountPickup); // 2.5 kg: the slab up to 3 kg
        takePhoto(form, R.id.btnEnImage1);
        assertEquals(View.VISIBLE, form.findViewById(R.id.imgEnPhoto1).getVisibility());
        sign(form);
        // Ticking this box is what makes DamageShipment arrive on the server as "1".
        form.findViewById(R.id.chkDamageShipment).performClick();
        form.findViewById(R.id.toolbar_save).performClick();
        confirm("Pickup of order ORD1001 saved");

        // The server record holds the save: the typed 2.5, the slab amount 5.0, the damage flag,
        // latitude 31.95, the photo's bytes and the signature as the fourth image.
        assertEquals("PickedUp", server.statusOf("ORD1001"));
        assertEquals("2.5", server.fieldOf("ORD1001", "ActualWeight"));
        assertEquals("5.0", server.fieldOf("ORD1001", "CollectionAmount"));
        assertEquals("1", server.fieldOf("ORD1001", "DamageShipment"));
        assertEquals("31.95", server.fieldOf("ORD1001", "UpdLatitude"));
        assertFalse(server.fieldOf("ORD1001", "Image1Bytes").isEmpty());
        assertEquals("Signature", server.fieldOf("ORD1001", "Image4Type"));

        // After saving, the form moves on to the pending list, and the wait lets that list refetch
        // before its rows are looked up.
        PickUpActivity list = next(PickUpActivity.class);
        settle(1500);
        assertNull(row(list, "ORD1001"));
        assertNotNull(row(list, "ORD1002"));
        list.onBackPressed();
        DashBoardActivity dashBoard = next(DashBoardActivity.class);
        settle(1500);
        // Back on the dashboard, 4 pickups are pending and 1 is done, one fewer than the 5 pending
        // the start test reads after login.
        assertText("4", dashBoard, R.id.tvTotPickup);
        assertText("1", dashBoard, R.id.tvTotPickupDone);
    }

    @Test
    public void overWeightIsFlaggedAndARejectNeedsARemark() {
        PickupEntryFromActivity form = openPickup("ORD1001");
        form.findViewById(R.id.radioBtn1).performClick();
        enterWeight(form, "31"); // the tariff's maximum is 30 kg
        // The over-weight warning comes as a dialog right after the rate lookup, before any save
        // is attempted.
        confirm("This is Over Weight.");

        // radioBtn2 is the not-picked-up outcome, and it reveals the remarks panel that such a
        // save requires.
        form.findViewById(R.id.radioBtn2).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.linearRemarks).getVisibility());
        // Saving with the spinner still on its prompt is refused with a toast, and nothing reaches
        // the server, so the order stays Pending.
        form.findViewById(R.id.toolbar_save).performClick();
        settle(1000);
        assertEquals("Please Select Remarks", ShadowToast.getTextOfLatestToast());
        assertEquals("Pending", server.statusOf("ORD1001"));

        ((Spinner) form.findViewById(R.id.spnRemarks)).setSelection(2);
        // Position 2 is the second real remark after the "Select Remarks" prompt at 0, and it is
        // uploaded as the Reason "Address not found".
        form.findViewById(R.id.toolbar_save).performClick();
        confirm("Pickup of order ORD1001 saved");
        assertEquals("NotPickedUp", server.statusOf("ORD1001"));
        assertEquals("Address not found", server.fieldOf("ORD1001", "Reason"));
    }

    @Test
    public void requestPickupUploadsItsAwbRowsOnceSigned() {
        PickupEntryFromActivity form = openPickup("REQ2001");
        form.findViewById(R.id.radioBtn1).performClick();
        // A REQ order shows the request panel once marked picked up, where AWB rows with weight,
        // freight and COD are added.
        assertEquals(View.VISIBLE, form.findViewById(R.id.linearPickupRequest).getVisibility());
        addRow(form, "AWB9001", "1", "3", "10");
        // scan fills the AWB field from the camera, and the next addRow passes null so that
        // scanned AWB9002 is the one added.
        scan(form, "AWB9002");
        addRow(form, null, "2", "4", "12");
        addRow(form, "AWB9003", "1", "1", "5");
        assertEquals(List.of("AWB9001", "AWB9002", "AWB9003"), column(form, R.id.recycleDetail, R.id.tv_AwbNo));
        // Deleting adapter position 2 removes AWB9003, so only the first two rows remain to be
        // uploaded.
        deleteRow(form, R.id.recycleDetail, 2);
        assertEquals(List.of("AWB9001", "AWB9002"), column(form, R.id.recycleDetail, R.id.tv_AwbNo));

        // An unsigned request save is refused with a dialog and uploads nothing.
        form.findViewById(R.id.toolbar_save).performClick();
        confirm("Please take Signature");
        assertEquals("Pending", server.statusOf("REQ2001"));

        sign(form);
        form.findViewById(R.id.toolbar_save).performClick();
        confirm("Pickup of order REQ2001 saved");
        // A request pickup is stored as "Pickedup", unlike the "PickedUp" of a plain order, and it
        // carries the two remaining AWBs with the signature as the second image.
        assertEquals("Pickedup", server.statusOf("REQ2001"));
        assertEquals(List.of("AWB9001", "AWB9002"), server.awbsOf("REQ2001"));
        assertEquals("Signature", server.fieldOf("REQ2001", "Image2Type"));
        assertNull(row(next(PickUpActivity.class), "REQ2001"));
    }

    /** Fills a request row (the AWB unless null: then the scanned one stays) and taps Add. */
    private static void addRow(PickupEntryFromActivity form, String awb, String weight, String freight, String cod) {
        if (awb != null) type(form, R.id.txt_AWBNoP, awb);
        type(form, R.id.txt_Weight, weight);
        type(form, R.id.txt_Freight, freight);
        type(form, R.id.txt_COD, cod);
        // btnAdd appends the typed values as one row of recycleDetail.
        form.findViewById(R.id.btnAdd).performClick();
    }

    @Test
    public void anOrderIsSavedWhenTheServerHasNoRemarks() throws IOException {
        // The server is restarted on a copy of the seed data in which the regular expression
        // replaces the English remark array starting with "Shipper not available" by [].
        server.stop();
        Path seed = Files.createTempFile("seed", ".json");
        Files.writeString(seed, Files.readString(Paths.get("stubs/server/data.json"))
                .replaceFirst("\"EN\": \\[\"Shipper not available\"[^\\]]*\\]", "\"EN\": []"));
        server = ApiServer.start(PORT, seed);
        PickupEntryFromActivity form = openPickup("ORD1001");
        // With no remarks, the spinner has no entries at all, not even its prompt, and a picked-up
        // save must still go through.
        assertEquals(0, ((Spinner) form.findViewById(R.id.spnRemarks)).getCount());
        form.findViewById(R.id.radioBtn1).performClick();
        form.findViewById(R.id.toolbar_save).performClick();
        confirm("Pickup of order ORD1001 saved");
        assertEquals("PickedUp", server.statusOf("ORD1001"));
    }

    @Test
    public void anOrderSavedBeforeTheLocationArrivesStillStoresTheLocationForItsUpload() {
        PickupEntryFromActivity form = openPickup("ORD1001");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the save's work is done before the location lookup answers
        // Offline, the save is kept on the phone for a later upload, which is why the confirmation
        // message differs from the online one.
        goOffline();
        form.findViewById(R.id.radioBtn1).performClick();
        form.findViewById(R.id.toolbar_save).performClick();
        confirm("The OrderNo has been saved successfully");
        // The stored row still carries latitude 31.95, read from the first result the database
        // helper returns for the order.
        assertEquals("31.95", new DatabaseHandlerSelect(app).getPickUPedInsertedResultOnLive("ORD1001").get(0).CurrentLatitude);
    }
}
