package com.mopub.mobileads;

import android.content.Context;

import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFInterstitial;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

import java.util.Map;

/**
 * MoPub custom event that loads an AdFalcon interstitial and maps its errors and clicks onto the
 * MoPub listener.
 */
public class AdFalconInterstitial extends CustomEventInterstitial implements
		ADFListener {

	private ADFInterstitial adfInterstitial;

	private CustomEventInterstitial.CustomEventInterstitialListener mInterstitialListener;

	@Override
	protected void loadInterstitial(Context context,
			CustomEventInterstitial.CustomEventInterstitialListener customEventInterstitialListener,
			Map<String, Object> localExtras, Map<String, String> serverExtras) {
		mInterstitialListener = customEventInterstitialListener;

		String siteID = serverExtras.get("Site ID");
		
		// A missing or empty site ID fails at once with a configuration error, and no request is
		// made.
		if (siteID != null && !siteID.equals("")) {
			adfInterstitial = new ADFInterstitial(context, siteID, this);
			// Test mode is used only when the "Mode" extra is exactly "Test", as for the banner.
			String mode = serverExtras.get("Mode");
			if (mode != null && mode.equals("Test")) {
				adfInterstitial.setTestMode(true);
			}

			// Create ad request
			adfInterstitial.loadInterstitialAd();
		} else {
			mInterstitialListener
					.onInterstitialFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
		}
	}

	@Override
	protected void showInterstitial() {

	}

	@Override
	protected void onInvalidate() {

	}

	@Override
	public void onDismissAdScreen(ADFAd ad) {

	}

	@Override
	public void onError(ADFAd ad, ADFErrorCode errorType, String description) {
		// Same error mapping as the banner; any unlisted code becomes UNSPECIFIED.
		switch (errorType) {
		case COMMUNICATION_ERROR:
			mInterstitialListener
					.onInterstitialFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
			break;
		case NO_AVAILABLE_AD:
			mInterstitialListener.onInterstitialFailed(MoPubErrorCode.NO_FILL);
			break;

		case INVALID_PARAM:
			mInterstitialListener
					.onInterstitialFailed(MoPubErrorCode.SERVER_ERROR);
			break;
		default:
			mInterstitialListener.onInterstitialFailed(MoPubErrorCode.UNSPECIFIED);
			break;
		}
	}

	@Override
	public void onLeaveApplication() {
	}

	@Override
	public void onLoadAd(ADFAd ad) {
		// MoPub is told the ad loaded. The ad is shown as soon as it loads, rather than in
		// showInterstitial.
		mInterstitialListener.onInterstitialLoaded();
		if (ad instanceof ADFInterstitial) {
			// Show ad
			((ADFInterstitial) ad).showInterstitialAd();
		}
	}

	@Override
	public void onPresentAdScreen(ADFAd ad) {
		// Opening the ad screen is reported to MoPub as the ad shown.
		mInterstitialListener.onInterstitialShown();
	}
}
