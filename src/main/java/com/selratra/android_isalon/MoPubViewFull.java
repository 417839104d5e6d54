/*
 * Wraps a single MoPub interstitial behind one shared instance, which also listens to the ad's
 * events. NailActivity creates the ad in onCreate, calls showad() to start a load, and destroys
 * the ad on exit. The loaded callback shows the ad right away if it is ready. The loaded and shown
 * callbacks both clear NailActivity.isAdShow.
 */
package com.selratra.android_isalon;

import android.app.Activity;
import android.util.Log;

import com.zenlerix.framework.app.base.BaseApplication;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubViewFull implements MoPubInterstitial.InterstitialAdListener {

	private MoPubInterstitial mInterstitial = null;
	/**
	 * Built eagerly during class initialisation, so getInstance() needs no locking and always
	 * returns this same object.
	 */
	private static MoPubViewFull mopubFull = new MoPubViewFull();

	private MoPubViewFull(){}

	public static MoPubViewFull getInstance() {
		return mopubFull;
	}

	/**
	 * Replaces any earlier interstitial, which NailActivity destroys with itself, and this
	 * singleton becomes its listener.
	 */
	public void createMopubFull( Activity ac, String adid ) {
		mInterstitial = new MoPubInterstitial(ac, adid);
		mInterstitial.setInterstitialAdListener(this);
	}
	public MoPubInterstitial getInterstitial() {
		return mInterstitial;
	}
	public void showad() {
		// Does nothing until createMopubFull has run; the ad is displayed later, in
		// onInterstitialLoaded, not here.
		if ( mInterstitial != null )  mInterstitial.load();
	}
	@Override
	public void onInterstitialClicked(MoPubInterstitial interstitial) {
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		if ( BaseApplication.DEBUG_INFO ) Log.w("MoPubViewFull", "onInterstitialDismissed");   
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial interstitial,
			MoPubErrorCode errorCode) {
		if ( BaseApplication.DEBUG_INFO ) Log.w("MoPubViewFull", "onInterstitialFailed");   
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial interstitial) {
		if ( BaseApplication.DEBUG_INFO ) Log.w("MoPubViewFull", "onInterstitialLoaded");

		// The ad is shown only when the SDK reports it ready; otherwise the loaded ad stays
		// unshown.
		if ( interstitial.isReady() ) {
			mInterstitial.show();
			NailActivity.isAdShow = false;
		}
	}

	@Override
	public void onInterstitialShown(MoPubInterstitial interstitial) {
		if ( BaseApplication.DEBUG_INFO ) Log.w("MoPubViewFull", "onInterstitialShown");  
		Log.d("MoPubViewFull", "+++++" + interstitial.getKeywords() + "+++++");
		NailActivity.isAdShow = false;
	}

}
