/* Stand-in for the porting library's Flurry launch activity (LaunchActivity), written from this
   project's calls: an Activity that runs a FlurryAgent session while started, once a key is
   registered. */
package com.android.porting.common.flurry;

import android.app.Activity;

import com.flurry.android.FlurryAgent;

public class LaunchActivity extends Activity {

    protected String mFlurryKey;
    protected int mPlatformCode;
    private boolean mStarted;

    /** Keeps the key; a started activity opens its session at once, others at onStart. */
    public void registerFlurryKey(String key) {
        mFlurryKey = key;
        if (mStarted) FlurryAgent.onStartSession(this, key);
    }

    public void setPlatformCode(int code) {
        mPlatformCode = code;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStarted = true;
        if (mFlurryKey != null) FlurryAgent.onStartSession(this, mFlurryKey);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mStarted = false;
        if (mFlurryKey != null) FlurryAgent.onEndSession(this);
    }
}
