/*
 * Drives the delivery entry form the way a courier does: login, the dashboard's delivery card, the
 * pending list, then a row's form, using the shared FormHarness steps and the server object the
 * assertions read uploaded fields from. The tests cover a delivered save with a date, time,
 * signature and amount; the messages that block a save without a signature, without the exact
 * amount or without a reason; the camera permission rationale; an offline save that must still
 * hold a location; and a photo result handed to a form rebuilt from saved state.
 */
package sipl.APS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import sipl.APS.base.activities.DashBoardActivity;
import sipl.APS.base.activities.DeliveryEntryFormActivity;
import sipl.APS.base.activities.PickUpActivity;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;

@RunWith(RobolectricTestRunner.class)
public class DeliveryFormTest extends FormHarness {

    /**
     * openRow fails the test if the AWB is not on the pending list, so each test starts from a
     * listed delivery.
     */
    private DeliveryEntryFormActivity openDelivery(String awb) {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        return openRow(openPendingList(dashBoard, R.id.CardView_Delivery), awb, DeliveryEntryFormActivity.class);
    }

    /**
     * The short settle lets the form react to the new status, for instance by showing the amount
     * field or the reason layout.
     */
    private static void status(DeliveryEntryFormActivity form, int position) {
        ((Spinner) form.findViewById(R.id.spnDeliveryType)).setSelection(position); // 1 DELIVERED, 2 UNDELIVERED
        settle(300);
    }

    @Test
    public void deliveredWithSignatureAndTheCodUploadsAndLeavesThePendingList() {
        DeliveryEntryFormActivity form = openDelivery("AWB7002");
        assertTrue(text(form, R.id.txtRcTime).matches("\\d\\d:\\d\\d"));                // callType 15
        assertEquals(6, ((Spinner) form.findViewById(R.id.spnReason)).getCount());      // callType 11
        assertEquals(3, ((AutoCompleteTextView) form.findViewById(R.id.autoDeliveryB)).getAdapter().getCount()); // callType 10

        ((EditText) form.findViewById(R.id.txt_AWBNo)).setText("");
        scan(form, "AWB7002");
        assertText("AWB7002", form, R.id.txt_AWBNo);
        form.findViewById(R.id.txtRcDate).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 0 is shown as "15-Jan-2024".
        datePicker.updateDate(2024, 0, 15);
        datePicker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(100);
        assertText("15-Jan-2024", form, R.id.txtRcDate);
        form.findViewById(R.id.txtRcTime).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 14 and minute 5 appear as "14:05", with the minute padded to two digits.
        timePicker.updateTime(14, 5);
        timePicker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(100);
        assertText("14:05", form, R.id.txtRcTime);

        status(form, 1);
        assertEquals(View.VISIBLE, form.findViewById(R.id.txt_collectionAmount).getVisibility());
        type(form, R.id.txt_RcRelation, "Self");
        type(form, R.id.txt_SignedBy, "Omar");
        type(form, R.id.txt_collectionAmount, "12.5");
        sign(form);
        form.findViewById(R.id.toolbar_save).performClick();
        // confirm waits for a dialog containing this text, then taps its positive button.
        confirm("Delivery of AWB AWB7002 saved");

        assertEquals("DELIVERED", server.statusOf("AWB7002"));
        assertEquals("12.5", server.fieldOf("AWB7002", "CollectionAmount"));
        assertEquals("15-Jan-2024", server.fieldOf("AWB7002", "RcDate"));
        assertEquals("14:05", server.fieldOf("AWB7002", "RcTime"));
        assertEquals("Omar", server.fieldOf("AWB7002", "SignedBy"));
        // The signature goes up as the fourth image, with its type labelled "Signature".
        assertEquals("Signature", server.fieldOf("AWB7002", "Image4Type"));
        // After the save the app goes back to the pending list, which reloads, so the delivered
        // AWB is no longer listed.
        PickUpActivity list = next(PickUpActivity.class);
        settle(1500);
        assertNull(row(list, "AWB7002"));
    }

    @Test
    public void deliveredNeedsSignatureAndTheExactCodAndUndeliveredNeedsAReason() {
        DeliveryEntryFormActivity form = openDelivery("AWB7004"); // COD 20.0, collection required
        status(form, 1);
        form.findViewById(R.id.toolbar_save).performClick();
        // The signature is checked before the amount, so the first save stops at this message.
        confirm("Please take Signature");
        sign(form);
        // 10 is not equal to this AWB's 20.0, so the save is refused and the server still shows
        // "Pending".
        type(form, R.id.txt_collectionAmount, "10");
        form.findViewById(R.id.toolbar_save).performClick();
        confirm("Please Enter Collected Amount equal to Recipient Collection Amount!");
        assertEquals("Pending", server.statusOf("AWB7004"));

        // Changing to UNDELIVERED brings up the reason layout, and the amount typed earlier no
        // longer blocks the save.
        status(form, 2);
        assertEquals(View.VISIBLE, form.findViewById(R.id.linearLayoutReason).getVisibility());
        form.findViewById(R.id.toolbar_save).performClick();
        confirm("Please Select Reason!");
        ((Spinner) form.findViewById(R.id.spnReason)).setSelection(2);
        form.findViewById(R.id.toolbar_save).performClick();
        confirm("Delivery of AWB AWB7004 saved");
        assertEquals("UNDELIVERED", server.statusOf("AWB7004"));
        // Spinner position 2 is uploaded as the two-digit code "02".
        assertEquals("02", server.fieldOf("AWB7004", "Reason")); // "Wrong address"
    }

    @Test
    public void cameraRationaleExplainsWhyThePermissionIsNeeded() {
        DeliveryEntryFormActivity form = openDelivery("AWB7001");
        // With the camera denied and a rationale required, tapping the photo button shows an
        // explanation dialog rather than starting the camera.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        form.findViewById(R.id.btnEnImage1).performClick();
        assertEquals("This functionality requires camera and write permission.", dialogMessage());
    }

    @Test
    public void aDeliverySavedBeforeTheLocationArrivesStillStoresTheLocationForItsUpload() {
        DeliveryEntryFormActivity form = openDelivery("AWB7001");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the save's work is done before the location lookup answers
        // Offline, the save stays on the device and gets this confirmation instead of the
        // "Delivery of AWB" message.
        goOffline();
        status(form, 2);
        ((Spinner) form.findViewById(R.id.spnReason)).setSelection(2);
        form.findViewById(R.id.toolbar_save).performClick();
        confirm("The AwbNo has been saved successfully");
        // The row stored for a later upload carries a latitude, even though the save finished
        // before the location lookup answered.
        assertEquals("31.95", new DatabaseHandlerSelect(app).getDeliveryInsertedResultOnLive("AWB7001").get(0).CurrentLatitude);
    }

    @Test
    public void aPhotoTakenWhileTheFormWasRecreatedIsShown() throws Exception {
        DeliveryEntryFormActivity form = openDelivery("AWB7001");
        // The camera is registered as in takePhoto, but the result is held back so the form can be
        // rebuilt before it arrives.
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        form.findViewById(R.id.btnEnImage1).performClick();
        Intent capture = started(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's part is played here: a PNG is written to the file named by EXTRA_OUTPUT
        // under Pictures.
        try (OutputStream stream = new FileOutputStream(new File(app.getExternalFilesDir(null), "Pictures/" + out.getLastPathSegment()))) {
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        Bundle state = new Bundle(); // the system takes the form down while the camera is open
        form.onSaveInstanceState(state);
        // The form is rebuilt from the same intent and the saved bundle, so the photo can only be
        // shown if the pending output file survived in that state.
        DeliveryEntryFormActivity recreated = Robolectric.buildActivity(DeliveryEntryFormActivity.class, form.getIntent()).setup(state).get();
        settle(1000);
        // The result goes to the rebuilt form, not to the one that started the camera.
        shadowOf(recreated).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, recreated.findViewById(R.id.imgEnPhoto1).getVisibility());
        assertNotNull(((ImageView) recreated.findViewById(R.id.imgEnPhoto1)).getDrawable());
    }
}
