/*
 * Offers a static check of the Android connectivity service reached through the given Activity.
 */
package com.renmeren.mbpp.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UtilClass {
    /**
     * Returns true when any network reported as WIFI or MOBILE is connected, ignoring all other
     * types.
     */
    public static boolean isNetworkConnection(Activity a) {
        boolean WiFi = false;
        boolean MobileData = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Visits every reported network without an early exit and compares type names without
        // regard to case; a listed network that is not connected sets neither flag.
        for (NetworkInfo netInfo : connectivityManager.getAllNetworkInfo()) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI") && netInfo.isConnected()) {
                WiFi = true;
            }
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE") && netInfo.isConnected()) {
                MobileData = true;
            }
        }
        if (WiFi || MobileData) {
            return true;
        }
        return false;
    }
}
