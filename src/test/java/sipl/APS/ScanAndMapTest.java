/*
 * Robolectric tests of two menu entries of the list screen: the route map and the AWB scan screen.
 * Each test reaches PickUpActivity through login and a dashboard card, then opens the map or the
 * scan screen from the menu. openScan checks the recorded start's class and request code, then
 * builds ScanActivity from that same intent, because Robolectric only records the start. markers,
 * accepted and acceptedRow read results back from the views. The server's Scanned field shows
 * which AWBs the scan screen reported as accepted.
 */
package sipl.APS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.google.android.gms.maps.MapView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import sipl.APS.base.activities.CustomScannerActivity;
import sipl.APS.base.activities.DashBoardActivity;
import sipl.APS.base.activities.MapActivity;
import sipl.APS.base.activities.PickUpActivity;
import sipl.APS.base.activities.ScanActivity;

/** The list screen's menu: the route map and the scan screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanAndMapTest extends AppHarness {

    /**
     * Opens the list through the delivery card and waits so the fetch has finished before any menu
     * action.
     */
    PickUpActivity openDeliveries() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        dashBoard.findViewById(R.id.CardView_Delivery).performClick();
        PickUpActivity screen = next(PickUpActivity.class);
        settle(1000);
        return screen;
    }

    /** The marker lines the route map shows. */
    static List<String> markers(MapActivity map) {
        // The map view's first child is read as a container holding one TextView per marker line.
        ViewGroup lines = (ViewGroup) ((MapView) map.findViewById(R.id.mapView)).getChildAt(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) out.add(((TextView) lines.getChildAt(i)).getText().toString());
        return out;
    }

    ScanActivity openScan(PickUpActivity screen) {
        shadowOf(screen).clickMenuItem(R.id.action_scan);
        // Taking the recorded start consumes it, so a later call sees only starts made after this
        // one.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(PickUpActivity.SCAN_ACTIVITY, started.requestCode);
        // setup runs create, start and resume, so the scan screen runs as if it had been launched
        // with the recorded intent.
        return Robolectric.buildActivity(ScanActivity.class, started.intent).setup().get();
    }

    static int accepted(ScanActivity scan) {
        RecyclerView list = scan.findViewById(R.id.recyclerViewAwbNo);
        // A list without an adapter counts as zero accepted AWBs, so waitFor can poll before the
        // first reply.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String acceptedRow(ScanActivity scan, int position) {
        RecyclerView list = scan.findViewById(R.id.recyclerViewAwbNo);
        // findViewHolderForAdapterPosition finds only laid-out rows, and each row's text has the
        // form "n: AWB".
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvScanAwbNo)).getText().toString();
    }

    @Test
    public void routeMapShowsThePendingStopsInVisitingOrderOffline() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");   // its fetch stores the work list
        // Going offline after login shows the map is built from the list stored by the dashboard's
        // fetch, with no new request.
        goOffline();
        dashBoard.findViewById(R.id.CardView_Delivery).performClick();
        PickUpActivity screen = next(PickUpActivity.class);
        shadowOf(screen).clickMenuItem(R.id.action_route_map);
        MapActivity map = next(MapActivity.class);
        settle(300);
        // Nine stops in the list's order, the five orders first and then the four AWBs, each
        // numbered and paired with its phone number.
        assertEquals(Arrays.asList("1. ORD1001 - 0791234501", "2. ORD1002 - 0791234502", "3. REQ2001 - 0791234503",
                "4. ORD1003 - 0791234504", "5. ORD1004 - 0791234504", "6. AWB7001 - 0771234601", "7. AWB7002 - 0771234602",
                "8. AWB7003 - 0771234603", "9. AWB7004 - 0771234604"), markers(map));
    }

    @Test
    public void scanScreenChecksTypedAndScannedAwbsWithTheServer() {
        PickUpActivity screen = openDeliveries();
        ScanActivity scan = openScan(screen);
        EditText field = scan.findViewById(R.id.txtScanedAwbNo);
        field.setText("AWB7001");
        // A typed AWB is sent with btnScan, and waitFor polls until the server's acceptance adds
        // it as row 1.
        scan.findViewById(R.id.btnScan).performClick();
        assertTrue(waitFor(() -> accepted(scan) == 1));
        assertEquals("1: AWB7001", acceptedRow(scan, 0));
        // The server marks each AWB it accepted with Scanned = "1".
        assertEquals("1", server.fieldOf("AWB7001", "Scanned"));

        ShadowActivity.IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();   // reopened for the next AWB
        assertEquals(CustomScannerActivity.class.getName(), camera.intent.getComponent().getClassName());
        // The camera's answer arrives as the SCAN_RESULT extra, is written into the field and is
        // then sent like typed text.
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "AWB7004"));
        assertEquals("AWB7004", field.getText().toString());
        scan.findViewById(R.id.btnScan).performClick();
        assertTrue(waitFor(() -> accepted(scan) == 2));
        assertEquals("2: AWB7004", acceptedRow(scan, 1));

        field.setText("AWB7101");   // another courier's
        scan.findViewById(R.id.btnScan).performClick();
        // An AWB not assigned to U001 gets an error dialog instead of a row, so the count stays 2
        // and the server leaves Scanned empty.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        assertEquals(2, accepted(scan));
        assertEquals("", server.fieldOf("AWB7101", "Scanned"));

        scan.findViewById(R.id.btnClose).performClick();
        // Close leaves by starting the list screen.
        assertEquals(PickUpActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anExternalScannersKeyPressesFillTheField() {
        ScanActivity scan = openScan(openDeliveries());
        ((CheckBox) scan.findViewById(R.id.chkExternalDevice)).setChecked(true);
        // With the external-device box checked, each down and up pair becomes one character in the
        // field, as a hardware scanner typing AWB7002 would produce.
        for (int code : new int[] {KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_W, KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_7,
                KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_0, KeyEvent.KEYCODE_2}) {
            scan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            scan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
        // The wait lets the key handling update the field before it is read.
        settle(100);
        assertEquals("AWB7002", ((EditText) scan.findViewById(R.id.txtScanedAwbNo)).getText().toString());
        scan.findViewById(R.id.btnScan).performClick();
        assertTrue(waitFor(() -> accepted(scan) == 1));
        assertEquals("1: AWB7002", acceptedRow(scan, 0));
    }

    @Test
    public void withoutAnExternalDeviceFocusOpensTheCameraAndBackLeavesEitherWay() {
        ScanActivity scan = openScan(openDeliveries());        // the stored setting is off
        EditText field = scan.findViewById(R.id.txtScanedAwbNo);
        // With external mode off, giving the field focus opens the camera.
        field.requestFocus();
        ShadowActivity.IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();   // the latest start
        assertEquals(CustomScannerActivity.class.getName(), camera.intent.getComponent().getClassName());

        ((CheckBox) scan.findViewById(R.id.chkExternalDevice)).setChecked(true);
        // peek leaves the recorded start in place, so assertSame can show that refocusing in
        // external mode started nothing new.
        ShadowActivity.IntentForResult before = shadowOf(scan).peekNextStartedActivityForResult();
        field.clearFocus();
        field.requestFocus();
        assertSame("the camera opened in external-device mode", before, shadowOf(scan).peekNextStartedActivityForResult());

        scan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        scan.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back records a new start, and that start is the list screen, while the field is left
        // empty.
        assertNotSame("Back did nothing", before, shadowOf(scan).peekNextStartedActivityForResult());
        assertEquals(PickUpActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", field.getText().toString());
    }
}
