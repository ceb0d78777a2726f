package sipl.APS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import sipl.APS.base.activities.CustomScannerActivity;
import sipl.APS.base.activities.DashBoardActivity;
import sipl.APS.base.activities.PickUpActivity;
import sipl.APS.base.activities.SignatureActivity;
import sipl.APS.base.models.PickupModel;

/** Steps the form tests share: the pending list, and the camera app, capture screen and signature pad. */
public abstract class FormHarness extends AppHarness {

    /** Dashboard card (CardView_PickUp / CardView_Delivery) to the pending list, which has loaded its rows. */
    protected PickUpActivity openPendingList(DashBoardActivity dashBoard, int card) {
        dashBoard.findViewById(card).performClick();
        PickUpActivity list = next(PickUpActivity.class);
        settle(1500);
        return list;
    }

    /** The rows a list shows, laid out tall enough to hold them all. */
    protected static List<View> rows(Activity activity, int recyclerId) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, recycler.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) rows.add(recycler.getChildAt(i));
        return rows;
    }

    /** The texts of one view in each row of a list, e.g. the AWBs of a form's detail list. */
    protected static List<String> column(Activity activity, int recyclerId, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity, recyclerId)) texts.add(((TextView) row.findViewById(textId)).getText().toString());
        return texts;
    }

    /** Taps a row's delete icon in a form's detail list and confirms. */
    protected static void deleteRow(Activity activity, int recyclerId, int index) {
        rows(activity, recyclerId).get(index).findViewById(R.id.img_delete).performClick();
        confirm("Do You Want to Delete?");
    }

    /** The pending row of an order (OrderNo) or delivery (AWB); null if it is not listed. */
    protected static View row(Activity list, String orderOrAwb) {
        for (View row : rows(list, R.id.recPendinglist)) {
            PickupModel info = (PickupModel) row.findViewById(R.id.imagUp).getTag();
            if (orderOrAwb.equals(info.OrderNo) || orderOrAwb.equals(info.AWBNo)) return row;
        }
        return null;
    }

    /** Taps a row's details button and returns the form the app opens. */
    protected <T extends Activity> T openRow(Activity list, String orderOrAwb, Class<T> form) {
        View row = row(list, orderOrAwb);
        assertNotNull(orderOrAwb + " is not in the pending list", row);
        row.findViewById(R.id.btnPeDetails).performClick();
        T activity = next(form);
        settle(1000);
        return activity;
    }

    protected static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    /** The last dialog shown, while it is showing. */
    protected static AlertDialog dialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    protected static String dialogMessage() {
        AlertDialog dialog = dialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Waits for a dialog whose message contains the text, then taps its positive button. */
    protected static void confirm(String text) {
        assertTrue("no dialog saying " + text + " (last: " + dialogMessage() + ")",
                waitFor(() -> dialogMessage() != null && dialogMessage().contains(text)));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(300);
    }

    /** The last intent the app started whose action or class is the given one. */
    protected static Intent started(String actionOrClass) {
        Intent intent, found = null;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (actionOrClass.equals(intent.getAction())
                    || intent.getComponent() != null && actionOrClass.equals(intent.getComponent().getClassName())) found = intent;
        }
        assertNotNull("the app did not start " + actionOrClass, found);
        return found;
    }

    /** Registers a camera app, taps the photo button and answers as the camera does: a PNG written to EXTRA_OUTPUT. */
    protected void takePhoto(Activity form, int button) throws Exception {
        ComponentName camera = new ComponentName("camera.app", "camera.app.Capture");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, filter);
        form.findViewById(button).performClick();
        Intent started = started(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri out = started.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // file_paths.xml: <external-files-path name="pictures" path="Pictures" />
        assertEquals("pictures", out.getPathSegments().get(0));
        File file = new File(app.getExternalFilesDir(null), "Pictures/" + out.getLastPathSegment());
        try (OutputStream stream = new FileOutputStream(file)) {
            Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, null);
    }

    /** Taps the scan button and answers as the capture screen does. */
    protected static void scan(Activity form, String code) {
        form.findViewById(R.id.imgBt_scan).performClick();
        Intent started = started(CustomScannerActivity.class.getName());
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    /** Taps the signature button, draws a stroke on the pad, saves, and hands the pad's result back. */
    protected static void sign(Activity form) {
        form.findViewById(R.id.btnSignature).performClick();
        Intent started = started(SignatureActivity.class.getName());
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, started).setup().get();
        View surface = ((FrameLayout) pad.findViewById(R.id.signaturePad)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
        pad.findViewById(R.id.btnSave).performClick();
        shadowOf(form).receiveResult(started, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
    }
}
