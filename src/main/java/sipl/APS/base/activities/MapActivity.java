/*
 * Shows the pending stops as markers on a map, after a location permission check. onCreate
 * prepares the database handler and the MapView, then routes through the permission dispatcher.
 * Once the permission is held, checkGPS waits for the map and drops one numbered marker per stop
 * that has readable coordinates. The rationale, denied and never-ask handlers answer with
 * localized dialogs or a toast, and every way of refusing closes the screen. The activity forwards
 * each lifecycle call to the MapView, and passes permission results back to the dispatcher.
 */
package sipl.APS.base.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;
import sipl.APS.R;
import sipl.APS.base.commonclasses.CustomAlertDialog;
import sipl.APS.base.models.PickupModel;
import sipl.APS.base.sqlite.DatabaseHandlerSelect;

/**
 * Route map: once the location permission is held, shows the pending stops on a map as markers,
 * numbered in visiting order (OrderPacket).
 */
@RuntimePermissions
public class MapActivity extends AppCompatActivity {

    /**
     * The map only renders if the activity passes it each lifecycle call: onCreate, onResume,
     * onPause and onDestroy below.
     */
    MapView mapView;
    /**
     * Supplies the stops and the localized text of every dialog and toast, so it must exist before
     * the permission check can reach any handler.
     */
    DatabaseHandlerSelect dbSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        dbSelect = new DatabaseHandlerSelect(this);
        mapView = (MapView) findViewById(R.id.mapView);
        // Must run before getMapAsync, which checkGPS may call on the very next line.
        mapView.onCreate(savedInstanceState);
        // With the permission already held, checkGPS runs at once; otherwise the system prompt or
        // the rationale dialog comes first.
        MapActivityPermissionsDispatcher.checkGPSWithPermissionCheck(this);
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void checkGPS() {
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Removes markers from an earlier callback so that a repeated ready call does not
                // draw every stop twice.
                googleMap.clear();
                // The list comes in visiting order, so index i gives each marker its number.
                List<PickupModel> stops = dbSelect.GetPODDeliveryListfromMAp();
                LatLng first = null;
                for (int i = 0; i < stops.size(); i++) {
                    PickupModel stop = stops.get(i);
                    try {
                        // Coordinates are stored as text; a value that is not a number throws and
                        // the catch below skips the stop.
                        LatLng position = new LatLng(Double.parseDouble(stop.Latitude), Double.parseDouble(stop.Longitude));
                        // Pickups ("P" in any case) are shown by order number, and every other
                        // stop by AWB number.
                        String id = stop.PickupDelivery.equalsIgnoreCase("P") ? stop.OrderNo : stop.AWBNo;
                        // Skipped stops still use up a number: if the second stop has no location,
                        // the markers read "1." and "3.", matching the list positions.
                        googleMap.addMarker(new MarkerOptions().position(position).title((i + 1) + ". " + id).snippet(stop.Shipper_Tel_Num));
                        // Keeps the first stop that actually got a marker, which may not be list
                        // entry 0.
                        if (first == null) {
                            first = position;
                        }
                    } catch (NumberFormatException e) {
                        // a stop without a location has no marker
                    }
                }
                // With no drawable stop the camera stays at the map's default view; otherwise it
                // centres on the first marker at zoom level 12.
                if (first != null) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(first, 12f));
                }
            }
        });
    }

    /**
     * DENY cancels the pending request and ALLOW goes on to the system prompt; the dialog text
     * comes from dbSelect.
     */
    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void checkGPSOnShowRationale(final PermissionRequest request) {
        AlertDialog alertDialog = CustomAlertDialog.getInstance().customAlertDialog(this,
                dbSelect.getLanguageData("App permission!"),
                dbSelect.getLanguageData("Location permission is required for getting location!"), true,
                dbSelect.getLanguageData("DENY"), new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        request.cancel();
                    }
                }, dbSelect.getLanguageData("ALLOW"), new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        request.proceed();
                    }
                });
        alertDialog.show();
    }

    /**
     * Without the permission there is nothing to show, so the screen closes after the toast.
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void checkGPSOnPermissionDenied() {
        Toast.makeText(this, dbSelect.getLanguageData("Location permission denied!"), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * The system no longer prompts in this state, so the only way forward is the app's settings
     * page, and both buttons close the map.
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void checkGPSOnNeverAskAgain() {
        AlertDialog alertDialog = CustomAlertDialog.getInstance().customAlertDialog(this,
                dbSelect.getLanguageData("App Permission Required!"),
                dbSelect.getLanguageData("Location permission denied with never ask again!"), true,
                dbSelect.getLanguageData("CANCEL"), new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        finish();
                    }
                }, dbSelect.getLanguageData("OKAY"), new CustomAlertDialog.CustomClickListener() {
                    @Override
                    public void onCustomClick() {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package" URI with this app's package name opens this app's details
                        // page rather than the general settings list.
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        finish();
                    }
                });
        alertDialog.show();
    }

    /**
     * Forwarding is required: without it the dispatcher never learns the answer, and neither
     * checkGPS nor the refusal handlers run.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MapActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // Pause and destroy reach the MapView before super, the reverse of onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
