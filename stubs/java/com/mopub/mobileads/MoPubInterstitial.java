/* Stand-in for the MoPub ads SDK (MoPubInterstitial), written from this project's calls: every
   load is answered, later on the main looper, with no ad available; nothing is shown. */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String mAdUnitId;
    private InterstitialAdListener mListener;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    /**
     * Each load fails on the main looper with NO_FILL and makes no request, unlike MoPub, which
     * fetches an ad from its server.
     */
    public void load() {
        Log.i("MoPubInterstitial", "load " + mAdUnitId + ": no ad");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mListener != null) mListener.onInterstitialFailed(MoPubInterstitial.this, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public void destroy() {
        Log.i("MoPubInterstitial", "destroy " + mAdUnitId);
        mListener = null;
    }

    /**
     * Always false, as loads never succeed.
     */
    public boolean isReady() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public String getKeywords() {
        return null;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }
}
