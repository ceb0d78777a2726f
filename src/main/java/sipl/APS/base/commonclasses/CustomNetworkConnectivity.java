/*
 * Answers connectivity questions through the system ConnectivityManager and keeps no state beyond
 * the eager singleton. checkInternetConnection reports whether the mobile or Wi-Fi network is
 * connected, while isNetworkFast and getNetworkInfo read the currently active network and pass its
 * type and subtype to a private static classifier or to a label builder. The label from
 * getNetworkInfo becomes the message of CustomAlertDialog.customNetworkInfoDialog. Each public
 * method returns false or a fixed fallback text when the manager or the active network is
 * unavailable.
 */
package sipl.APS.base.commonclasses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

public class CustomNetworkConnectivity {
    private static CustomNetworkConnectivity instance = new CustomNetworkConnectivity();

    private CustomNetworkConnectivity() {

    }

    public static CustomNetworkConnectivity getInstance() {
        return instance;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("MissingPermission")
    public boolean checkInternetConnection(@NonNull Context context) {
        boolean isNetworkAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            //  Check Mobile or Wi-Fi connection
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wiFiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobileNetwork != null && mobileNetwork.getState() == NetworkInfo.State.CONNECTED)
                    || (wiFiNetwork != null && wiFiNetwork.getState() == NetworkInfo.State.CONNECTED))
                isNetworkAvailable = true;
        }
        return isNetworkAvailable;
    }

    /**
     * Uses the active network instead of checking each type and returns false when there is none;
     * its type and subtype go to the static overload below.
     */
    public boolean isNetworkFast(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null)
                return false;
            return isNetworkFast(activeNetwork.getType(), activeNetwork.getSubtype());
        }
        return false;
    }

    /**
     * Returns a readable label with a typical speed range for the active network, or the fixed
     * fallback text when the manager or an active network is missing.
     */
    public String getNetworkInfo(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm!=null){
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null)
                return getNetworkTypeAndSpeed(activeNetwork.getType(),activeNetwork.getSubtype());
        }
        return "Unable to determine speed of network!";
    }

    private String getNetworkTypeAndSpeed(int type,int subType){
        // Starts as the unknown label, which is what any type other than Wi-Fi or mobile returns;
        // Wi-Fi gets a label without a speed. Example: TYPE_MOBILE with subtype NETWORK_TYPE_LTE
        // gives "NETWORK_TYPE_LTE 10+ Mbps".
        String networkInfo ="NETWORK_TYPE Unknown ";
        if(type == ConnectivityManager.TYPE_WIFI){
            networkInfo ="NETWORK_TYPE WIFI";
        }else if(type == ConnectivityManager.TYPE_MOBILE){
            switch (subType){
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    networkInfo ="NETWORK_TYPE_1xRTT 50-100 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    networkInfo ="NETWORK_TYPE_CDMA 14-64 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    networkInfo ="NETWORK_TYPE_EDGE 400-1000 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    networkInfo ="NETWORK_TYPE_EHRPD 1-2 Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    networkInfo ="NETWORK_TYPE_EVDO_0 400-1000 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    networkInfo ="NETWORK_TYPE_EVDO_A 600-1400 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    networkInfo ="NETWORK_TYPE_EVDO_B 5 Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    networkInfo ="NETWORK_TYPE_GPRS 100 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    networkInfo ="NETWORK_TYPE_HSDPA 2-14 Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    networkInfo ="NETWORK_TYPE_HSPA 700-1700 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    networkInfo ="NETWORK_TYPE_HSPAP 10-20 Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    networkInfo ="NETWORK_TYPE_HSUPA 1-23 Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    networkInfo ="NETWORK_TYPE_IDEN 25 kbps ";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    networkInfo ="NETWORK_TYPE_LTE 10+ Mbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    networkInfo ="NETWORK_TYPE_UMTS 400-7000 kbps";
                    break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    networkInfo ="NETWORK_TYPE Unknown ";
                    break;
                // Mobile subtypes not named in this switch get the same label as
                // NETWORK_TYPE_UNKNOWN.
                default:
                    networkInfo ="NETWORK_TYPE Unknown ";

            }

        }
        return networkInfo;
    }

    /**
     * Wi-Fi always counts as fast, and any type other than Wi-Fi or mobile as slow. For mobile,
     * 1xRTT, CDMA, EDGE, GPRS and IDEN are slow and the other listed subtypes are fast, each noted
     * with roughly the range text that getNetworkTypeAndSpeed shows; unknown and unlisted subtypes
     * are slow. Example: TYPE_MOBILE with NETWORK_TYPE_HSPAP returns true.
     */
    private static boolean isNetworkFast(int type, int subType) {
        if(type == ConnectivityManager.TYPE_WIFI) {
            return true;
        }else if(type == ConnectivityManager.TYPE_MOBILE) {
            switch(subType) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return false; // ~ 50-100 kbps
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return false; // ~ 14-64 kbps
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return false; // ~ 400-1000 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return true; // ~ 400-1000 kbps
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return true; // ~ 600-1400 kbps
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return false; // ~ 100 kbps
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return true; // ~ 2-14 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return true; // ~ 700-1700 kbps
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return true; // ~ 1-23 Mbps
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return true; // ~ 400-7000 kbps
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return true; // ~ 1-2 Mbps
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return true; // ~ 5 Mbps
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return true; // ~ 10-20 Mbps
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return false; // ~25 kbps
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return true; // ~ 10+ Mbps
                // Unknown
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    return false;
            }
        }else{
            return false;
        }
    }
}
