/*
 * Stand-in for Google Play services' LocationSettingsStates: whether GPS is
 * present and switched on, read from the device's LocationManager.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

public final class LocationSettingsStates {
    static final String EXTRA_GPS_USABLE = "com.google.android.gms.location.GPS_USABLE";

    private final boolean gpsPresent;
    private final boolean gpsUsable;

    LocationSettingsStates(boolean gpsPresent, boolean gpsUsable) {
        this.gpsPresent = gpsPresent;
        this.gpsUsable = gpsUsable;
    }

    static LocationSettingsStates of(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean present = manager != null && manager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
        return new LocationSettingsStates(present, present && manager.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    /** The states after a settings resolution; a missing intent gives nothing usable. */
    public static LocationSettingsStates fromIntent(Intent intent) {
        boolean usable = intent != null && intent.getBooleanExtra(EXTRA_GPS_USABLE, false);
        return new LocationSettingsStates(usable, usable);
    }

    public boolean isGpsPresent() {
        return gpsPresent;
    }

    public boolean isGpsUsable() {
        return gpsUsable;
    }
}
