/*
 * Runs the launch screen. It loads translated labels, clears yesterday's session and packet data,
 * then asks for location and phone-state permissions through the dispatcher class. Once the
 * permissions are granted, a Google API client connects, and onConnected checks whether location
 * settings can serve a high-accuracy request and a balanced-power request, prompting the user to
 * switch them on if needed. When GPS is usable, a version check posts callType 28 to the server.
 * Depending on the returned status and version, it shows an update prompt, runs a second check
 * with callType 29, or after a two-second delay opens the dashboard or login screen according to
 * whether a stored session exists.
 */
package sipl.APS.base.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import sipl.APS.R;
import sipl.APS.base.Sharedprefs.SharedPreferencesmanager;
import sipl.APS.base.commonclasses.AlertDialogManager;
import sipl.APS.base.commonclasses.CustomAlertDialog;
import sipl.APS.base.commonclasses.CustomDatePicker;
import sipl.APS.base.commonclasses.CustomVolley;
import sipl.APS.base.commonclasses.ICustomClickListener;
import sipl.APS.base.sqlite.DatabaseHandlerDelete;
import sipl.APS.base.urls.AppURLS;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;

/**
 * Pairs this class with SplashActivityPermissionsDispatcher for the permissions library. The
 * dispatcher calls the annotated methods below from the same package, so they must not be private.
 */
@RuntimePermissions
public class SplashActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener {


    /**
     * Both requests are built in onConnected and are only used to ask the settings client whether
     * the device settings satisfy them; this class requests no location updates with them.
     */
    LocationRequest mLocationRequestBalancedPowerAccuracy,mLocationRequestHighAccuracy;
    /**
     * Passed to startResolutionForResult and matched again in onActivityResult to recognise the
     * answer to the location settings prompt.
     */
    static final int REQUEST_CHECK_SETTINGS = 999;

    GoogleApiClient mGoogleApiClient;


    TextView tv_designedBy;
    String designedby = "";
    public static int Splash_Time = 3000;
    /**
     * Translated labels shown in the permission dialogs, the GPS dialogs and the toasts;
     * getChangeTextonLabel fills them from the language table.
     */
    String AppPermisiion = "", Allow = "", Deny = "", LocationPer = "", LocationDenied = "", Msg = "", alertMsg = "", Okay = "", Cancel = "", GPSOn = "", GPSOff = "";
    /**
     * English source texts, assigned in onCreate, that serve as lookup keys for the translated
     * labels in the fields above.
     */
    String AppPermisiions = "", Allows = "", Denys = "", LocationPers = "", LocationDenieds = "", Msgs = "", alertMsgs = "", Okays = "", Cancels = "", GPSOns = "", GPSOffs = "";

    public static final String TAG = SplashActivity.class.getSimpleName();


    AlertDialogManager alertDialogManager;
    AlertDialog alertDialog;

    Dialog pd;

    /**
     * Installed versionName parsed as a number. Both version checks send it to the server, and the
     * first check compares it with the returned AndroidVersion.
     */
    double currentVersion;
    private DatabaseHandlerSelect dbSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        dbSelect = new DatabaseHandlerSelect(this);
        alertDialogManager = new AlertDialogManager(SplashActivity.this);

        tv_designedBy = (TextView) findViewById(R.id.tv_designedBy);


        AppPermisiions = "App Permission Required!";

        Allows = "ALLOW";

        Denys = "DENY";

        LocationPers = "Location permission is required for getting location!";
        LocationDenieds = "Location permission denied!";
        Msgs = "App permission!";
        alertMsgs = "Location permission denied with never ask again!";
        Cancels = "CANCEL";
        Okays = "OKAY";
        GPSOffs = "GPS is OFF!";
        GPSOns = "GPS is ON!";


        // Must run after the source texts above are assigned, because each lookup uses one of them
        // as its key.
        getChangeTextonLabel();

        /** Remove session data on next day **/
        if (SharedPreferencesmanager.getSharedPreferencesExitances(SplashActivity.this)) {

            // The stored login date and today's date are compared as strings, ignoring case. Any
            // difference, such as a login dated yesterday, logs the user out and deletes all
            // stored packets before the permission flow starts.
            String loginDate = SharedPreferencesmanager.getLoginDate(SplashActivity.this);
            String currentDate = new CustomDatePicker(SplashActivity.this).getCurrentDate();
            if (!loginDate.equalsIgnoreCase(currentDate)) {
                SharedPreferencesmanager.removeSession(SplashActivity.this);
                new DatabaseHandlerDelete(SplashActivity.this).deleteAllPAcket();
            }
        }

        // Starts the permission flow. The dispatcher either calls startGPS at once, shows the
        // rationale, or requests the permissions and answers later through
        // onRequestPermissionsResult.
        SplashActivityPermissionsDispatcher.startGPSWithPermissionCheck(this);
    }

    /**
     * Called once location settings are confirmed usable, from onConnected or from
     * onActivityResult. It posts the installed version and reads the first row of the Table array
     * in the JSON reply.
     */
    public void getCurrentVersionOnPlayStore() {

        // If the package lookup fails, currentVersion keeps its previous value, which is 0.0 on
        // first use.
        try {
            currentVersion = Double.parseDouble(getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("AccessKey", AppURLS.AccessKey);
        // callType selects the server operation: 28 here and 29 in CheckAndroidVersionOnLive. Both
        // calls send the same access key and version.
        map.put("callType", "28");
        map.put("Version", String.valueOf(currentVersion));

        CustomVolley.getInstance().postVolley(SplashActivity.this, AppURLS.BASEURL, map, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("Table");
                        JSONObject jsonobject = jsonArray.getJSONObject(0);

                        int status = jsonobject.getInt("Status");

                        // Status 1 means the server returned its version; any other status shows
                        // the update prompt.
                        if (status == 1) {
                            double AndroidVersion = Double.parseDouble(jsonobject.getString("AndroidVersion"));
                            // Example: with installed 1.2 and a server value of 1.2 or 1.3, both
                            // cases go straight to navigation. With installed 1.3 and a server
                            // value of 1.2, the second check with callType 29 runs.
                            if (AndroidVersion == currentVersion) {
                                startActivity();
                            } else if (AndroidVersion > currentVersion) {
                                startActivity();
                            } else if (AndroidVersion < currentVersion) {
                                CheckAndroidVersionOnLive();
                            }

                        } else {
                            ShowAlertDialog();
                        }

                    } catch (Exception e) {
                        // Parse failures, such as a missing Table key or an empty array, land
                        // here. They show a dialog whose buttons do nothing, so the splash screen
                        // stays open.
                        e.printStackTrace();
                        alertDialogManager.showDialog("Error", e.toString(), false, new ICustomClickListener() {
                            @Override
                            public void onClick() {
                            }
                        }, new ICustomClickListener() {
                            @Override
                            public void onClick() {

                            }
                        });
                    }
                } else {
                    // An empty reply also leaves the user on the splash screen behind an error
                    // dialog.
                    showMessage("Response is Empty.");
                }
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                // Network failures show the Volley error text and likewise stop the launch at the
                // splash screen.
                alertDialogManager.showDialog("Error", e.toString(), false, new ICustomClickListener() {
                    @Override
                    public void onClick() {
                    }
                }, new ICustomClickListener() {
                    @Override
                    public void onClick() {

                    }
                });
            }
        });
    }

    /**
     * Shows an error dialog with a single OK button that dismisses it. The dialog is kept in the
     * alertDialog field so that the click handler can reach it, which means each call replaces the
     * reference held by earlier ones.
     */
    public void showMessage(String msg) {

        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(SplashActivity.this, "Error", msg, false, null, null, "OK", new CustomAlertDialog.CustomClickListener() {
            @Override
            public void onCustomClick() {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Update prompt: UPDATE opens the store page and NOT NOW just closes. Both end with
     * finishAffinity, which closes this activity and the ones below it in the task, so the launch
     * never continues from here.
     */
    public void ShowAlertDialog() {

        String negativeBtnLbl = "NOT NOW";
        String positivebtnLbl = "UPDATE";
        String title = "Update App!";
        String message = "New Version of App is available in Google Play Store. You are using an older version of app!";

        alertDialogManager.showDialogWithButtonTitle(positivebtnLbl, negativeBtnLbl,title, message , true, new ICustomClickListener() {
            @Override
            public void onClick() {
                // The market scheme with this app's package name targets the store listing of this
                // app.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finishAffinity();
            }
        }, new ICustomClickListener() {
            @Override
            public void onClick() {

                finishAffinity();
            }
        });
    }

    // Loads the translated labels from the language table
    private void getChangeTextonLabel() 
	{
        // The designer label uses its own text as the lookup key; each remaining label is looked
        // up by the source text assigned in onCreate.
        tv_designedBy.setText(dbSelect.getLanguageData("Designed By - Sagar Informatics Pvt. Ltd."));
        AppPermisiion = dbSelect.getLanguageData(AppPermisiions);
        Allow = dbSelect.getLanguageData(Allows);
        Deny = dbSelect.getLanguageData(Denys);
        LocationPer = dbSelect.getLanguageData(LocationPers);
        LocationDenied = dbSelect.getLanguageData(LocationDenieds);
        Msg = dbSelect.getLanguageData(Msgs);
        alertMsg = dbSelect.getLanguageData(alertMsgs);
        Cancel = dbSelect.getLanguageData(Cancels);
        Okay = dbSelect.getLanguageData(Okays);
        GPSOn = dbSelect.getLanguageData(GPSOns);
        GPSOff = dbSelect.getLanguageData(GPSOffs);
    }

    /**
     * Overloads the framework's startActivity by name only. With no argument, it waits 2000 ms on
     * a Handler bound to the current thread's looper and then opens the next screen.
     */
    public void startActivity() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The session is checked when the delay ends, so a session that onCreate removed
                // as out of date leads to LoginActivity.
                if (SharedPreferencesmanager.getSharedPreferencesExitances(SplashActivity.this)) {

                    gotoActivity(SplashActivity.this, DashBoardActivity.class);
                } else {

                    gotoActivity(SplashActivity.this, LoginActivity.class);
                }
            }
        }, 2000);
    }

    /*
    *
    * Function To Navigate to Another Class
    * @param packageContext
    * @param cls
    *
    * */
    private void gotoActivity(Activity packageContext,
                              Class<?> cls) {
        Intent intent = new Intent(packageContext, cls);
        startActivity(intent);
        // finish removes the splash screen so that Back from the next screen does not return here.
        finish();
    }


    /**
     * Runs only with all three permissions granted. It builds a client for the location services
     * API with this activity as its callback target, so results arrive in onConnected or
     * onConnectionFailed.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE})
    public void startGPS() {

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        mGoogleApiClient.connect();
    }

    /**
     * Shown when the system advises explaining the request. DENY cancels, which through the
     * dispatcher toasts the denial and finishes, and then this handler also calls finish. ALLOW
     * proceeds to the system permission dialog.
     */
    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE})
    void showRationaleForLocation(final PermissionRequest request) {

        alertDialog = CustomAlertDialog.getInstance().customAlertDialog(SplashActivity.this,
                AppPermisiion,
                LocationPer,
                true,
                Deny, new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        request.cancel();
                        finish();
                    }
                }, Allow, new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        request.proceed();
                    }
                });
        // Skips showing when the factory returned no dialog or the dialog is already visible.
        if (null != alertDialog) {
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        }

    }


    /**
     * Any plain denial ends the launch: the translated denied text is toasted and the activity
     * closes.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE})
    void showDeniedForLocation() {
        Toast.makeText(SplashActivity.this, LocationDenied, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Reached when the permissions were denied and the system will no longer show its prompt. OKAY
     * opens this app's settings page so the user can grant them by hand; CANCEL is given no
     * listener.
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE})
    void showNeverAskForLocation() {

        AlertDialog alertDialog = CustomAlertDialog.getInstance().customAlertDialog(SplashActivity.this,
                Msg,
                alertMsg,
                true,
                Cancel,
                null, Okay, new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package URI built from this app's package name makes the settings
                        // screen open this app's details.
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        finish();
                    }
                });

        if (null != alertDialog) {
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }

    /**
     * Forwards the result to the dispatcher, which matches its own request code and routes to
     * startGPS or to a denial handler.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SplashActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {

        // Both requests ask for a 30-second interval, and for updates no faster than one second
        // apart. The settings client only checks whether the device can meet them.
        mLocationRequestHighAccuracy = LocationRequest.create();
        mLocationRequestHighAccuracy.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequestHighAccuracy.setInterval(30 * 1000);
        mLocationRequestHighAccuracy.setFastestInterval(1 * 1000);

        mLocationRequestBalancedPowerAccuracy = LocationRequest.create();
        mLocationRequestBalancedPowerAccuracy.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        mLocationRequestBalancedPowerAccuracy.setInterval(30 * 1000);
        mLocationRequestBalancedPowerAccuracy.setFastestInterval(1 * 1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequestHighAccuracy);
        builder.addLocationRequest(mLocationRequestBalancedPowerAccuracy);

        // Bluetooth LE is not needed for these requests, so the settings check does not require
        // it.
        builder.setNeedBle(false);
        Task<LocationSettingsResponse> task = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
        task.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task<LocationSettingsResponse> task) {

                try
                {

                    // getResult throws ApiException when the settings are not met. On success, the
                    // version check runs only if GPS is both present and usable.
                    LocationSettingsResponse response = task.getResult(ApiException.class);
                    if(response.getLocationSettingsStates().isGpsPresent() &&
                            response.getLocationSettingsStates().isGpsUsable()){
                        getCurrentVersionOnPlayStore();
                    }

                } catch (ApiException exception) {

                    switch (exception.getStatusCode()) {
                        // Only RESOLUTION_REQUIRED asks the user. Other status codes, and failures to
                        // start the resolution, are shown as an error.
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                            // Ask the user to switch location settings on
                            try {
                                ResolvableApiException resolvable = (ResolvableApiException) exception;
                                // The user's answer to the settings dialog comes back in
                                // onActivityResult with REQUEST_CHECK_SETTINGS.
                                resolvable.startResolutionForResult(SplashActivity.this, REQUEST_CHECK_SETTINGS);
                            } catch (IntentSender.SendIntentException e) {
                                showMessage(e.toString());
                            } catch (ClassCastException e) {
                                showMessage(e.toString());
                            }
                            break;
                        default:
                            showMessage(exception.toString());
                    }

                }

            }
        });
    }


    @Override
    public void onConnectionSuspended(int i) {

        // Reconnects only when the client exists and is not already connected.
        if (null != mGoogleApiClient && !mGoogleApiClient.isConnected())
            mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

        // A failure is shown, as the ConnectionResult's text, only while the client is still
        // disconnected.
        if (null != mGoogleApiClient && !mGoogleApiClient.isConnected())
            showMessage(connectionResult.toString());
    }

    @Override
    protected void onDestroy() {
        // The null check covers the case where the permissions were never granted, so startGPS
        // never created a client.
        if (null != mGoogleApiClient)
            mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    /**
     * Handles only the settings prompt. RESULT_OK runs the version check and toasts the GPS-on
     * label. RESULT_CANCELED toasts the GPS-off label and closes the activity. Other request codes
     * do nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        final LocationSettingsStates states = LocationSettingsStates.fromIntent(data);

        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                if (resultCode == RESULT_OK) {
                    getCurrentVersionOnPlayStore();
                    Toast.makeText(SplashActivity.this, GPSOn, Toast.LENGTH_SHORT).show();

                }
                if (resultCode == RESULT_CANCELED) {
                    Toast.makeText(SplashActivity.this, GPSOff, Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    /**
     * Second server check, reached when the installed version is newer than the one the server
     * reported. Status 0 shows the server's Msg and closes the screen on the first button; any
     * other status navigates onward through startActivity after the usual delay.
     */
    public void CheckAndroidVersionOnLive( ) {

        try {
            currentVersion = Double.parseDouble(getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("AccessKey", AppURLS.AccessKey);
        map.put("callType", "29");
        map.put("Version", String.valueOf(currentVersion));

        CustomVolley.getInstance().postVolley(SplashActivity.this, AppURLS.BASEURL, map, TAG, new CustomVolley.IRequestCallbacks() {
            @Override
            public void onStringResponse(String response) {
                // In this check, an empty or null reply shows nothing, and the splash screen stays
                // as it is.
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("Table");
                        JSONObject jsonobject = jsonArray.getJSONObject(0);

                        int status = jsonobject.getInt("Status");

                        if (status == 0) {
                            alertDialogManager.showDialog("Status", jsonobject.getString("Msg"), false, new ICustomClickListener() {
                                @Override
                                public void onClick() {
                                    finish();
                                }
                            }, new ICustomClickListener() {
                                @Override
                                public void onClick() {

                                }
                            });
                        } else {
                            startActivity();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        alertDialogManager.showDialog("Error", e.toString(), false, null, null);
                    }
                }
            }

            // Network errors are shown as in the first check.
            @Override
            public void onErrorResponse(VolleyError error) {
                alertDialogManager.showDialog("Error", error.toString(), false, null, null);
            }
        });
    }
}
