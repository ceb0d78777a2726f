/*
 * Stand-in for Google Play services' SettingsClient: the location settings fit when the device's GPS
 * provider is on; when it is off, the answer asks for a resolution that opens the location settings.
 */
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        Status status = status(context);
        if (status.isSuccess()) {
            return Tasks.forResult(new LocationSettingsResponse(LocationSettingsStates.of(context)));
        }
        return Tasks.forException(new ResolvableApiException(status));
    }

    static Status status(Context context) {
        LocationSettingsStates states = LocationSettingsStates.of(context);
        if (states.isGpsUsable()) {
            return new Status(LocationSettingsStatusCodes.SUCCESS);
        }
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
        return new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "GPS is off",
                PendingIntent.getActivity(context, 0, intent, flags));
    }
}
