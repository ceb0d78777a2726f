/*
 * Robolectric tests of app start-up: the splash screen's version check, login with good, wrong and
 * empty credentials, and the session kept in the "Login" shared preferences. The splash tests
 * build SplashActivity directly and then look for its dialog or the activity it starts. Two tests
 * replace the API server before starting, one with an edited copy of the seed versions and one
 * with a JDK HttpServer on the same port. Both leave a running ApiServer in the shared server
 * field, and the second does so in a finally block.
 */
package sipl.APS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import apistandin.ApiServer;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import sipl.APS.base.activities.DashBoardActivity;
import sipl.APS.base.activities.LoginActivity;
import sipl.APS.base.activities.SplashActivity;

/** The app's start: splash version check, login, the kept session and the dashboard's counts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHarness {

    @Test
    public void aVersionTheServerNoLongerAcceptsGetsTheUpdateDialog() throws Exception {
        server.stop();
        Path data = Files.createTempFile("data", ".json");
        // MinVersion and LiveVersion are both raised to 1.5, above the installed 1.0, so the
        // splash check has to ask for an update.
        Files.write(data, new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)
                .replace("\"MinVersion\": \"1.0\"", "\"MinVersion\": \"1.5\"")
                .replace("\"LiveVersion\": \"1.0\"", "\"LiveVersion\": \"1.5\"").getBytes(StandardCharsets.UTF_8));
        server = ApiServer.start(PORT, data);

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        // The extra wait gives the splash time to move on if it were going to, so the check that
        // LoginActivity never started carries weight.
        settle(2500);
        assertEquals("Update App!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(started(LoginActivity.class));
    }

    @Test
    public void goodCredentialsOpenTheDashboardAndTheSessionLastsTheDay() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        // The count arrives with the dashboard's fetch, so the first read waits for 5 pickups and
        // the 4 deliveries are read after it.
        assertTrue(waitFor(() -> text(dashBoard, R.id.tvTotPickup).equals("5")));
        assertText("4", dashBoard, R.id.tvTotDelivery);

        // a start on the same day goes straight to the dashboard
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(DashBoardActivity.class);

        // a start on another day goes back to the login screen
        app.getSharedPreferences("Login", 0).edit().putString("LoginDate", "01-Jan-2000").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(LoginActivity.class);
        assertFalse(app.getSharedPreferences("Login", 0).contains("UserCode"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndOkClearsTheFields() {
        LoginActivity login = startToLogin();
        // The server refuses the password, and its own message is the one shown in the dialog.
        typeAndLogin(login, "U001", "wrong");
        AlertDialog dialog = waitForDialog();
        assertEquals("Invalid User Code or Password", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertText("", login, R.id.txtUserId);
        assertText("", login, R.id.txtPassword);
    }

    @Test
    public void anEmptyUserCodeIsRefusedWithoutAsking() {
        LoginActivity login = startToLogin();
        typeAndLogin(login, "", "1234");
        settle(1000);
        // An empty user code is refused on the phone with a toast; no dialog appears and the
        // dashboard never starts.
        assertEquals("Please Enter User ID!", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(started(DashBoardActivity.class));
    }

    @Test
    public void aFailingCheckOfANewerVersionIsReported() throws Exception {
        server.stop();
        HttpServer api = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        // Every request gets version 0.9, but only a body containing callType=28 gets status 200;
        // all later requests get 500, so the check after the first one fails.
        api.createContext("/", exchange -> {        // the installed 1.0 is newer than the server's 0.9; its check fails
            boolean first = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).contains("callType=28");
            byte[] body = "{\"Table\":[{\"Status\":1,\"AndroidVersion\":\"0.9\"}]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(first ? 200 : 500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        api.start();
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            AlertDialog dialog = waitForDialog();
            assertEquals("Error", shadowOf(dialog).getTitle().toString());
            assertFalse(started(LoginActivity.class));
        } finally {
            // The JDK server is stopped and the standard ApiServer restarted even if an assertion
            // failed, so the port is free again and the server field is usable.
            api.stop(0);
            server = ApiServer.start(PORT, Paths.get("stubs/server/data.json"));
        }
    }
}
