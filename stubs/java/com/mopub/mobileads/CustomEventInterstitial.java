/* Stand-in for the MoPub ads SDK (CustomEventInterstitial): the base of an interstitial adapter
   such as AdFalconInterstitial. */
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventInterstitial {

    public interface CustomEventInterstitialListener {
        void onInterstitialLoaded();

        void onInterstitialShown();

        void onInterstitialFailed(MoPubErrorCode errorCode);
    }

    protected abstract void loadInterstitial(Context context, CustomEventInterstitialListener listener,
            Map<String, Object> localExtras, Map<String, String> serverExtras);

    protected abstract void showInterstitial();

    protected abstract void onInvalidate();
}
