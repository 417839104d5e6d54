/* Stand-in for the AdFalcon ads SDK (ADFListener): the callbacks AdFalconBanner and
   AdFalconInterstitial implement. */
package com.noqoush.adfalcon.android.sdk;

import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

public interface ADFListener {
    void onLoadAd(ADFAd ad);

    void onError(ADFAd ad, ADFErrorCode errorCode, String errorSummary);

    void onPresentAdScreen(ADFAd ad);

    void onDismissAdScreen(ADFAd ad);

    void onLeaveApplication();
}
