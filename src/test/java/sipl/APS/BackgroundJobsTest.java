/*
 * Runs MyJobService and MyFirebaseservice once each, then checks what reached the server, the
 * local database, the stored preferences or the Firebase file. runScheduled finds a service's job
 * among the JobScheduler's pending jobs and calls onStartJob with parameters built from that
 * JobInfo. Every test logs U001 in first, so the jobs are already scheduled when runScheduled
 * looks for them. Between runs, tests change the server (reassign, cancel), the device position or
 * its permissions, and this steers which branch a job takes. The Started record lets a test wait
 * until the asynchronous work has called jobFinished.
 */
package sipl.APS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ClipData;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.support.design.widget.NavigationView;

import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import sipl.APS.base.Sharedprefs.SharedPreferencesmanager;
import sipl.APS.base.activities.DashBoardActivity;
import sipl.APS.base.activities.LoginActivity;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;
import sipl.APS.support.MyFirebaseservice;
import sipl.APS.support.MyJobService;

/** The two periodic jobs the dashboard schedules, each run as the system would run it. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest extends AppHarness {

    @Test
    public void locationJobReportsAChangedPositionOnceAndKeepsIt() {
        loginToDashboard("U001", "1234");
        runScheduled(MyJobService.class);
        // The first run reports the device's position 31.95,35.91 to the server, and the same
        // values are then kept as the stored latitude and longitude.
        assertTrue(waitFor(() -> server.locationLog("U001").size() == 1));
        assertEquals("31.95,35.91", server.locationLog("U001").get(0));
        assertEquals("31.95", SharedPreferencesmanager.getLatitude(app));
        assertEquals("35.91", SharedPreferencesmanager.getLongtitude(app));

        runScheduled(MyJobService.class);   // same position: not reported again
        // waitFor cannot show that something never happens, so a second of settling gives a late
        // report time to arrive before the count is checked.
        settle(1000);
        assertEquals(1, server.locationLog("U001").size());

        // Only the longitude moves, from 35.91 to 35.95, and that alone produces the second log
        // entry.
        moveDeviceTo(31.95, 35.95);         // one coordinate changed is a change
        runScheduled(MyJobService.class);
        assertTrue(waitFor(() -> server.locationLog("U001").size() == 2));
        assertEquals("31.95,35.95", server.locationLog("U001").get(1));
    }

    @Test
    public void awbSweepDeletesTheAwbsTheServerTookAway() {
        loginToDashboard("U001", "1234");
        assertTrue(localAwbs().contains("AWB7001"));
        // Handing AWB7001 to another courier on the server is what the sweep must notice; the
        // three AWBs still assigned to U001 stay on the phone.
        server.reassign("AWB7001", "U002");
        runScheduled(MyJobService.class);
        assertTrue(waitFor(() -> !localAwbs().contains("AWB7001")));
        assertTrue(localAwbs().containsAll(Arrays.asList("AWB7002", "AWB7003", "AWB7004")));
    }

    @Test
    public void reUploadSendsTheUnacknowledgedDeliveryAndRefreshesThePendingList() {
        loginToDashboard("U001", "1234");
        // Saves a delivery with collection 0.0 on the phone only, so it waits in the queue that
        // getPIckupedInsertedResultOnLive reads until the job sends it.
        deliverOnThePhone("AWB7001", "0.0");
        server.reassign("AWB7102", "U001");   // new work for U001, only the refresh brings it
        runScheduled(MyJobService.class);
        // One run both uploads the waiting delivery, seen on the server as DELIVERED with Via 6,
        // and refetches the pending list, which is the only path by which AWB7102 reaches the
        // phone; the queue is empty afterwards.
        assertTrue(waitFor(() -> server.statusOf("AWB7001").equals("DELIVERED")));
        assertEquals("6", server.fieldOf("AWB7001", "Via"));
        assertTrue(waitFor(() -> localAwbs().contains("AWB7102")));
        assertTrue(new DatabaseHandlerSelect(app).getPIckupedInsertedResultOnLive().isEmpty());
    }

    @Test
    public void firebaseJobPushesAChangedLocation() throws Exception {
        loginToDashboard("U001", "1234");
        runScheduled(MyFirebaseservice.class);
        // The push is read back from the file that FirebaseDatabase.FILE_NAME names in the app's
        // files dir. Its Location node must hold exactly one child, and the test does not check
        // that child's key, so next() takes the single push.
        File tree = new File(app.getFilesDir(), FirebaseDatabase.FILE_NAME);
        assertTrue(waitFor(tree::exists));
        JSONObject location = new JSONObject(new String(Files.readAllBytes(tree.toPath()), StandardCharsets.UTF_8))
                .getJSONObject("Location");
        assertEquals(1, location.length());
        JSONObject push = location.getJSONObject(location.keys().next());
        assertEquals(31.95, push.getDouble("Latitude"), 1e-9);
        assertEquals(35.91, push.getDouble("Longtitude"), 1e-9);
        assertEquals("U001", push.getString("Userid"));
        // Userid carries the user code, and Description carries the user name stored at login.
        assertEquals(SharedPreferencesmanager.getUserName(app), push.getString("Description"));
    }

    @Test
    public void afterLogoutNeitherJobDoesAnything() {
        DashBoardActivity dashBoard = loginToDashboard("U001", "1234");
        NavigationView navigation = dashBoard.findViewById(R.id.nav_view);
        // Logout goes through the drawer item and the positive button of its confirm dialog;
        // reaching LoginActivity shows the session ended before the jobs run.
        dashBoard.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_logout));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        next(LoginActivity.class);
        runScheduled(MyJobService.class);
        runScheduled(MyFirebaseservice.class);
        // Both jobs still start, because runScheduled would fail if either were no longer pending;
        // 1.5 s lets any work finish, and neither a location entry nor a Firebase file may appear.
        settle(1500);
        assertTrue(server.locationLog("U001").isEmpty());
        assertFalse(new File(app.getFilesDir(), FirebaseDatabase.FILE_NAME).exists());
    }

    /** A job service the test started, and what its onStartJob answered (true: work still running). */
    private record Started(JobService service, boolean working) {
        /**
         * Turns true once the service has called jobFinished, as Robolectric's shadow records it;
         * working only tells whether onStartJob returned true.
         */
        boolean finished() {
            return shadowOf(service).getIsJobFinished();
        }
    }

    /** Finds the dashboard's periodic, network-bound job for the service and runs it once as the system would. */
    private Started runScheduled(Class<? extends JobService> service) {
        // Scans every pending job and matches on the service's class name; the first match is run,
        // after asserting that it is periodic and needs any network.
        List<JobInfo> pending = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        for (JobInfo info : pending) {
            if (info.getService().getClassName().equals(service.getName())) {
                assertTrue(info.isPeriodic());
                assertEquals(JobInfo.NETWORK_TYPE_ANY, info.getNetworkType());
                // JobParameters has no public constructor, so the platform's hidden one is called
                // by reflection. Only the job id, extras and transient extras come from the
                // JobInfo; every other argument is null, 0 or false. The argument types must match
                // that constructor exactly, or the call fails.
                JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class,
                        ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                        ClassParameter.from(int.class, info.getId()), ClassParameter.from(PersistableBundle.class, info.getExtras()),
                        ClassParameter.from(Bundle.class, info.getTransientExtras()), ClassParameter.from(ClipData.class, null),
                        ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                        ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                        ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                        ClassParameter.from(Network.class, null));
                // Each call creates a fresh service instance, so Started refers to the very
                // instance whose onStartJob ran here.
                JobService job = Robolectric.buildService(service).create().get();
                return new Started(job, job.onStartJob(params));
            }
        }
        // fail throws AssertionError, so the null return is never reached; it is there only
        // because the method must return a value.
        fail(service.getSimpleName() + " is not scheduled: " + pending);
        return null;
    }

    private List<String> localAwbs() {
        // getDeliveryAwbNo gives the phone's delivery AWBs joined by commas, and they are split
        // back into a list for contains checks.
        return Arrays.asList(new DatabaseHandlerSelect(app).getDeliveryAwbNo().split(","));
    }

    private void moveDeviceTo(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped one second ahead of the current clock before it replaces the GPS last
        // known location.
        location.setTime(System.currentTimeMillis() + 1000);
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    @Test
    public void eachJobRunsOnUntilItsCallbacksHaveEndedThenFinishes() {
        loginToDashboard("U001", "1234");
        Started firebase = runScheduled(MyFirebaseservice.class);
        // onStartJob answers true while the job is not yet finished, so the work goes on after the
        // call; the Firebase file exists by the time jobFinished has been called.
        assertTrue(firebase.working());
        assertFalse(firebase.finished());
        assertTrue(waitFor(firebase::finished));
        assertTrue(new File(app.getFilesDir(), FirebaseDatabase.FILE_NAME).exists());

        // Reassigning an AWB gives MyJobService sweep work as well, so its finish can be shown to
        // come only after both the location report and the deletion.
        server.reassign("AWB7001", "U002");
        Started job = runScheduled(MyJobService.class);
        assertTrue(job.working());
        assertFalse(job.finished());
        assertTrue(waitFor(job::finished));
        // finished only after both the location report and the AWB sweep have ended
        assertEquals(1, server.locationLog("U001").size());
        assertFalse(localAwbs().contains("AWB7001"));
    }

    @Test
    public void withoutLocationPermissionBothJobsFinishWithoutAReport() {
        loginToDashboard("U001", "1234");
        // as a device answers an app whose location permission was taken back
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager device = app.getSystemService(LocationManager.class);
        // Replaces the location service with a LocationManager built on the device manager's
        // internal mService; it lists only GPS and throws SecurityException on every last-location
        // read.
        shadowOf(app).setSystemService(Context.LOCATION_SERVICE, new LocationManager(app, ReflectionHelpers.getField(device, "mService")) {
            @Override
            public List<String> getAllProviders() {
                return List.of(LocationManager.GPS_PROVIDER);
            }

            @Override
            public Location getLastKnownLocation(String provider) {
                throw new SecurityException("no location permission");
            }
        });
        server.reassign("AWB7001", "U002");
        Started job = runScheduled(MyJobService.class);
        // Both jobs must still call jobFinished, and the sweep still deletes AWB7001, while no
        // report reaches the server or the Firebase file.
        assertTrue(waitFor(job::finished));
        assertFalse(localAwbs().contains("AWB7001"));
        Started firebase = runScheduled(MyFirebaseservice.class);
        assertTrue(waitFor(firebase::finished));
        assertTrue(server.locationLog("U001").isEmpty());
        assertFalse(new File(app.getFilesDir(), FirebaseDatabase.FILE_NAME).exists());
    }
}
