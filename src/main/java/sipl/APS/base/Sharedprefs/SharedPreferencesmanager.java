/*
 * Reads saved login, scan and language values straight from Android shared preferences and holds
 * no state of its own, so each call re-reads the named file through the given context. A missing
 * key gives a per-method default rather than an error: null, "", "0.0" or 0. Only removeSession
 * writes, and it clears the login file alone.
 */
package sipl.APS.base.Sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static accessors over the "Login", "Pickup" and "Language" preference files, opened in private
 * mode.
 */
public class SharedPreferencesmanager {

    /**
     * True whenever the "Initialized" key exists in "Login", whatever its value; after
     * removeSession it returns false.
     */
    public static boolean getSharedPreferencesExitances(Context context) {
        return context.getSharedPreferences("Login", Context.MODE_PRIVATE).contains("Initialized");
    }

    /**
     * Returns null when no user code was saved, so callers must check for null before using it;
     * the next four getters behave the same.
     */
    public static String getUserCode(Context context) {
        return context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("UserCode", null);
    }

    public static String getScannerCode(Context context) {
        return context.getSharedPreferences("Pickup", Context.MODE_PRIVATE).getString("ScanAwbNo", null);
    }

    public static String getUserName(Context context) {
        return context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("UserName", null);
    }

    public static String getHubCode(Context context) {
        return context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("BCode", null);
    }

    public static String getEmailID(Context context) {
        return context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("EmailId", null);
    }

    /**
     * Coordinates are kept as strings; "0.0" is returned when none was saved.
     */
    public static String getLatitude(Context context) {
        return context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("Latitude", "0.0");
    }

    /**
     * Returns 0 when no ID was saved.
     */
    public static int getLoginDetailsID(Context context) {
        return context.getSharedPreferences("Login", Context.MODE_PRIVATE).getInt("LoginDetailsID", 0);
    }

    public static String getExternalDevice(Context context) {
        return context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("ExternalDevice", "");
    }

    public static String getDeviceID(Context context) {
        return context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("DeviceID", "");
    }

    public static String getLanguage(Context context) {
        return context.getSharedPreferences("Language", Context.MODE_PRIVATE).getString("Language", "");
    }

    public static String getLanguageCode(Context context) {
        return context.getSharedPreferences("Language", Context.MODE_PRIVATE).getString("LanguageCode", "");
    }

    public static String getPendingListType(Context context) {
        return context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("PendingListType", "");
    }

    /**
     * The key is read exactly as spelled here, so whatever writes it must use the same spelling.
     */
    public static String getLongtitude(Context context) {
        return context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("Longtitude", "0.0");
    }

    public static String getLoginDate(Context context) {
        return context.getSharedPreferences("Login", Context.MODE_PRIVATE).getString("LoginDate", "");
    }

    /**
     * Empties only "Login", leaving "Pickup" and "Language" intact; commit writes to disk
     * synchronously on the calling thread.
     */
    public static void removeSession(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("Login", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }
}
