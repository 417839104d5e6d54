package com.zenlerix.framework.app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zenlerix.framework.R;
import com.zenlerix.framework.widget.MyProgressDialog;

public class MoreGamesActivity extends Activity {

	private ProgressBar title_progress;
	private ImageView titleIamge,titlebg;
	private WebView mWebView;
	private Dialog mProgressDialog;
	private static final int PROGRESS_ID = 1;
	private static final String TAG = "MoreGamesActivity";
	/**
	 * Static, so every instance shares it. Each use in moreGames begins with cleanStringCache.
	 */
	protected static StringBuilder Cache_StringBuilder = new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_game);
		mWebView = findViewById(R.id.more_game_view);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		title_progress = findViewById(R.id.title_progress);
		titleIamge = findViewById(R.id.MoreGame_imageView_logo);
		titlebg = findViewById(R.id.MoreGame_imageView_top_bg);
		setTitleImage();
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginsEnabled(true);
		// Build.VERSION.SDK is a string, so it is parsed before the comparison. The plugin state
		// is only set on API level 8 and above.
		if (Integer.valueOf(Build.VERSION.SDK).intValue() >= 8) {
			webSettings.setPluginState(PluginState.ON);
		}
		webSettings.setDefaultZoom(ZoomDensity.MEDIUM);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		mWebView.loadUrl(moreGames());
		mWebView.setWebViewClient(new MoreGamesWebViewClient());
	}

	private class MoreGamesWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (BaseApplication.DEBUG_INFO) {
				Log.i(TAG, "url: " + url);
			}
			if (url != null) {
				if (url.startsWith("market://")) {
					view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					view.loadUrl(url);
				}
				return true;
			}
			return false;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			// mProgressDialog is only set once showDialog has created the dialog, so the null
			// check keeps dismissDialog from running before that.
			if (mProgressDialog != null && mProgressDialog.isShowing())
				dismissDialog(PROGRESS_ID);
			title_progress.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			// No dialog is shown once the activity is finishing.
			if (!isFinishing()) {
				showDialog(PROGRESS_ID);
				title_progress.setVisibility(View.VISIBLE);
			}
		}
	}

	protected static void cleanStringCache() {
		// Empties the shared builder by deleting its whole range.
		Cache_StringBuilder.delete(0, Cache_StringBuilder.length());
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The progress dialog is not left open while the activity is paused.
		if (mProgressDialog != null && mProgressDialog.isShowing())
			dismissDialog(PROGRESS_ID);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. It steps back in the WebView's history and closes the
		// activity only when there is no page to return to.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case PROGRESS_ID:
			mProgressDialog = MyProgressDialog.showProgressDialog(this, this.getString(R.string.progress_dialog_waiting));
			return mProgressDialog;
			default:
				return super.onCreateDialog(id);
		}
	}

	private void setTitleImage() {
		// Only the MLAB, JJL and BHM variants set a logo and header background. Every other
		// variant keeps the images from the layout.
		switch (BaseApplication.VERSION) {
		case BaseApplication.MLAB:
			titleIamge.setImageResource(R.drawable.makerlogo);
			titlebg.setImageResource(R.drawable.maker_top_bg);
			break;
		case BaseApplication.JJL:
			titleIamge.setImageResource(R.drawable.jjl_logo);
			titlebg.setImageResource(R.drawable.jjl_top_bg);
			break;
		case BaseApplication.BHM:
			titleIamge.setImageResource(R.drawable.bhm_logo);
			titlebg.setImageResource(R.drawable.bhm_top_bg);
			break;
		default:
			break;
		}
	}

	private String moreGames() {
		PackageInfo info = null;
		PackageManager pm = getApplicationContext().getPackageManager();
		// Set the url of more games.
		String furl = null;

		try {
			info = pm.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (info == null) {
			return furl;
		}

		// PackageName : com.<studio>.<app>
		cleanStringCache();
		Cache_StringBuilder.append(info.packageName);

		// Get studio name from PackageName
		int firstDot = Cache_StringBuilder.indexOf(".");
		int lastDot = Cache_StringBuilder.lastIndexOf(".");
		// The studio name is everything between the first and the last dot. For "com.a.b.c" it is
		// "a.b", and for a name with only one dot it is empty.
		String studioName = Cache_StringBuilder.substring(firstDot + 1, lastDot);

		// Get app name from PackageName
		String appName = Cache_StringBuilder.substring(lastDot + 1);

		// Get model and deal with space.
		String model = Build.MODEL.replace(" ", "_");

		cleanStringCache();
		Cache_StringBuilder.append("https://services.")
				.append(studioName).append(".com/more/")
				.append(appName).append("/");

		/*
		 * Language split.
		 */
		String language = getResources()
				.getConfiguration().locale.getLanguage();
		Cache_StringBuilder.append(language).append("/");

		/*
		 * Id of Android.
		 */
		String android_id = Settings.System.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// The device id is placed in the path as its own segment, ahead of the query string.
		Cache_StringBuilder.append(android_id).append("/");

		/*
		 * Merge them together.
		 */
		Cache_StringBuilder.append("?model=").append(model).append("&sysVer=")
				.append(Build.VERSION.RELEASE).append("&bundleVer=")
				.append(info.versionName).append("&bundleID=")
				.append(info.packageName).append("&platform=")
				.append(BaseApplication.PLATFORM);

		// Spaces in the model have already been replaced with underscores, so the model can go
		// into the query unescaped.
		furl = Cache_StringBuilder.toString();
		if (BaseApplication.DEBUG_INFO) {
			Log.i(TAG, "index url: " + furl);
		}

		return furl;
	}
}
