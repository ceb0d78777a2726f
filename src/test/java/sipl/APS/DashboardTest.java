/*
 * Exercises the dashboard after a U001 login. It covers the refresh card and pull-to-refresh
 * counts, the tiles and drawer items that open PickUpActivity on a given tab, and the languages
 * supplied by the server. It also covers the profile photo (taken or picked), change password, the
 * day reconciliation report and logout, plus cases where the network or the server answer fails.
 * Actions go through real clicks, drawer menu actions and dialog buttons. Asynchronous work is
 * awaited with waitFor or settle before state is read from views, the local database, preferences
 * or the server. The helpers at the end find the latest dialog, tell a real answer from the
 * progress dialog, and drive the drawer, the pull gesture and the language choice.
 */
package sipl.APS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import sipl.APS.base.Sharedprefs.SharedPreferencesmanager;
import sipl.APS.base.activities.ChangePasswordActivity;
import sipl.APS.base.activities.DashBoardActivity;
import sipl.APS.base.activities.DayReconciliationReportActivity;
import sipl.APS.base.activities.LoginActivity;
import sipl.APS.base.activities.PickUpActivity;
import sipl.APS.base.activities.SplashActivity;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;

/** The dashboard's own jobs and the drawer's screens: refresh, languages, profile photo, password, report, logout. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppHarness {

    // ------------------------------------------------------------------ jobs

    @Test
    public void refreshCardRefetchesThePendingListAndPullToRefreshRecountsTheLocalDatabase() throws Exception {
        // Login fills the local database from the server: 5 pending pickups and 4 deliveries for
        // U001.
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        assertText("5", dashBoard, R.id.tvTotPickup);
        assertText("4", dashBoard, R.id.tvTotDelivery);

        // Removing a delivery on the server changes nothing until the refresh card refetches;
        // after that, both the count tile and the total button read 3.
        server.cancel("AWB7001");                                   // the office takes one delivery away
        dashBoard.findViewById(R.id.CardView_refresh).performClick();
        assertTrue(waitFor(() -> text(dashBoard, R.id.tvTotDelivery).equals("3")));
        assertText("3", dashBoard, R.id.btn_TotalDelivery);

        deliverOnThePhone("AWB7002", "12.5");                      // saved on the phone, not uploaded yet
        server.cancel("AWB7003");                                   // not fetched by a pull: it counts the phone's rows
        // A pull only recounts local rows, so the server-side cancel of AWB7003 goes unseen. Of
        // the 3 deliveries, AWB7002 was delivered on the phone, which leaves 2 pending, 1 done and
        // 12.5 collected.
        pull(dashBoard);
        assertText("2", dashBoard, R.id.tvTotDelivery);
        assertText("1", dashBoard, R.id.tvTotDeliveryDone);
        assertText("12.5", dashBoard, R.id.tvTotDeliveryColl);   // money tiles keep their decimals
        assertText("32.5", dashBoard, R.id.tvtotDeliveryCod);
    }

    @Test
    public void countTilesAndDrawerListsOpenThePickUpScreenOnTheTabTheyName() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        Map<Integer, Integer> tiles = new LinkedHashMap<>();       // tile or drawer item -> tab (0 pending, 1 done)
        tiles.put(R.id.btn_TotalPickUp, 0);
        tiles.put(R.id.btn_TotalDelivered, 1);
        tiles.put(R.id.nav_delivery, 0);
        tiles.put(R.id.NAV_BOTH, 0);
        tiles.put(R.id.nav_Pickuped, 1);
        // LinkedHashMap keeps insertion order, so the tiles are tried in the order listed; an id
        // the dashboard's views don't contain is taken to be a drawer item.
        for (Map.Entry<Integer, Integer> tile : tiles.entrySet()) {
            String name = app.getResources().getResourceEntryName(tile.getKey());
            View view = dashBoard.findViewById(tile.getKey());
            if (view != null) {
                view.performClick();
            } else {
                drawer(dashBoard, tile.getKey());
            }
            PickUpActivity pickUp = next(PickUpActivity.class);
            // The resource entry name serves as the assertion message, so a failure names the tile
            // or item.
            assertEquals(name, (int) tile.getValue(), ((ViewPager) pickUp.findViewById(R.id.viewPagerMain)).getCurrentItem());
            // Back returns to the dashboard, which next() picks up so the following tile can be
            // tapped on it.
            pickUp.onBackPressed();
            dashBoard = next(DashBoardActivity.class);
        }
    }

    @Test
    public void languagesComeFromTheServerAndArabicRelabelsTheDashboardAndLaterScreens() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        Spinner languages = languagesLoaded(dashBoard);       // with no translations yet the app asks for the master
        // The spinner holds the language names in the server's order, with English first and
        // Arabic second.
        assertEquals(2, languages.getAdapter().getCount());
        assertEquals("English", languages.getAdapter().getItem(0));
        assertEquals("Arabic", languages.getAdapter().getItem(1));

        updateLanguageMasterAndChoose(dashBoard, "Arabic");
        // Once the master is fetched and Arabic is chosen, the toolbar title, the pickup tile
        // label and the drawer's logout item all carry the Arabic texts.
        assertEquals("لوحة التحكم", ((Toolbar) dashBoard.findViewById(R.id.toolbar)).getTitle().toString());
        assertText("استلام", dashBoard, R.id.tvPickUp);
        NavigationView nav = dashBoard.findViewById(R.id.nav_view);
        assertEquals("تسجيل الخروج", nav.getMenu().findItem(R.id.nav_logout).getTitle().toString());
        languages.setSelection(0);                                // English reads its own translation of the same key
        settle(300);
        assertEquals("Logout", nav.getMenu().findItem(R.id.nav_logout).getTitle().toString());
        // Arabic is chosen again so that the next screen opened, ChangePasswordActivity, shows
        // whether its hints follow the saved language.
        languages.setSelection(1);
        settle(300);

        drawer(dashBoard, R.id.nav_changePassword);
        ChangePasswordActivity changePassword = next(ChangePasswordActivity.class);
        assertEquals("كلمة المرور القديمة", ((EditText) changePassword.findViewById(R.id.txt_oldPassword)).getHint().toString());
    }

    @Test
    public void headerPictureAsksForCameraThenTakesAPhotoThatIsKeptForTheNextStart() throws Exception {
        // The photo path needs mounted external storage and a resolvable camera activity; both
        // permissions start denied, so the first tap must ask for them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo cameraApp = new ResolveInfo();
        cameraApp.activityInfo = new ActivityInfo();
        cameraApp.activityInfo.packageName = "com.example.camera";
        cameraApp.activityInfo.name = "com.example.camera.Capture";
        // Registers an activity for ACTION_IMAGE_CAPTURE, so the capture intent resolves on this
        // device.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp);
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        profilePicture(dashBoard).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(dashBoard).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Granting the permissions and then delivering the permission result through
        // allowPermissions is what brings up the dialog for choosing a photo source.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        allowPermissions(dashBoard);
        AlertDialog choice = dialog();
        assertEquals("Take Photo", shadowOf(choice).getItems()[0].toString());
        assertEquals("Choose from Library", shadowOf(choice).getItems()[1].toString());

        shadowOf(choice).clickOnItem(0);
        Intent capture = shadowOf(dashBoard).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The output uri comes from the app's file provider; its first segment maps to the
        // pictures folder of the external files dir, and the rest of the path names the file to
        // write.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("sipl.APS.provider", output.getAuthority());
        assertEquals("pictures", output.getPathSegments().get(0));                         // <external-files-path name="pictures">
        File file = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getPath().substring("/pictures/".length()));
        try (OutputStream photo = new FileOutputStream(file)) {                            // the camera app writes the photo
            // The JPEG is 240 by 120 pixels, and the result intent carries no data, so the picture
            // shown can only come from this file.
            Bitmap.createBitmap(240, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        shadowOf(dashBoard).receiveResult(capture, Activity.RESULT_OK, null);
        settle(200);
        assertEquals(20, pictureWidth(dashBoard));                                          // 240 px sampled by 12

        // After a restart the same 20-pixel-wide picture appears, so it was stored as well as
        // shown.
        DashBoardActivity again = restart();
        assertEquals(20, pictureWidth(again));
        profilePicture(again).performClick();
        shadowOf(dialog()).clickOnItem(1);                                                  // Choose from Library
        Intent pick = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File chosen = new File(app.getCacheDir(), "chosen.png");
        try (OutputStream photo = new FileOutputStream(chosen)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        }
        // The gallery provider answers this path for any query. It is registered under the "media"
        // authority, so the app's query on the returned uri, the pick uri plus "/7", reaches it.
        Gallery.path = chosen.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(again).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(pick.getData(), "7")));
        settle(200);
        // The 64 by 64 PNG is shown at its full width of 64, unlike the sampled camera photo, and
        // it survives a restart too.
        assertEquals(64, pictureWidth(again));
        assertEquals(64, pictureWidth(restart()));
    }

    /** The app's next start: with the session of the day the splash goes straight to the dashboard. */
    private DashBoardActivity restart() {
        // The splash starts with no extras; with the session saved, it opens the dashboard, which
        // next() takes.
        Robolectric.buildActivity(SplashActivity.class).setup();
        DashBoardActivity dashBoard = next(DashBoardActivity.class);
        settle(1500);   // its lists load before the test goes on, or ends with the server
        return dashBoard;
    }

    private static int pictureWidth(DashBoardActivity dashBoard) {
        return ((BitmapDrawable) profilePicture(dashBoard).getDrawable()).getBitmap().getWidth();
    }

    /** The phone's gallery: answers the picked image's file path. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the test can set it before Robolectric creates the provider instance.
         */
        static String path;

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, columns, selection and order, and always returns one row whose DATA
         * column holds path.
         */
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes do nothing: insert returns null, and delete and update return 0.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void changePasswordRefusesEmptyFieldsAndTheNextLoginTakesTheNewOne() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        drawer(dashBoard, R.id.nav_changePassword);
        ChangePasswordActivity changePassword = next(ChangePasswordActivity.class);
        // Holds the dialog showing before the save; if the empty confirm field had sent a request,
        // a new dialog would have replaced it.
        AlertDialog before = dialog();
        typePasswords(changePassword, "1234", "4321", "");
        settle(500);
        assertSame("nothing is sent with an empty field", before, dialog());

        typePasswords(changePassword, "1234", "4321", "4321");
        // answered waits for a showing dialog other than this one that is not the progress dialog.
        assertTrue(waitFor(() -> answered(before)));
        assertEquals("Password changed successfully", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(DashBoardActivity.class);

        // A fresh login screen with the new password must reach the dashboard, which shows the
        // server kept the new password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeAndLogin(login, "U001", "4321");
        next(DashBoardActivity.class);
    }

    @Test
    public void dayReconciliationReportListsTheUploadedRowsWithTheirTotal() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        drawer(dashBoard, R.id.nav_reconciliation);
        DayReconciliationReportActivity report = next(DayReconciliationReportActivity.class);
        // With nothing uploaded yet, the report shows its no-records view and hides the list.
        assertEquals(View.VISIBLE, report.findViewById(R.id.llNoRecords).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.linearView).getVisibility());
        report.onBackPressed();
        dashBoard = next(DashBoardActivity.class);

        deliverOnThePhone("AWB7002", "12.5");
        deliverOnThePhone("AWB7004", "20.0");
        dashBoard.findViewById(R.id.btn_TotalDelivery).performClick();
        PickUpActivity pickUp = next(PickUpActivity.class);
        pickUp.findViewById(R.id.llRefresh).performClick();                   // uploads what waits
        // Waiting on both statuses and then on the empty upload queue ensures both uploads are
        // done before the report is opened again.
        assertTrue(waitFor(() -> "DELIVERED".equals(server.statusOf("AWB7004"))));
        assertEquals("DELIVERED", server.statusOf("AWB7002"));
        assertTrue(waitFor(() -> new DatabaseHandlerSelect(app).getPIckupedInsertedResultOnLive().isEmpty()));
        pickUp.onBackPressed();
        dashBoard = next(DashBoardActivity.class);

        drawer(dashBoard, R.id.nav_reconciliation);
        report = next(DayReconciliationReportActivity.class);
        assertEquals(View.VISIBLE, report.findViewById(R.id.linearView).getVisibility());
        RecyclerView rows = report.findViewById(R.id.recReconiliation);
        // The RecyclerView is measured and laid out by hand, so its layout manager creates the row
        // views that findViewByPosition returns.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals(2, rows.getAdapter().getItemCount());
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("AWB7002", ((TextView) first.findViewById(R.id.tvAwbNo)).getText().toString());
        assertEquals("Delivery", ((TextView) first.findViewById(R.id.tvDeliveryType)).getText().toString());
        assertEquals("12.5", ((TextView) first.findViewById(R.id.tv_Reconliaitionamount)).getText().toString());
        // The total is the sum of the two amounts: 12.5 + 20.0 = 32.5.
        assertText("32.5", report, R.id.tv_totalReconliaition);
    }

    @Test
    public void logoutUploadsWhatWaitsClosesTheSessionAndOpensLogin() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        // The server's login session id is kept in preferences; it is checked open now and closed
        // after logout.
        int session = SharedPreferencesmanager.getLoginDetailsID(app);
        assertTrue(server.sessionOpen(session));
        deliverOnThePhone("AWB7002", "12.5");

        drawer(dashBoard, R.id.nav_logout);
        // Logout first asks for confirmation, and only the positive button goes on.
        assertEquals("Do You want to logout now?", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(LoginActivity.class);
        assertFalse(server.sessionOpen(session));
        // Logout uploads the delivery saved on the phone with its 12.5 collection, and clears the
        // session preferences.
        assertTrue(waitFor(() -> "DELIVERED".equals(server.statusOf("AWB7002"))));
        assertEquals("12.5", server.fieldOf("AWB7002", "CollectionAmount"));
        assertFalse(SharedPreferencesmanager.getSharedPreferencesExitances(app));
    }

    // ------------------------------------------------------------------ faults the jobs rest on

    @Test
    public void changePasswordSucceedsWhenArabicIsChosen() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        updateLanguageMasterAndChoose(dashBoard, "Arabic");
        drawer(dashBoard, R.id.nav_changePassword);
        ChangePasswordActivity changePassword = next(ChangePasswordActivity.class);
        AlertDialog before = dialog();
        typePasswords(changePassword, "1234", "4321", "4321");
        assertTrue(waitFor(() -> answered(before)));
        // With Arabic chosen, the success message comes back in Arabic.
        assertEquals("تم تغيير كلمة المرور بنجاح", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(DashBoardActivity.class);
    }

    // ------------------------------------------------------------------ helpers

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A dialog other than the given one and the progress dialog is showing. */
    private static boolean answered(AlertDialog before) {
        AlertDialog now = dialog();
        // Compares by identity, so the same dialog shown again does not count; a new dialog must
        // be showing and must not carry the "Please wait..." progress message.
        return now != before && now.isShowing() && !"Please wait...".equals(message(now));
    }

    private static String message(AlertDialog dialog) {
        // String.valueOf turns a missing message into the text "null" instead of throwing, so a
        // comparison with it simply fails.
        return String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Taps a drawer item as the user does. */
    private static void drawer(DashBoardActivity dashBoard, int item) {
        ((NavigationView) dashBoard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // performIdentifierAction fires the NavigationView's item listener as a tap would, and 300
        // ms lets the screen react.
        settle(300);
    }

    /** The user's pull on the dashboard: SwipeRefreshLayout calls its listener when the pull is let go. */
    private static void pull(DashBoardActivity dashBoard) throws Exception {
        SwipeRefreshLayout swipe = dashBoard.findViewById(R.id.swipDashboard);
        // SwipeRefreshLayout has no getter for its listener, so the private mListener field is
        // read by reflection; if that field were renamed, this would throw NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        settle(300);
    }

    private static ImageView profilePicture(DashBoardActivity dashBoard) {
        // The profile photo sits in the drawer's first header view.
        return ((NavigationView) dashBoard.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.imageViewProfile);
    }

    /** Waits for the language list (12) and the spinner's first choice, which asks for the master while it is empty. */
    private static Spinner languagesLoaded(DashBoardActivity dashBoard) {
        Spinner languages = dashBoard.findViewById(R.id.spn_Lnguage);
        // The languages are ready once the spinner has an adapter and the latest dialog is the
        // prompt to update the language master.
        assertTrue(waitFor(() -> languages.getAdapter() != null && dialog() != null
                && "Please Update Language Master.".equals(message(dialog()))));
        return languages;
    }

    /** Drawer "Update Language Master", its confirm, then the language picked in the spinner. */
    private void updateLanguageMasterAndChoose(DashBoardActivity dashBoard, String language) {
        Spinner languages = languagesLoaded(dashBoard);
        drawer(dashBoard, R.id.nav_languageMaseter);
        assertEquals("Do You want to Update Language Master?", message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // getAvailableLanguage turns true once the downloaded translations are in the local
        // database; only then is a language selected.
        assertTrue(waitFor(() -> new DatabaseHandlerSelect(app).getAvailableLanguage()));
        // Selects the item whose text equals the given name; if none matches, the selection stays
        // as it was.
        for (int i = 0; i < languages.getAdapter().getCount(); i++) {
            if (language.equals(languages.getAdapter().getItem(i))) {
                languages.setSelection(i);
            }
        }
        settle(300);
    }

    private static void typePasswords(ChangePasswordActivity screen, String old, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.txt_oldPassword)).setText(old);
        ((EditText) screen.findViewById(R.id.txt_new_Password)).setText(fresh);
        ((EditText) screen.findViewById(R.id.txt_ConfirmPassword)).setText(confirm);
        // Save sends the three fields as typed; callers read the outcome from the next dialog.
        screen.findViewById(R.id.toolbar_save).performClick();
    }

    @Test
    public void aLanguageChangeRelabelsTheOpenPickUpScreensTitleAndTabs() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        updateLanguageMasterAndChoose(dashBoard, "English");
        dashBoard.findViewById(R.id.CardView_Delivery).performClick();
        PickUpActivity pickUp = next(PickUpActivity.class);
        PagerTitleStrip tabs = pickUp.findViewById(R.id.ptsMain);
        // PagerTitleStrip keeps its previous, current and next titles as its three children, so
        // child 1 is the current tab's title and child 2 is the next tab's.
        assertEquals("PENDING LIST", ((TextView) tabs.getChildAt(1)).getText().toString());

        // The language preference is written directly, then commonTask on the live PickUpActivity
        // relabels the screen. The title still reads APS, and the tabs change only after the pager
        // adapter is told its data changed.
        app.getSharedPreferences("Language", 0).edit().putString("Language", "Arabic").commit();   // as the dashboard's spinner saves it
        PickUpActivity.getInstance().commonTask();
        assertEquals("APS", pickUp.getSupportActionBar().getTitle().toString());
        ((ViewPager) pickUp.findViewById(R.id.viewPagerMain)).getAdapter().notifyDataSetChanged();
        assertEquals("القائمة المعلقة", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("قائمة المستلمة/المسلّمة", ((TextView) tabs.getChildAt(2)).getText().toString());
    }

    // ------------------------------------------------------------------ the pending list stays when nothing replaces it

    @Test
    public void logoutOfflineKeepsTheSessionAndThePendingList() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        // With no network, the confirmed logout stops with a toast; the session preferences and
        // the local pending counts of 5 and 4 remain.
        goOffline();
        drawer(dashBoard, R.id.nav_logout);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(300);
        assertEquals("Please check Internet Connection!", ShadowToast.getTextOfLatestToast());
        assertTrue(SharedPreferencesmanager.getSharedPreferencesExitances(app));
        assertEquals("5", new DatabaseHandlerSelect(app).getCountofPendingPickup("PickUp"));
        assertEquals("4", new DatabaseHandlerSelect(app).getCountofPendingPickup("Delivery"));
    }

    @Test
    public void refreshKeepsThePendingListWhenTheServerAnswersWithAnErrorRow() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        AlertDialog before = dialog();
        // Switching the stored user code to one the server does not know makes the refresh come
        // back with an error row; the local 5 pickups and 4 deliveries must survive it.
        app.getSharedPreferences("Login", 0).edit().putString("UserCode", "U999").commit();   // a user the server does not know
        dashBoard.findViewById(R.id.CardView_refresh).performClick();
        assertTrue(waitFor(() -> answered(before)));
        assertEquals("5", new DatabaseHandlerSelect(app).getCountofPendingPickup("PickUp"));
        assertEquals("4", new DatabaseHandlerSelect(app).getCountofPendingPickup("Delivery"));
    }
}
