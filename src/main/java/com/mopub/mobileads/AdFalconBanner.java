/*
 * Bridges the AdFalcon banner SDK into MoPub's custom-event banner flow. loadBanner stores the
 * MoPub listener, builds an ADFView from the "Site ID" and "Mode" server extras, registers this
 * object as the view's listener and starts initialization. The SDK's callbacks then become MoPub
 * calls: a loaded ad hands the view to MoPub, errors map to MoPub error codes, and opening the ad
 * screen counts as a click. loadBanner must run first, because each callback uses the listener and
 * view it sets, and onInvalidate detaches and destroys that view.
 */
package com.mopub.mobileads;

import android.content.Context;

import com.noqoush.adfalcon.android.sdk.ADFAd;
import com.noqoush.adfalcon.android.sdk.ADFListener;
import com.noqoush.adfalcon.android.sdk.ADFView;
import com.noqoush.adfalcon.android.sdk.constant.ADFAdSize;
import com.noqoush.adfalcon.android.sdk.constant.ADFErrorCode;

import java.util.Map;

public class AdFalconBanner extends CustomEventBanner implements ADFListener {
	private CustomEventBanner.CustomEventBannerListener mBannerListener;
	private ADFView adFalconView;

	@Override
	protected void loadBanner(Context context,
			CustomEventBanner.CustomEventBannerListener customEventBannerListener,
			Map<String, Object> localExtras, Map<String, String> serverExtras) {
		// The listener is stored before the try block so the catch block can report a setup
		// failure through it.
		mBannerListener = customEventBannerListener;
		// Any exception during setup is reported to the listener as a failed load.
		try {

			adFalconView = new ADFView(context);

			String siteID = serverExtras.get("Site ID");
			String mode = serverExtras.get("Mode");

			// The null check comes first so a missing "Mode" extra cannot throw. Any value other
			// than exactly "Test", such as "test", leaves normal mode on.
			if (mode != null && mode.equals("Test")) {
				adFalconView.setTestMode(true);
			}

			// The listener is registered before initialize so that load and error callbacks
			// started by initialization reach this object.
			adFalconView.setListener(this);
			adFalconView.initialize(siteID, ADFAdSize.AD_UNIT_AUTO_BANNER,
					null, null, true);
		} catch (Exception e) {
			mBannerListener.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
		}

	}

	@Override
	protected void onInvalidate() {
		// The listener is cleared before destroy so no later SDK callback reaches this adapter
		// after MoPub has invalidated it.
		adFalconView.setListener(null);
		adFalconView.destroy();
		adFalconView = null;
	}

	@Override
	public void onDismissAdScreen(ADFAd ad) {

	}

	@Override
	public void onError(ADFAd ad, ADFErrorCode errorCode, String errorSummary) {
		// Three SDK codes have their own MoPub code, for example NO_AVAILABLE_AD becomes NO_FILL.
		// Every other code is reported as UNSPECIFIED.
		switch (errorCode) {
		case COMMUNICATION_ERROR:
			mBannerListener
					.onBannerFailed(MoPubErrorCode.NETWORK_INVALID_STATE);
			break;
		case NO_AVAILABLE_AD:
			mBannerListener.onBannerFailed(MoPubErrorCode.NO_FILL);
			break;
		case INVALID_PARAM:
			mBannerListener.onBannerFailed(MoPubErrorCode.SERVER_ERROR);
			break;
		default:
			mBannerListener.onBannerFailed(MoPubErrorCode.UNSPECIFIED);
			break;
		}

	}

	@Override
	public void onLeaveApplication() {

	}

	@Override
	public void onLoadAd(ADFAd ad) { 
		// The ADFView itself is given to MoPub as the banner view to display.
		mBannerListener.onBannerLoaded(adFalconView);
	}

	@Override
	public void onPresentAdScreen(ADFAd ad) {
		mBannerListener.onBannerClicked();
	}

}
