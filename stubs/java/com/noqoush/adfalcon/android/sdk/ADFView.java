/* Stand-in for the AdFalcon ads SDK (ADFView), written from this project's calls: an empty
   banner view whose ad requests are answered, later on the main looper, with no available ad. */
package com.noqoush.adfalcon.android.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public class ADFView extends View implements ADFAd {

    private ADFListener mListener;

    public ADFView(Context context) {
        super(context);
    }

    public void setTestMode(boolean testMode) {
        // no real ads, so test mode changes nothing
    }

    public void setListener(ADFListener listener) {
        mListener = listener;
    }

    /** A non-null listener replaces the current one; loadAd requests an ad at once. */
    public void initialize(String siteId, ADFAdSize adSize, Object targeting,
            ADFListener listener, boolean loadAd) {
        if (listener != null) mListener = listener;
        if (loadAd) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if (mListener != null) mListener.onError(ADFView.this, ADFErrorCode.NO_AVAILABLE_AD, "No ad available");
                }
            });
        }
    }

    public void destroy() {
        mListener = null;
    }
}
