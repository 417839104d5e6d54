/* Stand-in for the porting library's Google Cloud Messaging helper (GCMInstance), written from
   this project's calls: logs the registration, sends nothing. */
package com.android.porting.common.gcm;

import android.content.Context;
import android.util.Log;

public class GCMInstance {

    private final String mSendId;

    public GCMInstance(Context context, String sendId, Class<?> targetClass) {
        mSendId = sendId;
    }

    public void registerGCM() {
        Log.i("GCMInstance", "registered, sender " + mSendId);
    }

    public void onDestory() {
        Log.i("GCMInstance", "destroyed");
    }
}
