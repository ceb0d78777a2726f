/*
 * Runs as a scheduled job that, for a logged-in user, starts three pieces of work. It reports the
 * device location to the API when it differs from the saved coordinates. It sends the stored
 * delivery AWB number to the API and deletes from the local database each AWB number the response
 * lists. It also re-uploads locally stored pickups through CommonUpload. The location report and
 * the AWB check are asynchronous and share the pendingWork counter: each reports its end through
 * workDone, and the second call finishes the job, with a reschedule if either asked for one. The
 * pickup uploads are not counted in pendingWork.
 */
package sipl.APS.support;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.format.Formatter;

import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sipl.APS.base.Sharedprefs.SharedPreferencesmanager;
import sipl.APS.base.activities.DashBoardActivity;
import sipl.APS.base.commonclasses.CommonUpload;
import sipl.APS.base.commonclasses.CustomNetworkConnectivity;
import sipl.APS.base.commonclasses.CustomVolley;
import sipl.APS.base.models.PickupModel;
import sipl.APS.base.sqlite.DatabaseHandlerDelete;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;
import sipl.APS.base.urls.AppURLS;

public class MyJobService extends JobService {

    /**
     * Filled only by the location callback and passed on to updatePosition.
     */
    public double latitude = 0.0;
    public double longitude = 0.0;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Pickups read from the local database at job start, replaced on each run.
     */
    private List<PickupModel> pickuponUploadList = new ArrayList<>();
    // The location report and the AWB check each end in workDone; the last of them finishes the job.
    private int pendingWork = 0;
    /**
     * OR of every reschedule request in the run; one true from either task is enough to
     * reschedule.
     */
    private boolean rescheduleWanted = false;

    @Override
    public boolean onStartJob(JobParameters params) {
        if (SharedPreferencesmanager.getUserCode(this) != null && !SharedPreferencesmanager.getUserCode(this).isEmpty()) {
            // Set to 2 before both calls below, because checkAwbNoStatus calls workDone
            // synchronously when offline, and the counter must not reach zero before the location
            // task has been counted.
            pendingWork = 2;
            registerForLocationUpdates(params);
            checkAwbNoStatus(new DatabaseHandlerSelect(getApplicationContext()).getDeliveryAwbNo(), params);
            // These uploads are fired without waiting and do not affect when the job finishes.
            pickuponUploadList = new DatabaseHandlerSelect(getApplicationContext()).getPIckupedInsertedResultOnLive();
            if (pickuponUploadList.size()>0){
                for (PickupModel mDetail : pickuponUploadList) {
                    new CommonUpload(getApplicationContext(),"").UploadonLive(mDetail);
                }
            }
            // The job stays running until the location report and the AWB check have ended.
            return true;
        }
        return false;
    }

    /** Ends one piece of the job's work; the last one finishes the job, rescheduled if any asked. */
    private void workDone(JobParameters params, boolean reschedule) {
        // Worked case: the location task ends with false, so pendingWork goes from 2 to 1 and
        // nothing is finished. The AWB check then ends with true, making rescheduleWanted true and
        // pendingWork 0, which calls jobFinished(params, true).
        rescheduleWanted = rescheduleWanted || reschedule;
        if (--pendingWork == 0) {
            jobFinished(params, rescheduleWanted);
        }
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning true asks the system to reschedule the job if it is stopped before workDone
        // finishes it.
        return true;
    }

    /**
     * Posts callType 27 with the AWB number; each row of the response's "Table" array names an AWB
     * number to remove from the local database.
     */
    private void checkAwbNoStatus(String awbNo, final JobParameters jobParameters) {
        CustomNetworkConnectivity customNetworkConnectivity = CustomNetworkConnectivity.getInstance();
        boolean isConnected = customNetworkConnectivity.checkInternetConnection(getApplicationContext());
        // Offline counts as finished for this task, without a reschedule.
        if (isConnected) {
            HashMap<String, String> params = new HashMap<>();
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
            params.put("AccessKey", AppURLS.AccessKey);
            params.put("userID", SharedPreferencesmanager.getUserCode(getApplicationContext()));
            params.put("password", "");
            params.put("AWBNo", awbNo);
            params.put("imeino", "");
            params.put("callType", "27");
            params.put("ipAddress", ip);
            params.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(getApplicationContext()));
            CustomVolley.getInstance().postVolley(getApplicationContext(), AppURLS.BASEURL, params, DashBoardActivity.TAG, new CustomVolley.IRequestCallbacks() {

                @Override
                public void onStringResponse(String response) {
                    // An empty or null response ends the check without a reschedule and deletes
                    // nothing.
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // An "Error" key ends the check and requests a reschedule.
                            if (jsonObject.has("Error")) {
                                workDone(jobParameters, true);
                                return;
                            }

                            JSONArray tableArray = jsonObject.getJSONArray("Table");
                            // Deletes one AWB number per row; rows already processed stay deleted
                            // if a later row throws.
                            for (int Pos = 0; Pos < tableArray.length(); Pos++) {
                                JSONObject jsonObject1 = tableArray.getJSONObject(Pos);
                                new DatabaseHandlerDelete(getApplicationContext()).deleteAwbNo(jsonObject1.getString("AwbNo"));
                            }
                            workDone(jobParameters, false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            workDone(jobParameters, true);
                        }
                    } else {
                        workDone(jobParameters, false);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    error.getMessage();
                    workDone(jobParameters, true);
                }
            });
        } else {
            workDone(jobParameters, false);
        }
    }

    private FusedLocationProviderClient getFusedLocationProviderClient() {
        if (mFusedLocationClient == null) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getApplicationContext());
        }
        return mFusedLocationClient;
    }

    /**
     * Asks once for the cached last location; a changed fix hands this task's ending over to
     * updatePosition.
     */
    void registerForLocationUpdates(final JobParameters parameters) {
        final FusedLocationProviderClient fusedLocationProviderClient = getFusedLocationProviderClient();
        Looper looper = Looper.myLooper();
        if (fusedLocationProviderClient != null) {
            try {
                fusedLocationProviderClient.getLastLocation().addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(@NonNull Task<Location> task) {
                        // A failed task (no permission, location off) has no result to read.
                        Location location = task.isSuccessful() ? task.getResult() : null;

                        // A zero longitude counts as no fix. Either coordinate differing triggers
                        // a report: with saved 12.5/77.1, a new 12.5/77.3 is reported. The return
                        // skips the workDone below because updatePosition ends this task itself.
                        if (location != null && location.getLongitude() != 0.0) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();

                            if (latitude
                                    != Double
                                    .parseDouble(SharedPreferencesmanager
                                            .getLatitude(getApplicationContext())) || longitude
                                    != Double.parseDouble(SharedPreferencesmanager
                                    .getLongtitude(getApplicationContext()))) {
                                updatePosition(latitude, longitude, "", parameters);
                                return;
                            }
                        }
                        // No fix or an unchanged position ends this task without a reschedule.
                        workDone(parameters, false);
                    }
                });

            } catch (SecurityException e) {
                e.getMessage();
                workDone(parameters, false);
            }


        }
    }

    /**
     * Saves the coordinates locally, then posts them with callType 9. Every outcome ends in one
     * workDone call for the location task.
     */
    public void updatePosition(double latitutude, double longitutude, final String routeId, final JobParameters jobParameters) {
        CustomNetworkConnectivity customNetworkConnectivity = CustomNetworkConnectivity.getInstance();
        boolean isConnected = customNetworkConnectivity.checkInternetConnection(getApplicationContext());
        if (isConnected) {
            HashMap<String, String> params = new HashMap<>();
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            String ip = Formatter.formatIpAddress(wm.getConnectionInfo()
                    .getIpAddress());
            // The coordinates are written before the request is sent, so they stay stored even
            // when the post later fails; commit writes synchronously.
            SharedPreferences.Editor editor = getSharedPreferences("Login", MODE_PRIVATE)
                    .edit();
            editor.putString("Latitude", String.valueOf(latitutude));
            editor.putString("Longtitude", String.valueOf(longitutude));
            editor.commit();
            params.put("AccessKey", AppURLS.AccessKey);
            params.put("userID", SharedPreferencesmanager.getUserCode(getApplicationContext()));
            params.put("password", "");
            params.put("imeino", "");
            params.put("callType", "9");
            params.put("Latitude", String.valueOf(latitutude));
            params.put("Longitude", String.valueOf(longitutude));
            params.put("ipAddress", ip);
            params.put("LanguageCode", SharedPreferencesmanager.getLanguageCode(getApplicationContext()));

            CustomVolley.getInstance().postVolley(getApplicationContext(), AppURLS.BASEURL, params, DashBoardActivity.TAG, new CustomVolley.IRequestCallbacks() {

                @Override
                public void onStringResponse(String response) {
                    if (response != null && !response.isEmpty()) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.has("Error")) {
                                workDone(jobParameters, true);
                                return;
                            }

                            JSONArray tableArray = jsonObject.getJSONArray("Table");

                            // Only the first row is read: a "Status" of "1" in any letter case
                            // requests a reschedule, and any other value finishes without one. A
                            // missing "Table" or "Status" throws and is handled by the catch
                            // below.
                            JSONObject jsonObject1 = tableArray.getJSONObject(0);
                            workDone(jobParameters, jsonObject1.getString("Status").equalsIgnoreCase("1"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            workDone(jobParameters, true);
                        }

                    } else {
                        workDone(jobParameters, false);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    error.getMessage();
                    workDone(jobParameters, true);
                }
            });


        } else {
            // When offline, nothing is saved or sent, and the task ends without a reschedule.
            workDone(jobParameters, false);
        }
    }
}
