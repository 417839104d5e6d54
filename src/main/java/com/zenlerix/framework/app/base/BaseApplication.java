/*
 * Holds the app-wide static configuration: debug and billing-test flags, the platform code, design
 * and fitted sizes that BaseAmazonActivity writes, the shared icon texture map, and external
 * storage folder paths that onCreate builds for the build variant chosen by VERSION.
 */
package com.zenlerix.framework.app.base;

import android.app.Application;
import android.os.Environment;

import com.wiyun.engine.opengl.Texture2D;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class BaseApplication extends Application{

	public static boolean DEBUG_INFO = false;
	public static boolean IAP_TEST = false;
	public static int PLATFORM = 32;//默认是Google Market的平台
	public static float SCREEN_WIDTH;
	public static float SCREEN_HEIGHT;
	/**
	 * Portrait design size. programBaseSizeInit replaces it with 960x640 in landscape.
	 */
	public static float BASE_WIDTH = 640;
	public static float BASE_HEIGHT = 960;
	public static float xScale = 0.75f;
	public static float yScale = 0.83f;
	public static boolean isLandSpace;
	public static int AD_HEIGHT = 0;
	public static final String JPG_SUFFIX = ".jpg";
	public static final String PNG_SUFFIX = ".png";
	public static final String ICON_PATH = "images/iconlists/";
	public static final String IMAGE_PATH = "images/";
	public static final String ICON_PREFIX = "icon_";
	public static final String FAVORITE_SUFFIX = ".fvr";
	public static final String FAVORITE_THUMBNAIL_SUFFIX = ".tn";
	public static int THUMBNAIL_IMAGE_WIDTH;
	public static int THUMBNAIL_IMAGE_HEIGHT;
	public static HashMap<String, ArrayList<Texture2D>> type_icons;
	public static int BEST_WIDTH;
	public static int BEST_HEIGHT;
	public static float BEST_SCALE;

	/* add other framework param */
	public static int VERSION = 1;
	/**
	 * Variant identifiers compared against VERSION.
	 */
	public static final int CCM = 1, TTY = 2, MLAB = 3, SHAKE = 4, JJL = 5, FM = 6,BHM = 7;
	public static String EXTERNAL_FOLDER_PATH;
	public static String EXTERNAL_FOLDER_TEMP;
	public static String EXTERNAL_FOLDER_SHARE_PATH;
	public static String EXTERNAL_FOLDER_FAVORITE_PATH;
	public static String EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH;
	public static String EXTERNAL_FOLDER_ALBUM_PATH;
	public static boolean IS_SHOW_ADS = false;
	public static String appPackageName;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The root folder is the external storage directory plus the app's label.
		EXTERNAL_FOLDER_PATH = Environment.getExternalStorageDirectory() + File.separator + getPackageManager().getApplicationLabel(getApplicationInfo());
		// VERSION adds a suffix to the root folder, so a label of "Foo" with VERSION 1 gives
		// "<storage>/Foo_CCM". BHM and any unknown value get no suffix.
		switch (VERSION) {
		case CCM:
			EXTERNAL_FOLDER_PATH += "_CCM";
			break;
		case TTY:
			EXTERNAL_FOLDER_PATH += "_TTY";
			break;
		case MLAB:
			EXTERNAL_FOLDER_PATH += "_MLAB";
			break;
		case SHAKE:
			EXTERNAL_FOLDER_PATH += "_SHAKE";
			break;
		case JJL:
			EXTERNAL_FOLDER_PATH += "_JJL";
			break;
		case FM:
			EXTERNAL_FOLDER_PATH += "_FM";
			break;
			default:
				break;
		}
		// Every subfolder hangs off the suffixed root. The thumbnail folder sits inside the
		// favorites folder.
		EXTERNAL_FOLDER_TEMP = EXTERNAL_FOLDER_PATH + "/temp_v2";
		EXTERNAL_FOLDER_SHARE_PATH = EXTERNAL_FOLDER_PATH + "/share_v2";
		EXTERNAL_FOLDER_FAVORITE_PATH = EXTERNAL_FOLDER_PATH + "/fvr_v2";
		EXTERNAL_FOLDER_ALBUM_PATH = EXTERNAL_FOLDER_PATH + "/album_v2";
		EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH = EXTERNAL_FOLDER_FAVORITE_PATH + "/tbnl_v2";
	}

}
