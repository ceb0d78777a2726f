package sipl.APS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.TextView;
import apistandin.ApiServer;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import sipl.APS.base.activities.DashBoardActivity;
import sipl.APS.base.activities.LoginActivity;
import sipl.APS.base.activities.SplashActivity;
import sipl.APS.base.models.PickupModel;
import sipl.APS.base.sqlite.DatabaseHandlerUpdate;

/**
 * Runs the app as a phone would, against the API stand-in on 127.0.0.1: a fresh server per test,
 * the host's part (permissions answered Allow, a device location, GPS on) and helpers that follow
 * the screens the app itself starts.
 */
public abstract class AppHarness {

    static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE};

    /** One port for the whole JVM: AppURLS reads the endpoint once. */
    static final int PORT = apiPort();

    protected ApiServer server;
    protected Application app;

    private static synchronized int apiPort() {
        String url = System.getProperty("aps.api.url");
        if (url == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                url = "http://127.0.0.1:" + socket.getLocalPort() + ApiServer.PATH;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("aps.api.url", url);
        }
        return Integer.parseInt(url.replaceAll("^http://127\\.0\\.0\\.1:(\\d+)/.*$", "$1"));
    }

    @Before
    public void startServerAndDevice() {
        server = ApiServer.start(PORT, Paths.get("stubs/server/data.json"));
        app = RuntimeEnvironment.getApplication();
        // FileProvider caches each authority's roots in a static map, but every test has new directories
        ((Map<?, ?>) ReflectionHelpers.getStaticField(
                FileProvider.class, "sCache")).clear();
        shadowOf(app).grantPermissions(PERMISSIONS);
        LocationManager locationManager = (LocationManager) app.getSystemService(LocationManager.class);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.95);
        location.setLongitude(35.91);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper (its clock too) while the server answers, until done or 15 s have passed. */
    protected static boolean waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** Takes the phone off the network: neither mobile data nor Wi-Fi is connected. */
    protected void goOffline() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
    }

    /** Lets the looper run for the given time (fake clock), with the server answering meanwhile. */
    protected static void settle(long millis) {
        long until = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= until);
    }

    /** Waits for the app's answer dialog (not its "Please wait" spinner) and returns it. */
    protected static AlertDialog waitForDialog() {
        assertTrue("no dialog", waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Answers the activity's last permission request with Allow. */
    protected static void allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission was asked for", request);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** Waits for the app to start the given screen, then starts it as the system would. */
    protected <T extends Activity> T next(Class<T> screen) {
        Intent[] started = new Intent[1];
        assertTrue("the app did not start " + screen.getSimpleName(), waitFor(() -> {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        }));
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Whether the app has started the given screen since the last look. */
    protected boolean started(Class<? extends Activity> screen) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    /** Starts the app from its launcher screen up to the login screen. */
    protected LoginActivity startToLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(LoginActivity.class);
    }

    /** Types the user code and password and taps Login, answering the phone permission with Allow. */
    protected static void typeAndLogin(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.txtUserId)).setText(user);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        allowPermissions(login);
    }

    /** From the app's start through login to the dashboard, which has loaded its lists. */
    protected DashBoardActivity loginToDashboard(String user, String password) {
        LoginActivity login = startToLogin();
        typeAndLogin(login, user, password);
        DashBoardActivity dashBoard = next(DashBoardActivity.class);
        settle(1500);
        return dashBoard;
    }

    /** Saves a delivery as DeliveryEntryFormActivity.SavePodEntry does, before its upload. */
    protected void deliverOnThePhone(String awb, String amount) {
        PickupModel model = new PickupModel();
        model.AWBNo = awb;
        model.PickupDelivery = "D";
        model.PacketStatus = "DELIVERED";
        model.CollectionAmount = amount;
        model.DeliveryBranch = "HUB01";
        model.RcDate = "01-Jan-2025";
        model.RcTime = "10:30";
        model.RcRelation = "Self";
        model.SignedBy = "Receiver";
        model.Remarks = "";
        model.Reason = "";
        model.Ecode = "U001";
        model.CurrentLatitude = "31.95";
        model.CurrenLongitude = "35.91";
        model.ShowList1 = "<b>AWB " + awb + "</b>";   // the row's card
        DatabaseHandlerUpdate update = new DatabaseHandlerUpdate(app);
        assertTrue(update.updateDeliveryEntryintoPickUpTable(model) > 0);
        update.upDateDeliveryStatus(awb);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void assertText(String expected, Activity activity, int id) {
        assertEquals(expected, text(activity, id));
    }
}
