/*
 * An activity that checks whether the device's location settings meet a high-accuracy request
 * through Google Play services. It finishes with result code 123 and a "GPS_Result" extra of
 * "Success" or "Fail". onCreate starts the client connection and onConnected runs the settings
 * check. When the user must change settings, the system resolution dialog is shown and
 * onActivityResult turns its answer into the extra. newInstance stores the application context in
 * a static field and returns an object made with new, which is not a started activity.
 */
package sipl.APS.base.commonclasses;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class ConnectivitySettings extends Activity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code for the resolution dialog; onActivityResult matches it to pick up the user's
     * answer.
     */
    public static final int REQUEST_LOCATION =199 ;
    public static Context context;
    /**
     * The same Intent carries the "GPS_Result" extra on every finishing path.
     */
    Intent intent=new Intent();

    /**
     * Every outcome uses code 123, success or failure alike, so the caller must read the extra to
     * tell them apart.
     */
    int CONNECTION_SETTING_RESULT_CODE=123;
    NetworkInfo ni;
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    /**
     * Static, so the pending check from the latest onConnected stays reachable from outside any
     * instance.
     */
    public static PendingResult<LocationSettingsResult> result;

    public static ConnectivitySettings newInstance(Context context){

        ConnectivitySettings.context=context.getApplicationContext();
        return new ConnectivitySettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        // The connection completes later, and onConnected then starts the settings check.
        mGoogleApiClient.connect();
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Disconnecting here pairs with the connect in onCreate so the client does not outlive the
        // activity.
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public void onConnected(Bundle connectionHint){
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Intervals of 30 and 5 seconds describe the request being checked; no location updates
        // are requested here.
        mLocationRequest.setInterval(30 * 1000);
        mLocationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        // setAlwaysShow(true) asks for the enable-location dialog to be shown whenever resolution
        // is needed.
        builder.setAlwaysShow(true);
        result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                // Any status code without a case leaves the activity open with no result set.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // Location settings are already satisfied.
                        intent.putExtra("GPS_Result","Success");
                        ConnectivitySettings.this.setResult(CONNECTION_SETTING_RESULT_CODE,intent);
                        ConnectivitySettings.this.finish();

                        break;

                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(ConnectivitySettings.this, REQUEST_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            // If the resolution dialog cannot be launched, the check is reported
                            // as "Fail".
                            intent.putExtra("GPS_Result","Fail");
                            ConnectivitySettings.this.setResult(CONNECTION_SETTING_RESULT_CODE,intent);
                            ConnectivitySettings.this.finish();
                        }
                        break;

                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings cannot be changed on this device.
                        intent.putExtra("GPS_Result","Fail");
                        ConnectivitySettings.this.setResult(CONNECTION_SETTING_RESULT_CODE,intent);
                        ConnectivitySettings.this.finish();
                        break;

                }
            }
        });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("onActivityResult()", Integer.toString(resultCode));

        switch (requestCode) {

            case REQUEST_LOCATION:

                 // Result codes other than OK and CANCELED neither set a result nor finish the
                 // activity.
                 switch (resultCode){
                     case Activity.RESULT_OK:

                         intent.putExtra("GPS_Result","Success");
                         this.setResult(CONNECTION_SETTING_RESULT_CODE,intent);
                         ConnectivitySettings.this.finish();
                         break;

                     case Activity.RESULT_CANCELED:


                         intent.putExtra("GPS_Result","Fail");

                         this.setResult(CONNECTION_SETTING_RESULT_CODE,intent);
                         ConnectivitySettings.this.finish();
                         break;

                 }
        }
    }


    /**
     * A failed connection does nothing, so onConnected never runs and the activity stays open
     * without a result.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {


    }

    /**
     * A suspended connection is ignored and no result is set.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }
}
