/* Stand-in for the porting library's Google Cloud Messaging helper (GCMInstance), written from
   this project's calls: records the registration, sends nothing. */
package com.android.porting.common.gcm;

import android.content.Context;
import android.util.Log;

public class GCMInstance {

    private final String mSendId;
    private final Class<?> mTargetClass;
    private boolean mRegistered;
    private boolean mDestroyed;

    public GCMInstance(Context context, String sendId, Class<?> targetClass) {
        mSendId = sendId;
        mTargetClass = targetClass;
    }

    public void registerGCM() {
        mRegistered = true;
        Log.i("GCMInstance", "registered, sender " + mSendId);
    }

    public void onDestory() {
        mDestroyed = true;
    }

    public String getSendId() {
        return mSendId;
    }

    public Class<?> getTargetClass() {
        return mTargetClass;
    }

    public boolean isRegistered() {
        return mRegistered;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}
