/*
 * Hosts the game's home scene and ties background music, a MoPub interstitial, Flurry registration
 * and the news blast to the activity lifecycle. onCreate loads both music tracks and builds the
 * interstitial for tablet or phone. onResume loads the ad and registers Flurry once the purchase
 * restore has finished; until then it polls through mHandler every 2 seconds. The static isAdShow
 * flag gates ad loads and news blasts: MoPubViewFull clears it and onPause sets it again.
 */
package com.selratra.android_isalon;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.amazon.device.ads.AdSize;
import com.selratra.android_isalon.NailApplication.Sounds;
import com.selratra.android_isalon.layer.HomeLayer;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.Music;
import com.zenlerix.framework.scene.HomeScene;
import com.zenlerix.framework.sprtite.extend.DynamicSpriteFactory;
import com.mopub.mobileads.AmazonAdBanner;

import java.util.HashMap;
import java.util.Map;

public class NailActivity extends BaseActivity {

	private static final String TABlET_FUL = "YOUR_MOPUB_TABLET_AD_UNIT_ID";
	private static final String PHONE_FUL = "YOUR_MOPUB_PHONE_AD_UNIT_ID";

	public static final int MUSIC_HOME = 1;
	public static final int MUSIC_GAME = 2;
	
	public static Music music_home ;     //HOME 背景音乐
	public static Music music_game ;   //GAME 背景音乐
	
	/**
	 * Starts true; while it is false, neither onResume nor the poll loads another interstitial,
	 * and onResume skips the news blast.
	 */
	public static boolean isAdShow = true;
	
	/**
	 * Message 0 is the restore poll: it reposts itself every 2000 ms until restoreFinish is true,
	 * then runs the same ad and Flurry steps as onResume, but registers Flurry even after the
	 * first resume.
	 */
	private Handler mHandler =  new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				if ( restoreFinish ) {
					if ( InAppBilling.isShowADs() && isAdShow ) MoPubViewFull.getInstance().showad();
					if ( !isRegistFlurry ) {
						registerFlurryKey(getString(R.string.flurry_id));
						isRegistFlurry = true;
					}
				}
				else {
					mHandler.sendEmptyMessageDelayed(0, 2000);
				}
			}
			}
		};
	};
	/**
	 * Limits Flurry registration from onResume to the very first resume; later registrations can
	 * only come from the poll.
	 */
	private boolean isFirstResume = true;
	/**
	 * Keeps the Flurry key from being registered more than once, whichever path gets there first.
	 */
	private boolean isRegistFlurry = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both tracks are static so the static play, pause and stop helpers below can reach them;
		// those helpers assume onCreate has already run.
		music_home = mAudio.newMusic(Sounds.SOUND_HOME);
		music_game = mAudio.newMusic(Sounds.SOUND_GAME);
		
		initLockScreenReceiver();
		setPlatformCode(32);
		
		Map<String, Object> localExtras = new HashMap<String, Object>();
		if ( isTablet(this) )  localExtras.put(AmazonAdBanner.STR_ADSIZE, AdSize.SIZE_600x90);
		else localExtras.put(AmazonAdBanner.STR_ADSIZE, AdSize.SIZE_300x50);
		
		if ( isTablet( this ) ) {
			if ( BaseApplication.DEBUG_INFO ) Log.w( "HomeActivity", "tablet_full:" + TABlET_FUL );
			MoPubViewFull.getInstance().createMopubFull(this, TABlET_FUL);
		}
		else {
			if ( BaseApplication.DEBUG_INFO ) Log.w( "HomeActivity", "phone_full:" + PHONE_FUL );
			MoPubViewFull.getInstance().createMopubFull(this, PHONE_FUL);
		}
		
	}
	@Override
	public void doRestore() {
		InAppBilling.getInstance().restore(true);
	}
	/**
	 * Counts large and extra-large screens as tablets: the mask keeps only the size bits, so
	 * NORMAL (2) is below LARGE (3) and gives false, while XLARGE (4) gives true.
	 */
	public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	@Override
	public void initNecessaryInfo() {
		stringArrayClass = R.array.class;
      	showPackageNames = getResources().getStringArray(R.array.showPacakgeNames);
		initNewsBlast();
		initGCM(getApplicationContext(), getString(R.string.gcm_sendID), getClass());
		setPublicKey(getString(R.string.security_pub_key));
	}

	@Override
	public void createHomeScene() {
		homeScene = new HomeScene(new HomeLayer());
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// The back key is consumed here and only moves focus to the surface view, so the base
		// class never receives it and it does not close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mSurfaceview.requestFocus();
			b = true;
		} else
			b = super.onKeyDown(keyCode, event);
		return b;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Sprite restore, ad, Flurry and news steps are all skipped while isLock is set.
		if (!isLock) {
			DynamicSpriteFactory.getInstance().restoreDynamicSprite();
			if ( restoreFinish ) {
				if ( InAppBilling.isShowADs() && isAdShow ) MoPubViewFull.getInstance().showad();
				if ( isFirstResume && ! isRegistFlurry ) {
					registerFlurryKey(getString(R.string.flurry_id));
					isRegistFlurry = true;
				}
			}
			else {
				// One poll at a time, however many resumes come before the restore finishes.
				mHandler.removeMessages(0);
				mHandler.sendEmptyMessageDelayed(0, 2000);
			}
			if ( isAdShow && mNewsBlast != null ) {
				mNewsBlast.continueNews();
				mNewsBlast.doNewsBlast_always();
			}
			isFirstResume = false;
		}	
	}

	@Override
	protected void onPause() {
		super.onPause();
		if( BaseApplication.DEBUG_INFO ) Log.d("NailActivity", "+++++onPause+++++" );
		// Re-arms ad display for the next resume, undoing the clear made when an interstitial
		// loads or is shown.
		isAdShow = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The poll and the interstitial would otherwise keep this activity alive.
		mHandler.removeMessages(0);
		MoPubViewFull.getInstance().getInterstitial().destroy();
		if(music_home != null){
			music_home.dispose();
			
		}
		if(music_game != null){
			music_game.dispose();
		}

	}	
	/**
	 * Stops the other track first so only one background track plays at a time; any type other
	 * than MUSIC_HOME or MUSIC_GAME does nothing.
	 */
	public static void playBackGroundMusic(int type) {
		switch (type) {
		case MUSIC_HOME:
			if (music_game.isPlaying())
				music_game.stop();
			playMusic(music_home, true, 1.0f);
			break;
		case MUSIC_GAME:
			if (music_home.isPlaying())
				music_home.stop();
			playMusic(music_game, true, 1.0f);
			break;
		}
	}
	
	public static void pauseBackGroundMusic(int type) {
		switch (type) {
		case MUSIC_HOME:
			if (music_home.isPlaying())
				music_home.pause();
			break;
		case MUSIC_GAME:
			if (music_game.isPlaying())
				music_game.pause();
			break;
		}
	}
	
	public static void resumeBackGroundMusic(int type) {
		switch (type) {
		case MUSIC_HOME:
			// Only a paused track is restarted, so a stopped or never-started track stays silent.
			if (music_home.isPause())
				music_home.play();
			break;
		case MUSIC_GAME:
			if (music_game.isPause())
				music_game.play();
			break;
		}
	}
	
	public static void stopBackGroundMusic(int type) {
		switch (type) {
		case MUSIC_HOME:
			if (music_home.isPlaying())
				music_home.stop();
			break;
		case MUSIC_GAME:
			if (music_game.isPlaying())
				music_game.stop();
			break;
		}
	}
}
