/*
 * Abstract game activity that hosts the engine's GL surface, sizes it to fit the screen and keeps
 * a static stack of scenes beside the Director's own stack. onCreate builds the surface, computes
 * scale and base sizes, lets the subclass fill in its settings, loads settings and starts billing
 * setup, whose listener calls doRestore and then IabSetupFinished. The home scene starts only in
 * onSurfaceChanged, once the surface matches the requested orientation. Pause, resume and destroy
 * pass through to the Director and the current scene, and resume is skipped while the keyguard is
 * locked if the lock receiver was set up.
 */
package com.zenlerix.framework.app.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.android.common.iapv3.PurchaseActivity;
import com.android.common.iapv3.util.IapHelper;
import com.android.common.iapv3.util.IapResult;
import com.android.porting.common.gcm.GCMInstance;
import com.android.porting.common.newsblast.NewsBlast;
import com.android.porting.common.newsblast.NewsBlastListener;
import com.zenlerix.framework.R;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.audio.AndroidAudio;
import com.zenlerix.framework.audio.Audio;
import com.zenlerix.framework.audio.MKAudioManager;
import com.zenlerix.framework.audio.Music;
import com.zenlerix.framework.audio.Sound;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.scene.BaseScene;
import com.zenlerix.framework.scene.HomeScene;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Game Activity 父类
 * 
 */
public abstract class BaseActivity extends PurchaseActivity implements
		Director.IDirectorLifecycleListener {

	/**
	 * Filled from InAppBilling's category names during onCreate.
	 */
	protected String[] mCategoriesNames;

	protected AppSettings mAppSettings;

	protected SharedPreferences mSharedPreferences;

	protected Audio mAudio;

	/**
	 * Ensures onSurfaceChanged starts the home scene only once; onDestroy resets it.
	 */
	private boolean mStarted;

	protected WYGLSurfaceView mSurfaceview;

	protected NewsBlast mNewsBlast;

	protected GCMInstance mGCM;

	protected HomeScene homeScene;

	/**
	 * AdSpritePositionManager compares BaseApplication.PLATFORM against 32, the Google Play value
	 * here.
	 */
	public static final int PLATFORM_GOOGLE_PLAY = 0x20;

	public static final int PLATFORM_AMAZON = 0x21;

	public static final int PLATFORM_SAMSUNG = 0x22;

	/**
	 * Both flags are static and are written by the billing setup listener in onCreate.
	 */
	public static boolean isIabSetupFinished = false;

	public static boolean restoreFinish = false;

	protected boolean isFirstInstall = false;

	// -----Canvas management (scene stack)-----

	public static ArrayList<BaseScene> scenes = new ArrayList<BaseScene>();
	/**
	 * Cached top of scenes, refreshed after every push, pop and game start.
	 */
	public static BaseScene currentScene = null;

	/**
	 * 
	 * 屏幕锁屏广播
	 * 
	 */
	class LockScreenReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only when this app's activity is on top of the task: isLock is cleared and onResume
			// runs again, which rechecks the keyguard itself.
			if (isMyApp()
					&& intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				isLock = false;
				onResume();
			}
		}
	}

	/**
	 * 注册scene
	 * 
	 * @param theScene
	 */
	public static void registerScene(BaseScene theScene) {
		// The contains check stops duplicates, but a scene already in the list keeps its old
		// position and so may not become the top.
		if (!scenes.contains(theScene))
			scenes.add(theScene);
	}

	public static void unRegisterScene(BaseScene theScene) {
		scenes.remove(theScene);
	}

	public static BaseScene getCurrentScene() {
		// The last element is the top scene; an empty stack gives null.
		return ((scenes.size() > 0) ? scenes.get(scenes.size() - 1) : null);
	}

	/**
	 * The Director push comes first, then the scene is recorded and resumed with false, unlike the
	 * true passed from activity resume.
	 */
	public static void changeScene(BaseScene theScene) {
		Director.getInstance().pushScene(theScene);
		registerScene(theScene);
		currentScene = getCurrentScene();
		if (currentScene != null) {
			currentScene.onResume(false);
		}

	}

	public static void popScene() {
		Director.getInstance().popScene();
		// A popped scene stops hearing the Director.
		if (getCurrentScene() instanceof Director.IDirectorLifecycleListener)
			Director.getInstance().removeLifecycleListener((Director.IDirectorLifecycleListener) getCurrentScene());
		// The listener removal above runs before this, while getCurrentScene still returns the
		// popped scene, so it is that scene that gets detached.
		unRegisterTopScene();
		currentScene = getCurrentScene();
		if (currentScene != null) {
			currentScene.onResume(false);
		}
	}

	public static void unRegisterTopScene() {
		if (scenes.size() > 0) {
			scenes.remove(scenes.size() - 1);
		}
	}

	// -----Create activity and surfaceview-----
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Create SurfaceView
		mSurfaceview = new WYGLSurfaceView(this, true);
		// The surface must be the content view before programBaseSizeInit, which sets its layout
		// params and asks its parent to lay out again.
		setContentView(mSurfaceview);

		// Config Director
		setDebugMode(BaseApplication.IAP_TEST);

		// Set whether to display fps info
		Director.getInstance().setDisplayFPS(BaseApplication.DEBUG_INFO);

		// Set max fps
		Director.getInstance().setMaxFrameRate(50);

		Director.getInstance().addLifecycleListener(this);

		// Program base size initialize
		programBaseSizeInit();

		// Read after the Director has been given its scale mode and base size.
		WYSize windowSize = Director.getInstance().getWindowSize();
		BaseApplication.SCREEN_WIDTH = windowSize.width;
		BaseApplication.SCREEN_HEIGHT = windowSize.height;

		// Init necessary info for programming
		initNecessaryInfo();

		mAppSettings = AppSettings.getInstance();

		mSharedPreferences = getSharedPreferences(AppSettings.SETTING_FILE_NAME, MODE_PRIVATE);

		AppSettings.getInstance().load(mSharedPreferences);

		// Settings are loaded first so the volumes reflect the saved sound switch.
		judgeVolume();

		mInAppBilling = InAppBilling.getInstance(this, stringArrayClass,
				showPackageNames);

		mCategoriesNames = InAppBilling.getCategoryNamesFromXML();

		setSetupBillingListener(new IapHelper.OnSetupListener() {
			@Override
			public void onIabSetupFinished(IapResult result) {
				// A null result skips the restore and leaves restoreFinish unchanged; in debug
				// mode restore runs even after a failed setup; otherwise a failure marks restore
				// as finished without running it.
				if (result != null) {
					if (BaseApplication.DEBUG_INFO) {
						doRestore();
					} else {
						if (result.isSuccess())
							doRestore();
						else
							restoreFinish = true;
					}
				}
				// Set in every case, so callers waiting on setup are not blocked by a failure.
				isIabSetupFinished = true;
				IabSetupFinished();
			}
		});

		onStartSetupBilling();

		mAudio = AndroidAudio.getInstance(this);
	}

	/**
	 * Empty hook, called after billing setup finishes in onCreate's listener.
	 */
	public void IabSetupFinished(){
		
	}

	/**
	 * Program base size initialize
	 * 
	 */
	public void programBaseSizeInit() {
		// For example, in landscape (base 960x640) on a 1920x1080 screen, scaleX is 2.0 and scaleY
		// 1.6875, so the best scale is 1.6875 and the surface becomes 1620x1080, centred. Portrait
		// keeps BaseApplication's existing base size.
		DisplayMetrics dm = getResources().getDisplayMetrics();

		/*
		 * check Landscape mode or Portrait mode
		 */
		BaseApplication.isLandSpace = ((Activity) Director.getInstance()
				.getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		if (BaseApplication.isLandSpace) {
			BaseApplication.BASE_WIDTH = 960.f;
			BaseApplication.BASE_HEIGHT = 640.f;
		}

		/*
		 * Get the best scale for current screen param ignore aspect ratio
		 * conflict
		 */
		float scaleX = dm.widthPixels / BaseApplication.BASE_WIDTH;
		float scaleY = dm.heightPixels / BaseApplication.BASE_HEIGHT;
		BaseApplication.BEST_SCALE = Math.min(scaleX, scaleY);

		/*
		 * get the best screen size can fit for current screen
		 */
		BaseApplication.BEST_WIDTH = (int) (BaseApplication.BASE_WIDTH * BaseApplication.BEST_SCALE);
		BaseApplication.BEST_HEIGHT = (int) (BaseApplication.BASE_HEIGHT * BaseApplication.BEST_SCALE);

		/*
		 * Set WYSurfaceView's LayoutParams
		 */
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				BaseApplication.BEST_WIDTH, BaseApplication.BEST_HEIGHT);
		lp.gravity = Gravity.CENTER;
		mSurfaceview.setLayoutParams(lp);
		mSurfaceview.getParent().requestLayout();

		/*
		 * Config Director Set the scale mode and BASE_WIDTH , BASE_HEIGHT
		 */
		Director.getInstance().setScaleMode(1);
		Director.getInstance().setBaseSize((int) BaseApplication.BASE_WIDTH,
				(int) BaseApplication.BASE_HEIGHT);

		/*
		 * 缩略图根据方向调整
		 */
		if (BaseApplication.isLandSpace) {
			BaseApplication.THUMBNAIL_IMAGE_WIDTH = 200;
			BaseApplication.THUMBNAIL_IMAGE_HEIGHT = 120;
		} else {
			BaseApplication.THUMBNAIL_IMAGE_WIDTH = 120;
			BaseApplication.THUMBNAIL_IMAGE_HEIGHT = 200;
		}
	}

	/**
	 * 创建HomeScene,子类必须重载此方法
	 * 
	 */
	public abstract void createHomeScene();

	/**
	 * 初始化程序所必须的信息, 子类必须重载此方法
	 * 
	 */
	public abstract void initNecessaryInfo();

	/**
	 * 初始化News Blast
	 * 
	 */

	protected void initNewsBlast(NewsBlastListener listener) {
		// The NewsBlast instance must exist before the listener can be registered.
		initNewsBlast();
		mNewsBlast.registerListener(listener);
	}

	protected void initNewsBlast() {
		mNewsBlast = new NewsBlast(this, BaseApplication.PLATFORM);
	}

	/**
	 * 初始化GCM Google Cloud Message
	 * 
	 */

	protected void initGCM(Context context, String _sendId, Class<?> _targetClass) {
		mGCM = new GCMInstance(context, _sendId, _targetClass);
		mGCM.registerGCM();
	}

	protected LockScreenReceiver receiver;

	protected boolean isLock = false;

	protected boolean isInitLock = false;

	/**
	 * 初始化锁屏广播接收
	 * 
	 */
	protected void initLockScreenReceiver() {
		// Once set, onResume honours the keyguard state instead of always resuming.
		isInitLock = true;
		receiver = new LockScreenReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
		registerReceiver(receiver, filter);
	}

	/**
	 * onPause
	 * 
	 */

	@Override
	protected void onPause() {
		super.onPause();
		Director.getInstance().pause();
		if (currentScene != null) {
			currentScene.onPause();
		}
		if (mNewsBlast != null) {
			mNewsBlast.breakOff();
		}

	}

	/**
	 * 锁屏状态下不恢复
	 * 
	 */
	@Override
	protected void onResume() {

		super.onResume();

		KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		// When locked with the receiver installed, the Director stays paused; the receiver calls
		// onResume again on ACTION_USER_PRESENT.
		isLock = mKeyguardManager.inKeyguardRestrictedInputMode();
		if (isInitLock && isLock) {
			return;
		}

		if (mSurfaceview != null) {
			mSurfaceview.requestFocus();
		}
		Director.getInstance().resume();
		if (currentScene != null) {
			currentScene.onResume(true);
		}

	}

	// ----- Dealing with exiting -----
	@Override
	public void onDestroy() {

		Director.getInstance().end();
		// Lets a later surface change start the home scene again.
		mStarted = false;
		// The scenes end with the Director, so the next start begins with none.
		scenes.clear();
		currentScene = null;
		// Non-null only if initLockScreenReceiver was called.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (mGCM != null) {
			mGCM.onDestory();
		}
		super.onDestroy();
	}

	/**
	 * Director callback
	 */
	@Override
	public void onDirectorEnded() {

		// Frees type thumbnails and every cached texture when the Director ends.
		Log.d("onDirectorEnded", "removeAllTextures");

		// 释放类型缩略图
		BaseApplication.type_icons.clear();

		// 移除当前所有的texure
		TextureManager.getInstance().removeAllTextures();

	}

	@Override
	public void onDirectorPaused() {
	}

	@Override
	public void onDirectorResumed() {
	}

	/**
	 * callback when a new screen is captured
	 * 
	 * @param url
	 *            - the save path string after continuing the screen
	 */
	@Override
	public void onDirectorScreenCaptured(String url) {
		// Drops the captured image's texture from the cache straight away.
		TextureManager.getInstance().removeTexture(url);
	}

	/**
	 * callback for size changes
	 * 
	 * @param width
	 *            - surfaceChanged width
	 * @param height
	 *            - surfaceChanged height
	 */
	@Override
	public void onSurfaceChanged(int width, int height) {
		// For example, with landscape requested, an 800x480 surface starts the game, while 480x800
		// is ignored until a later change matches.
		boolean isLandscape = (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// start game when the dimension changes and match with the target
		// orientation
		if (!mStarted
				&& (((isLandscape) && (width >= height)) || ((!isLandscape) && (height >= width)))) {
			mStarted = true;
			// Start game:
			createHomeScene();
			Director.getInstance().runWithScene(homeScene);
			registerScene(homeScene);
			currentScene = getCurrentScene();
			currentScene.onResume(true);
		}
	}

	/**
	 * callback for initialization (before any change)
	 */
	@Override
	public void onSurfaceCreated() {
	}

	/**
	 * callback after surface is released
	 */
	@Override
	public void onSurfaceDestroyed() {
	}

	// 声音开关菜单
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time so its single item, id 1, shows the opposite of the
		// current sound state.
		menu.clear();
		if (AppSettings.getInstance().getSoundEnabled()) {
			menu.add(0, 1, 1, R.string.str_soundOff).setIcon(
					android.R.drawable.ic_lock_silent_mode);
		} else {
			menu.add(0, 1, 1, R.string.str_soundOn).setIcon(
					android.R.drawable.ic_lock_silent_mode_off);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			// Item 1 is the sound item added in onPrepareOptionsMenu.
			mAppSettings.toggleSound();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void judgeVolume() {
		// Both channels go fully on or fully off; there is no level in between.
		if (AppSettings.getInstance().getSoundEnabled()) {
			MKAudioManager.setBackgroundVolume(1.0f);
			MKAudioManager.setEffectVolume(1.0f);
		} else {
			MKAudioManager.setBackgroundVolume(0.0f);
			MKAudioManager.setEffectVolume(0.0f);
		}
	}

	/**
	 * Passes the keys to the purchase superclass.
	 */
	public void initSecurity(String googleKey, String flurryKey) {
		setPublicKey(googleKey);
		registerFlurryKey(flurryKey);
	}

	public static void playSound(Sound sound, float pitch) {
		if (AppSettings.getInstance().getSoundEnabled()) {
			sound.play(pitch);
		}
	}

	/**
	 * When sound is disabled the music still plays at volume 0, so looping and position carry on.
	 */
	public static void playMusic(Music music, boolean isloop, float volume) {
		if (!AppSettings.getInstance().getSoundEnabled()) {
			music.setVolume(0);
		} else {
			music.setVolume(volume);
		}
		music.setLooping(isloop);
		music.play();
	}

	static {
		// Native engine libraries load when the class initialises, before any activity instance
		// exists.
		System.loadLibrary("wiskia");
		System.loadLibrary("xml2");
		System.loadLibrary("wiengine");
		System.loadLibrary("wiengine_binding");
		System.loadLibrary("wisound");
	}

	/**
	 * showPackageNames and stringArrayClass are passed to InAppBilling.getInstance in onCreate.
	 */
	protected String[] showPackageNames;

	protected Class<?> stringArrayClass;

	protected InAppBilling mInAppBilling;

	/**
	 * Called from the billing setup listener whenever a restore is due.
	 */
	public abstract void doRestore();

	public boolean isMyApp() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		@SuppressWarnings("deprecation")
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		ComponentName topActivity = null; // 获取当前栈顶Activity
		if (null != runningTaskInfos) {
			topActivity = runningTaskInfos.get(0).topActivity;
		}
		if (null == topActivity) {
			return false;
		}
		// 判断栈顶Activity所在的包名
		if (topActivity.getPackageName().equals(getPackageName())) {
			return true;
		}
		return false;
	}

}
