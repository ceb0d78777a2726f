package sipl.APS.base.commonclasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Reads an id of this device for the login request. Newer Android versions refuse the phone's
 * IMEI to normal apps; then the Android id is used, and null when neither can be read.
 */
public class DeviceManager {

    private final Context context;

    public DeviceManager(Context context) {
        this.context = context;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDeviceId() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null && telephonyManager.getDeviceId() != null) {
                return telephonyManager.getDeviceId();
            }
        } catch (RuntimeException e) {
            // SecurityException on API 29+, or no telephony on this device
        }
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
