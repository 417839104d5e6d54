/*
 * Tells whether the device is online, from the active network that the system connectivity service
 * reports.
 */
package com.android.common.iapv3.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Util {

    /** Whether the device has a connected network. */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null network, as when none is active, counts as offline.
        return info != null && info.isConnected();
    }
}
