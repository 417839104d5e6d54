/*
 * Hosts a WiEngine GL surface for the app and drives the engine's Director through the activity
 * lifecycle. onCreate builds the surface and sizes it to a centred, aspect-preserving fit of a
 * fixed design resolution, then loads settings and billing category data. The home scene is
 * started later, from onSurfaceChanged, once the surface reports dimensions that match the
 * requested orientation. Scene state is shared through static fields on BaseActivity and
 * BaseApplication, which onDestroy clears. Subclasses provide initNecessaryInfo, createHomeScene
 * and doRestore. createHomeScene must assign homeScene before it is run.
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

import com.android.porting.common.flurry.LaunchActivity;
import com.android.porting.common.gcm.GCMInstance;
import com.android.porting.common.newsblast.NewsBlast;
import com.android.porting.common.newsblast.NewsBlastListener;
import com.zenlerix.framework.R;
import com.zenlerix.framework.app.iap.AmasonInAppBilling;
import com.zenlerix.framework.audio.AndroidAudio;
import com.zenlerix.framework.audio.Audio;
import com.zenlerix.framework.audio.MKAudioManager;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.scene.HomeScene;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYSize;

import java.util.List;

public abstract class BaseAmazonActivity extends LaunchActivity implements Director.IDirectorLifecycleListener {

	/**
	 * Platform codes. BaseApplication.PLATFORM defaults to 32, which is the Google Play value
	 * here.
	 */
	public static final int PLATFORM_GOOGLE_PLAY = 32;
	public static final int PLATFORM_AMAZON = 33;
	public static final int PLATFORM_SAMSUNG = 34;
	public static boolean isIabSetupFinished = false;

	static {
		// The native engine and sound libraries load once, when the class is first initialized, so
		// they are present before onCreate creates any engine object.
		System.loadLibrary("wiskia");
		System.loadLibrary("xml2");
		System.loadLibrary("wiengine");
		System.loadLibrary("wiengine_binding");
		System.loadLibrary("wisound");
	}

	/**
	 * Makes sure the home scene is created and run only once for each Director run; onDestroy
	 * resets it.
	 */
	private boolean mStarted;
	protected HomeScene homeScene;
	protected WYGLSurfaceView mSurfaceview;
	protected AppSettings mAppSettings;
	protected SharedPreferences mSharedPreferences;
	protected boolean isFirstInstall = false;
	/**
	 * isLock holds the keyguard state read in the latest onResume. isInitLock becomes true only
	 * after initLockScreenReceiver has run.
	 */
	protected boolean isLock = false;
	protected boolean isInitLock = false;
	protected LockScreenReceiver receiver;

	protected String[] mCategoriesNames;
	protected AmasonInAppBilling mAmasonInAppBilling;
	protected Audio mAudio;
	protected NewsBlast mNewsBlast;
	protected GCMInstance mGCM;
	protected Class<?> stringArrayClass;
	protected String[] showPackageNames;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 创建画布
		mSurfaceview = new WYGLSurfaceView(this, true);

		// 渲染画布
		setContentView(mSurfaceview);

		// 调试模式下显示帧率
		Director.getInstance().setDisplayFPS(BaseApplication.DEBUG_INFO);

		// 画布的最大帧率
		Director.getInstance().setMaxFrameRate(50);

		// 设置生命周期
		Director.getInstance().addLifecycleListener(this);

		// 计算各分辨率下的缩放参数
		programBaseSizeInit();

		// Read after programBaseSizeInit has set the base size, and published as the app-wide
		// screen size.
		WYSize s = Director.getInstance().getWindowSize();

		BaseApplication.SCREEN_WIDTH = s.width;
		BaseApplication.SCREEN_HEIGHT = s.height;

		// Runs before the billing singleton is built, so the values it assigns to stringArrayClass
		// and showPackageNames are the ones passed to billing on the next lines.
		initNecessaryInfo();

		mAppSettings = AppSettings.getInstance();
		mSharedPreferences = getSharedPreferences(AppSettings.SETTING_FILE_NAME, MODE_PRIVATE);
		// Settings come from the private preferences file, and onDestroy saves them back to that
		// same file.
		AppSettings.getInstance().load(mSharedPreferences);
		mAmasonInAppBilling = AmasonInAppBilling.getInstance(stringArrayClass,getResources(),showPackageNames);
		mCategoriesNames = AmasonInAppBilling.getCategoryNamesFromXML();
		doRestore();
		mAudio = AndroidAudio.getInstance(this);
	}


	/**
	 * Fits the design size into the display without changing its aspect ratio. The scale is the
	 * smaller of the width and height ratios. Example, portrait 1080x1920 against 640x960:
	 * 1080/640 = 1.6875 and 1920/960 = 2.0, so the scale is 1.6875 and the surface becomes
	 * 1080x1620, centred with bands above and below.
	 */
	public void programBaseSizeInit() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Orientation is read from the Director's context, which this cast requires to be an
		// Activity. Only landscape swaps the base size to 960x640; any other orientation keeps the
		// 640x960 default.
		BaseApplication.isLandSpace = ((Activity) Director.getInstance().getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		if (BaseApplication.isLandSpace) {
			// 横屏
			BaseApplication.BASE_WIDTH = 960;
			BaseApplication.BASE_HEIGHT = 640;
		}
		// BASE_WIDTH and BASE_HEIGHT are floats, so these divisions keep their fraction instead of
		// truncating.
		float widthScale = dm.widthPixels / BaseApplication.BASE_WIDTH;
		float heightScale = dm.heightPixels / BaseApplication.BASE_HEIGHT;
		BaseApplication.BEST_SCALE = Math.min(widthScale, heightScale);
		BaseApplication.BEST_WIDTH = (int) (BaseApplication.BASE_WIDTH * BaseApplication.BEST_SCALE);
		BaseApplication.BEST_HEIGHT = (int) (BaseApplication.BASE_HEIGHT * BaseApplication.BEST_SCALE);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				BaseApplication.BEST_WIDTH, BaseApplication.BEST_HEIGHT);
		lp.gravity = Gravity.CENTER;
		mSurfaceview.setLayoutParams(lp);
		// Depends on setContentView having run first; otherwise the surface would have no parent
		// to lay out again.
		mSurfaceview.getParent().requestLayout();

		Director.getInstance().setScaleMode(1);
		Director.getInstance().setBaseSize((int) BaseApplication.BASE_WIDTH,
				(int) BaseApplication.BASE_HEIGHT);

		// Thumbnail size follows the orientation, 200x120 in landscape and 120x200 otherwise.
		if (BaseApplication.isLandSpace) {
			BaseApplication.THUMBNAIL_IMAGE_WIDTH = 200;
			BaseApplication.THUMBNAIL_IMAGE_HEIGHT = 120;
		} else {
			// 竖屏
			BaseApplication.THUMBNAIL_IMAGE_WIDTH = 120;
			BaseApplication.THUMBNAIL_IMAGE_HEIGHT = 200;
		}
	}

	/**
	 * A new NewsBlast is created before the listener is registered, so calling this again replaces
	 * the instance and drops the listener registered earlier.
	 */
	protected void initNewsBlast(NewsBlastListener listener) {
		initNewsBlast();
		mNewsBlast.registerListener(listener);
	}

	protected void initNewsBlast() {
		mNewsBlast = new NewsBlast(this, BaseApplication.PLATFORM);
	}

	/**
	 * The GCM instance is kept so onDestroy can tear it down.
	 */
	protected void initGCM(Context context, String _sendId, Class<?> _targetClass) {
		mGCM = new GCMInstance(context, _sendId, _targetClass);
		mGCM.registerGCM();
	}

	public abstract void initNecessaryInfo();

	public abstract void createHomeScene();

	public abstract void doRestore();

	@Override
	protected void onPause() {
		super.onPause();
		// Both the engine and the current scene are paused. NewsBlast is optional, so it is only
		// broken off if one was created.
		Director.getInstance().pause();

		if (BaseActivity.currentScene != null) {
			BaseActivity.currentScene.onPause();
		}

		if (mNewsBlast != null) {
			mNewsBlast.breakOff();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		isLock = keyguardManager.inKeyguardRestrictedInputMode();

		// If no lock receiver is registered, the engine always resumes. With a receiver, the
		// engine stays paused while the keyguard is restricting input, and LockScreenReceiver
		// calls onResume again after the user unlocks, which checks the keyguard again.
		if(!isInitLock || !isLock) {
			if (mSurfaceview != null) {
				mSurfaceview.requestFocus();
			}

			Director.getInstance().resume();

			if (BaseActivity.currentScene != null) {
				BaseActivity.currentScene.onResume(true);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Settings are saved before the Director ends and the shared scene state is cleared.
		mAppSettings.save(mSharedPreferences);
		Director.getInstance().end();
		mStarted = false;
		// The scenes end with the Director, so the next start begins with none.
		BaseActivity.scenes.clear();
		BaseActivity.currentScene = null;
		// A receiver exists only if initLockScreenReceiver was called, and only then is it
		// unregistered.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (mGCM != null) {
			mGCM.onDestory();
		}
		super.onDestroy();
	}

	/**
	 * Drops the cached icon textures and every engine texture when the Director ends.
	 */
	@Override
	public void onDirectorEnded() {
		Log.d("onDirectorEnded", "removeAllTextures");
		BaseApplication.type_icons.clear();
		TextureManager.getInstance().removeAllTextures();
	}

	@Override
	public void onDirectorPaused() {
	}

	@Override
	public void onDirectorResumed() {
	}

	@Override
	public void onDirectorScreenCaptured(String filename) {
		// Frees the texture that is keyed by the captured file's name.
		TextureManager.getInstance().removeTexture(filename);
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
		// Starts the home scene only once, and only for a size that matches the requested
		// orientation. Example: with landscape requested, a first call with 720x1280 is ignored
		// and a later call with 1280x720 starts the scene.
		boolean isLandSpace = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

		if (!mStarted
				&& ((isLandSpace && width >= height) || (!isLandSpace && height >= width))) {
			mStarted = true;
			createHomeScene();
			Director.getInstance().runWithScene(homeScene);
			BaseActivity.registerScene(homeScene);
			// The scene is registered first and then read back from the registry, so currentScene
			// is whatever the registry reports as current.
			BaseActivity.currentScene = BaseActivity.getCurrentScene();
			BaseActivity.currentScene.onResume(true);
		}
	}

	@Override
	public void onSurfaceCreated() {

	}

	@Override
	public void onSurfaceDestroyed() {

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time it is shown, so its single item (id 1) always offers the
		// opposite of the current sound setting.
		menu.clear();
		if (AppSettings.getInstance().getSoundEnabled()) {
			menu.add(
					0,
					1,
					1,
					(R.string.str_soundOff))
					.setIcon(
							android.R.drawable.ic_lock_silent_mode);
		} else {
			menu.add(0, 1, 1, (R.string.str_soundOn))
					.setIcon(
							android.R.drawable.ic_lock_silent_mode_off);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Id 1 is the sound item added in onPrepareOptionsMenu.
		if (item.getItemId() == 1) {
			mAppSettings.toggleSound();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Maps the sound setting to full (1) or zero volume for both background music and effects.
	 */
	public void judgeVolume() {
		if (AppSettings.getInstance().getSoundEnabled()) {
			MKAudioManager.setBackgroundVolume(1);
			MKAudioManager.setEffectVolume(1);
		} else {
			MKAudioManager.setBackgroundVolume(0);
			MKAudioManager.setEffectVolume(0);
		}
	}

	public void initFlurry(String flurryKey) {
		registerFlurryKey(flurryKey);
	}

	/**
	 * 是否是自己的应用.
	 */
	public boolean isMyApp() {
		boolean isMine = false;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Asks only for the most recent task. The result is true only when that task's top
		// activity belongs to this app's package.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		ComponentName topActivity = null;
		if (taskInfo != null) {
			topActivity = (taskInfo.get(0)).topActivity;
		}
		if (topActivity == null) {
			isMine = false;
		} else if (topActivity.getPackageName().equals(this.getPackageName())) {
			isMine = true;
		}

		return isMine;
	}

	/**
	 * Turns on lock-aware resuming in onResume and listens for the user unlocking the device.
	 */
	protected void initLockScreenReceiver() {
		isInitLock = true;
		receiver = new LockScreenReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
		registerReceiver(receiver, filter);
	}

	/**
	 * When the device is unlocked while this app's activity is on top, onResume is run again so
	 * the engine resumes.
	 */
	class LockScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 开屏显示进行解锁监听锁屏状态并验证解锁
			if (isMyApp() && intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				isLock = false;
				onResume();
			}
		}
	};
}
