/*
 * Robolectric tests of the work list screen, covering both of its tabs. The pending tab has a type
 * filter, AWB search, buttons on each row, reordering and refresh; the picked-up/delivered tab
 * uploads one row at a time. tab finds each tab's view through the fragment manager, rows reads
 * each card's heading from its WebView HTML, and tapInRow clicks a button inside a row found by
 * adapter position. findViewHolderForAdapterPosition returns only laid-out rows, so the tall
 * h1600dp configuration matters for rows far down a list. Results are compared with the API
 * server's records and the rows DatabaseHandlerSelect reads. Several tests restart the server on
 * edited seed data to get other replies.
 */
package sipl.APS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import apistandin.ApiServer;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import sipl.APS.base.activities.BulkPickupActivity;
import sipl.APS.base.activities.CustomScannerActivity;
import sipl.APS.base.activities.DashBoardActivity;
import sipl.APS.base.activities.DeliveryEntryFormActivity;
import sipl.APS.base.activities.MapActivity;
import sipl.APS.base.activities.PickUpActivity;
import sipl.APS.base.activities.PickupEntryFromActivity;
import sipl.APS.base.fragments.PickUpPendingListFragment;
import sipl.APS.base.fragments.PickedUPListFragment;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;

/** The work lists: the pending tab (list, search, row actions, order, refresh) and the picked-up/delivered tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class WorkListTest extends AppHarness {

    /** Taps a dashboard control and waits for the list screen with its lists loaded. */
    PickUpActivity open(DashBoardActivity dashBoard, int control) {
        // Used for the pickup card, the delivery card and the total-delivered button; the wait
        // lets both tabs finish loading.
        dashBoard.findViewById(control).performClick();
        PickUpActivity screen = next(PickUpActivity.class);
        settle(1500);
        return screen;
    }

    static View tab(PickUpActivity screen, Class<? extends Fragment> kind) {
        // Fragments are matched by class, so either tab is found without knowing its pager
        // position, and a missing tab fails at once.
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (kind.isInstance(f)) return f.getView();
        throw new AssertionError("no " + kind.getSimpleName());
    }

    static RecyclerView.ViewHolder row(View tab, int list, int position) {
        // Returns null for a position whose row is not laid out, so callers that go on to read
        // itemView fail there.
        return ((RecyclerView) tab.findViewById(list)).findViewHolderForAdapterPosition(position);
    }

    /** The first line of each card the list shows, top to bottom (its <b>…</b> heading). */
    static List<String> rows(View tab, int list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // a layout pass
        RecyclerView rv = tab.findViewById(list);
        List<String> out = new ArrayList<>();
        // A hidden list, or one without an adapter, reads as empty instead of failing.
        if (rv.getVisibility() != View.VISIBLE || rv.getAdapter() == null) return out;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            String html = shadowOf((WebView) row(tab, list, i).itemView.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
            // The card HTML starts with <b>, three characters, so "<b>AWB AWB7001</b>…" gives "AWB
            // AWB7001".
            out.add(html.substring(3, html.indexOf("</b>")));
        }
        return out;
    }

    static List<String> pendingRows(PickUpActivity screen) {
        return rows(tab(screen, PickUpPendingListFragment.class), R.id.recPendinglist);
    }

    static void tapInRow(PickUpActivity screen, int position, int button) {
        row(tab(screen, PickUpPendingListFragment.class), R.id.recPendinglist, position).itemView.findViewById(button).performClick();
    }

    Intent nextStarted() {
        // Takes the oldest start not yet read, or null when none remain.
        return shadowOf(app).getNextStartedActivity();
    }

    void forgetStarted() {
        // Drains every recorded start, so the next nextStarted reflects only the tap that follows.
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    static void choose(PickUpActivity screen, int position) {
        ((Spinner) tab(screen, PickUpPendingListFragment.class).findViewById(R.id.spnType)).setSelection(position);
        settle(1500);
    }

    @Test
    public void theListScreenOpensOnTheTabTheDashboardChose() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        PickUpActivity screen = open(dashBoard, R.id.CardView_Delivery);
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.viewPagerMain)).getCurrentItem());
        assertEquals(Arrays.asList("AWB AWB7001", "AWB AWB7002", "AWB AWB7003", "AWB AWB7004"), pendingRows(screen));

        screen.onBackPressed();
        // The total-delivered button opens the same screen on page 1, the delivered tab.
        screen = open(next(DashBoardActivity.class), R.id.btn_TotalDelivered);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPagerMain)).getCurrentItem());
    }

    @Test
    public void pendingListFetchesByTypeAndSearchesTypedOrScanned() {
        PickUpActivity screen = open(loginToDashboard("U001", "1234"), R.id.CardView_PickUp);
        View pending = tab(screen, PickUpPendingListFragment.class);
        assertEquals(Arrays.asList("Order ORD1001", "Order ORD1002", "Order REQ2001", "Order ORD1003", "Order ORD1004"), pendingRows(screen));
        // The total label has the form ":  5", and the date label is today's date formatted as dd
        // MMM yyyy in English.
        assertEquals(":  5", ((TextView) pending.findViewById(R.id.txtTotalRecords)).getText().toString());
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date()), ((TextView) pending.findViewById(R.id.txtDate)).getText().toString());

        server.reassign("AWB7101", "U001");   // a new job on the server: the next fetch brings it
        choose(screen, 2);   // Both
        // Both gives 10 rows: the 5 orders, the 4 AWBs and the newly reassigned AWB7101.
        assertEquals(10, pendingRows(screen).size());
        assertTrue(pendingRows(screen).contains("AWB AWB7101"));

        pending.findViewById(R.id.llSearch).performClick();
        pending.findViewById(R.id.btnSearch).performClick();
        // Searching with an empty field is refused with a toast while the search panel stays open.
        assertEquals("Please enter AwbNo. to search.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, pending.findViewById(R.id.llnsearchAwbNo).getVisibility());

        ((EditText) pending.findViewById(R.id.editAwbNo)).setText("AWB7003");
        pending.findViewById(R.id.btnSearch).performClick();
        assertEquals(Arrays.asList("AWB AWB7003"), pendingRows(screen));
        // A typed AWB narrows the list to that one row and the count to 1.
        assertEquals(":  1", ((TextView) pending.findViewById(R.id.txtTotalRecords)).getText().toString());

        pending.findViewById(R.id.llSearch).performClick();
        // The scanner icon starts the camera for a result; the returned SCAN_RESULT fills the
        // search field and is then searched like typed text.
        pending.findViewById(R.id.imqrScrener).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CustomScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "ORD1002"));
        assertEquals("ORD1002", ((EditText) pending.findViewById(R.id.editAwbNo)).getText().toString());
        pending.findViewById(R.id.btnSearch).performClick();
        assertEquals(Arrays.asList("Order ORD1002"), pendingRows(screen));
    }

    @Test
    public void rowsOpenTheirFormCallTheShipperAndShowTheWay() {
        PickUpActivity screen = open(loginToDashboard("U001", "1234"), R.id.CardView_PickUp);
        choose(screen, 2);   // Both: ORD1001 ORD1002 REQ2001 ORD1003 ORD1004 AWB7001..4
        // Starts from login, the dashboard and the list are drained, so each nextStarted below
        // belongs to a single tap.
        forgetStarted();
        tapInRow(screen, 0, R.id.btnPeDetails);
        Intent form = nextStarted();
        assertEquals(PickupEntryFromActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("ORD1001", form.getStringExtra("OrderNo"));
        // Row 3, ORD1003, opens the bulk pickup form with an AwbNoCount of 2.
        tapInRow(screen, 3, R.id.btnPeDetails);
        Intent bulk = nextStarted();
        assertEquals(BulkPickupActivity.class.getName(), bulk.getComponent().getClassName());
        assertEquals(2, bulk.getIntExtra("AwbNoCount", 0));
        // Row 6 is AWB7002, with the five orders at 0 to 4 and AWB7001 at 5, and it opens the
        // delivery form marked as collecting an amount.
        tapInRow(screen, 6, R.id.btnPeDetails);
        Intent delivery = nextStarted();
        assertEquals(DeliveryEntryFormActivity.class.getName(), delivery.getComponent().getClassName());
        assertEquals("AWB7002", delivery.getStringExtra("AwbNo"));
        assertEquals(1, delivery.getIntExtra("IsCollectionAmount", 0));

        tapInRow(screen, 0, R.id.imgCall);
        Intent call = nextStarted();
        // The call button dials the row's number directly with ACTION_CALL.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0791234501", call.getDataString());

        // Row 5, AWB7001, starts Google Maps navigation to its stored coordinates.
        tapInRow(screen, 5, R.id.imgdirection);
        Intent way = nextStarted();
        assertEquals("com.google.android.apps.maps", way.getPackage());
        assertEquals("http://maps.google.com/maps?daddr=31.9580,35.9150", way.getDataString());
    }

    @Test
    public void callingAsksForThePhonePermissionAndRefusesNumbersTooShortOrTooLong() throws IOException {
        server.stop();
        Path seed = Files.createTempFile("seed", ".json");
        // In the edited seed, ORD1002's number becomes 7 digits and REQ2001's becomes 14, so rows
        // 1 and 2 hold one number too short and one too long.
        Files.writeString(seed, Files.readString(Paths.get("stubs/server/data.json"))
                .replace("0791234502", "1234567").replace("0791234503", "07912345678901"));
        server = ApiServer.start(PORT, seed);
        PickUpActivity screen = open(loginToDashboard("U001", "1234"), R.id.CardView_PickUp);
        // With CALL_PHONE denied, the tap only asks for the permission; that request is drained,
        // and after allowPermissions the call to 0791234501 starts.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        forgetStarted();
        tapInRow(screen, 0, R.id.imgCall);
        forgetStarted();   // the permission request
        allowPermissions(screen);
        assertEquals("tel:0791234501", nextStarted().getDataString());

        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        for (int position : new int[] {1, 2}) {
            // The toast record is reset so the second row has to raise its own toast.
            ShadowToast.reset();
            tapInRow(screen, position, R.id.imgCall);
            assertEquals("Invalid Mobile No. To Call...", ShadowToast.getTextOfLatestToast());
        }
        // Neither refused number started anything.
        assertNull(nextStarted());
    }

    @Test
    public void movingRowsKeepsTheNewOrderAndSendsTheRoute() {
        PickUpActivity screen = open(loginToDashboard("U001", "1234"), R.id.CardView_Delivery);
        tapInRow(screen, 2, R.id.imagUp);      // AWB7003 up
        tapInRow(screen, 2, R.id.imagdown);    // the row now third (AWB7002) down
        // [7001,7002,7003,7004] becomes [7001,7003,7002,7004] after the up at 2, then
        // [7001,7003,7004,7002] after the down at 2.
        List<String> moved = Arrays.asList("AWB AWB7001", "AWB AWB7003", "AWB AWB7004", "AWB AWB7002");
        assertEquals(moved, pendingRows(screen));
        shadowOf(screen).clickMenuItem(R.id.action_route_map);   // the stored order is the new one
        MapActivity map = next(MapActivity.class);
        settle(300);
        // The delivery markers are numbered 6 to 9 after the five orders, so subList(5, 9) holds
        // them.
        assertEquals(Arrays.asList("6. AWB7001 - 0771234601", "7. AWB7003 - 0771234603", "8. AWB7004 - 0771234604",
                "9. AWB7002 - 0771234602"), ScanAndMapTest.markers(map).subList(5, 9));

        // Moving the clock 31 s passes the 30 s delay after which the new order is sent to the
        // server as the route.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(waitFor(() -> !server.routeOf("U001").isEmpty()));
        assertEquals(Arrays.asList("AWB7001", "AWB7003", "AWB7004", "AWB7002"), server.routeOf("U001"));

        choose(screen, 2);   // Both, then Delivery again: the fetched list keeps the new order
        choose(screen, 1);
        assertEquals(moved, pendingRows(screen));

        // a long press drags the first row below the second
        RecyclerView list = tab(screen, PickUpPendingListFragment.class).findViewById(R.id.recPendinglist);
        View first = row(tab(screen, PickUpPendingListFragment.class), R.id.recPendinglist, 0).itemView;
        // The press lands in the middle of the first row.
        float x = first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding the press for 1 s turns it into a long press before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Six moves of a quarter row each bring the finger 1.5 rows down, past the middle of the
        // second row, where it is released.
        for (int step = 1; step <= 6; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() * 0.25f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y + 1.5f * first.getHeight(), 0));
        settle(500);
        // The drag swaps only the first two rows of the moved order.
        assertEquals(Arrays.asList("AWB AWB7003", "AWB AWB7001", "AWB AWB7004", "AWB AWB7002"), pendingRows(screen));
    }

    @Test
    public void refreshUploadsTheRowsThatWaitElseFetchesTheList() {
        PickUpActivity screen = open(loginToDashboard("U001", "1234"), R.id.CardView_Delivery);
        View pending = tab(screen, PickUpPendingListFragment.class);
        server.reassign("AWB7101", "U001");
        // Nothing waits to upload, so refresh fetches the list again and brings in the reassigned
        // AWB7101.
        pending.findViewById(R.id.llRefresh).performClick();
        assertTrue(waitFor(() -> pendingRows(screen).contains("AWB AWB7101")));
        forgetStarted();
        tapInRow(screen, pendingRows(screen).indexOf("AWB AWB7101"), R.id.imgdirection);   // the new row has its place
        // AWB7101's coordinates came with the refreshed list.
        assertEquals("http://maps.google.com/maps?daddr=32.0050,35.8720", nextStarted().getDataString());

        // With a delivery stored on the phone, refresh uploads it; the rows are compared as a set,
        // without AWB7001.
        deliverOnThePhone("AWB7001", "0.0");
        pending.findViewById(R.id.llRefresh).performClick();
        assertTrue(waitFor(() -> "DELIVERED".equals(server.statusOf("AWB7001"))));
        assertTrue(waitFor(() -> new HashSet<>(pendingRows(screen)).equals(new HashSet<>(Arrays.asList("AWB AWB7002", "AWB AWB7003", "AWB AWB7004", "AWB AWB7101")))));
    }

    @Test
    public void pickedUpListShowsProcessedRowsAndUploadsOne() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        // Two deliveries are stored on the phone without upload, and they fill the delivered tab.
        deliverOnThePhone("AWB7001", "0.0");
        deliverOnThePhone("AWB7003", "0.0");
        PickUpActivity screen = open(dashBoard, R.id.btn_TotalDelivered);
        View done = tab(screen, PickedUPListFragment.class);
        assertEquals(Arrays.asList("AWB AWB7001", "AWB AWB7003"), rows(done, R.id.recDeliveredList));
        ImageButton upload = row(done, R.id.recDeliveredList, 0).itemView.findViewById(R.id.imgbtnUpload);
        // The plain cloud icon marks a row still waiting for upload.
        assertEquals(R.drawable.ic_cloud_upload, shadowOf(upload.getDrawable()).getCreatedFromResId());

        // Uploading row 0 sends only AWB7001; after the dialog its icon turns green and the button
        // is disabled, while AWB7003 stays Pending on the server.
        upload.performClick();
        assertTrue(waitFor(() -> "DELIVERED".equals(server.statusOf("AWB7001"))));
        waitForDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        settle(300);
        ImageButton uploaded = row(done, R.id.recDeliveredList, 0).itemView.findViewById(R.id.imgbtnUpload);
        assertEquals(R.drawable.ic_cloud_upload_green, shadowOf(uploaded.getDrawable()).getCreatedFromResId());
        assertFalse(uploaded.isEnabled());
        ImageButton waiting = row(done, R.id.recDeliveredList, 1).itemView.findViewById(R.id.imgbtnUpload);
        assertEquals(R.drawable.ic_cloud_upload, shadowOf(waiting.getDrawable()).getCreatedFromResId());
        assertEquals("Pending", server.statusOf("AWB7003"));
    }

    @Test
    public void aFailedListReplyKeepsThePendingRows() throws IOException {
        PickUpActivity screen = open(loginToDashboard("U001", "1234"), R.id.CardView_Delivery);
        View pending = tab(screen, PickUpPendingListFragment.class);
        int stored = new DatabaseHandlerSelect(app).GetPODDeliveryListfromMAp().size();
        // Nine rows are stored after the dashboard fetch, the same nine stops the route map shows.
        assertEquals(9, stored);
        server.stop();   // the server no longer knows the user: its list replies are a failure row
        Path seed = Files.createTempFile("seed", ".json");
        Files.writeString(seed, Files.readString(Paths.get("stubs/server/data.json")).replace("\"UserCode\": \"U001\"", "\"UserCode\": \"U009\""));
        server = ApiServer.start(PORT, seed);

        choose(screen, 2);   // Both: the list's own fetch
        waitForDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The failure is shown in a dialog, and the stored rows are left as they were.
        assertEquals(stored, new DatabaseHandlerSelect(app).GetPODDeliveryListfromMAp().size());

        pending.findViewById(R.id.llRefresh).performClick();   // nothing waits: the shared fetch, then the list from the phone
        assertTrue(waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        // Once the latest dialog closes, the list shows all nine stored rows again.
        assertEquals(stored, pendingRows(screen).size());
    }

    @Test
    public void arrowsAtTheEndsOfTheListMoveNothing() {
        PickUpActivity screen = open(loginToDashboard("U001", "1234"), R.id.CardView_Delivery);
        List<String> shown = pendingRows(screen);
        tapInRow(screen, 0, R.id.imagUp);
        // Up on the first row and down on the last leave the list unchanged.
        tapInRow(screen, shown.size() - 1, R.id.imagdown);
        assertEquals(shown, pendingRows(screen));

        View pending = tab(screen, PickUpPendingListFragment.class);
        pending.findViewById(R.id.llSearch).performClick();
        ((EditText) pending.findViewById(R.id.editAwbNo)).setText("AWB7003");
        pending.findViewById(R.id.btnSearch).performClick();
        assertEquals(Arrays.asList("AWB AWB7003"), pendingRows(screen));   // a list of one row
        // The latest dialog is kept so that any dialog raised by moving the only row would show up
        // as a different one.
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        tapInRow(screen, 0, R.id.imagUp);
        tapInRow(screen, 0, R.id.imagdown);
        assertEquals(Arrays.asList("AWB AWB7003"), pendingRows(screen));
        assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());   // no error shown
    }

    @Test
    public void leavingTheListScreenBeforeItsRepliesKeepsTheAppRunning() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        deliverOnThePhone("AWB7001", "0.0");
        dashBoard.findViewById(R.id.btn_TotalDelivered).performClick();
        Intent[] started = new Intent[1];
        // The array slot lets the lambda keep the intent it found; each poll consumes one start
        // until PickUpActivity's appears.
        assertTrue(waitFor(() -> (started[0] = nextStarted()) != null && started[0].getComponent() != null
                && started[0].getComponent().getClassName().equals(PickUpActivity.class.getName())));
        // The screen is built under a controller so the test can take it through pause, stop and
        // destroy itself.
        ActivityController<PickUpActivity> controller = Robolectric.buildActivity(PickUpActivity.class, started[0]).setup();
        settle(1500);
        PickUpActivity screen = controller.get();
        tapInRow(screen, 1, R.id.imagUp);   // the new order is sent 30 s later
        row(tab(screen, PickedUPListFragment.class), R.id.recDeliveredList, 0).itemView.findViewById(R.id.imgbtnUpload).performClick();
        controller.pause().stop().destroy();   // the user leaves before either reply

        // The upload still completes on the server after the screen is gone.
        assertTrue(waitFor(() -> "DELIVERED".equals(server.statusOf("AWB7001"))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // After the route delay, the phone's row is marked uploaded; reaching this point shows the
        // late replies did not stop the app.
        assertTrue(waitFor(() -> new DatabaseHandlerSelect(app).getPIckupedInsertedResultOnLive().isEmpty()));   // marked uploaded
    }
}
