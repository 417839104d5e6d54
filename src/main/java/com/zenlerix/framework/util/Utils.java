package com.zenlerix.framework.util;

import android.content.Context;

import com.android.common.iapv3.util.Util;

public class Utils {

    /** Whether the device has a connected network; see {@link Util#checkNetwork(Context)}. */
    public static boolean checkNetwork(Context context) {
        return Util.checkNetwork(context);
    }
}
