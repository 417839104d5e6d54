/* Stand-in for the AdFalcon ads SDK (ADFInterstitial), written from this project's calls: its
   ad request is answered, later on the main looper, with no available ad; nothing is shown. */
package com.noqoush.adfalcon.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class ADFInterstitial implements ADFAd {

    private final ADFListener mListener;

    public ADFInterstitial(Context context, String siteId, ADFListener listener) {
        mListener = listener;
    }

    public void setTestMode(boolean testMode) {
        // no real ads, so test mode changes nothing
    }

    public void loadInterstitialAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mListener != null) mListener.onError(ADFInterstitial.this, ADFErrorCode.NO_AVAILABLE_AD, "No ad available");
            }
        });
    }

    public void showInterstitialAd() {
    }
}
