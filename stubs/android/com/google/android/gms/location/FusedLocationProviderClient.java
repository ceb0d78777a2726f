/*
 * Stand-in for Google Play services' FusedLocationProviderClient: the last location is the newest
 * last known fix of the device's LocationManager providers.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Location> getLastLocation() {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location newest = null;
            // Picks the newest last known fix of all providers; the real client asks Play
            // services' fused provider instead.
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return Tasks.forResult(newest);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }
}
