/*
 * Runs the final screen: buttons to start over, save, rate and toggle music along the top, and a
 * popup layer that shows the saved picture. Saving hides the OperateLayer menu, takes a
 * screenshot, and completeScreenShot restores the menu and loads the result into the popup. The
 * layer registers with AppSettings for sound changes in its constructor and unregisters in
 * destory. Game music follows the sound setting and this layer's pause and resume. Share text and
 * rate links are built from BaseApplication.PLATFORM and the package name.
 */
package com.selratra.android_isalon.layer;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.selratra.android_isalon.NailActivity;
import com.selratra.android_isalon.R;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.io.AndroidFileIO;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.layers.BaseEatLayer;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.utils.TargetSelector;

import java.io.File;

public class FinalLayer extends BaseEatLayer {
	private OperateLayer operateLayer;
	private MyPopLayer mPopLayer;
	private boolean isHideMenu = false;
	private int[] btnIds;
	private float[] pointX;
	private float[] pointY;
	private Button btn_save;
	private Button btn_rate;
	private Button btn_voice;
	/**
	 * Every top button anchors at its top-left corner at y 635; only x differs (10, 90, 805, 885).
	 */
	public FinalLayer() {
		startNew = Button.make(R.drawable.ui02_back_1, R.drawable.ui02_back,
				this, "startNewOne");
		startNew.autoRelease();
		startNew.setAnchor(0, 1);
		startNew.setPosition(10, 635);
		bottomLayer.addChild(startNew);

		btn_save = Button.make(R.drawable.ui02_save, R.drawable.ui02_save_1,
				this, "save");
		btn_save.autoRelease();
		btn_save.setAnchor(0, 1);
		btn_save.setPosition(805, 635);
		bottomLayer.addChild(btn_save);

		btn_rate = Button.make(R.drawable.ui02_kongjian,
				R.drawable.ui02_kongjian_1, this, "rate");
		btn_rate.autoRelease();
		btn_rate.setAnchor(0, 1);
		btn_rate.setPosition(885, 635);
		bottomLayer.addChild(btn_rate);

		// The voice button's focused image stands for music off; its focus is set from the sound
		// setting here and in soundChange.
		btn_voice = Button.make(R.drawable.ui02_music_on, 0, 0,
				R.drawable.ui02_music_off_1, new TargetSelector(this,
						"changeMusic", null));
		btn_voice.autoRelease();
		btn_voice.setAnchor(0, 1);
		btn_voice.setPosition(90, 635);
		bottomLayer.addChild(btn_voice);
		btn_voice.setFocused(!AppSettings.getInstance().getSoundEnabled());
		// Registration makes AppSettings call soundChange whenever the setting toggles.
		AppSettings.getInstance().register(this);
		if (AppSettings.getInstance().getSoundEnabled()) {
			NailActivity.playBackGroundMusic(NailActivity.MUSIC_GAME);
		}

		// Drawn at z 10, above the screen content, and kept hidden until a screenshot completes.
		mPopLayer = new MyPopLayer(this, btnIds, pointX, pointY, new WYColor4B(
				0, 0, 0, 100));
		addChild(mPopLayer, 10);
		mPopLayer.setVisible(false);

	}

	@Override
	public void initNecessaryInfo() {
		textureIds = null;
		btnIds = new int[] { R.drawable.ui02_em, R.drawable.ui02_save_2,
				R.drawable.ui02_close };
		pointX = new float[] { 191, 260, 560, 820 };
		pointY = new float[] { 142, 56, 56, 600 };
		subject = context.getString(R.string.email_subject);
		content = context.getString(R.string.email_content);
		cleanStringCahe();
		// Platform 32 appends a Google Play link and 33 an Amazon link; any other value appends
		// nothing, so content stays the bare message.
		switch (BaseApplication.PLATFORM) {
		case 32:
			stringCache
					.append("\n")
					.append("https://play.google.com/store/apps/details?id=")
					.append(BaseApplication.appPackageName);
			break;
		case 33:
			stringCache.append("\n")
					.append("http://www.amazon.com/gp/mas/dl/android?p=")
					.append(BaseApplication.appPackageName);
			break;
		default:
			break;
		}
		content += stringCache.toString();
	}

	public OperateLayer getOperateLayer() {
		return operateLayer;
	}

	public void setOperateLayer(OperateLayer operateLayer) {
		this.operateLayer = operateLayer;
	}

	public void save() {
		// Records whether the menu was actually hidden, so completeScreenShot shows it again only
		// in that case.
		isHideMenu = operateLayer.temporaryHideMenu();
		operateLayer.setSingeLyerButton(false);
		screenShot();
	}

	public void rate() {
		Dialog rateDialog = com.zenlerix.framework.widget.MKDialogFactory
				.getInstance()
				.createDialog(context.getString(R.string.rate_me_title),
						context.getString(R.string.rate_me_content));
		Label later = (Label) Label.make(
				context.getString(R.string.no_rate), 40).autoRelease();
		Label rate = (Label) Label.make(
				context.getString(R.string.yes_rate), 40).autoRelease();
		rateDialog.addTwoColumnsButton(btnCancel, later, null, btnOk, rate,
				new TargetSelector(this, "gotoRate(Object)",
						new Object[] { rateDialog }));
		rateDialog.show(true);
	}

	public void gotoRate(Object d) {
		String url = BaseApplication.appPackageName;

		// The same two platform codes as in initNecessaryInfo; for any other code the bare package
		// name is used as the URL.
		if (BaseApplication.PLATFORM == 32) {
			url = "https://play.google.com/store/apps/details?id=" + url;
		} else if (BaseApplication.PLATFORM == 33) {
			url = "http://www.amazon.com/gp/mas/dl/android?p=" + url;
		}
		if (BaseApplication.DEBUG_INFO) {
			Log.d("RateActivity", url);
		}
		((Dialog) d).dismiss(true);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}

	public void changeMusic() {
		AppSettings.getInstance().toggleSound();
	}

	@Override
	public void soundChange(boolean isEnable) {
		if (isEnable) {
			NailActivity.playBackGroundMusic(NailActivity.MUSIC_GAME);
		} else {
			NailActivity.stopBackGroundMusic(NailActivity.MUSIC_GAME);
		}
		btn_voice.setFocused(!AppSettings.getInstance().getSoundEnabled());
	}

	@Override
	public void onShareClick() {
	}

	@Override
	public void completeOperate(int operateType, boolean isSuccess) {

	}

	@Override
	public void startNewOne() {
		Dialog dialog = MKDialogFactory.getInstance().createDialog(null,
				context.getString(R.string.restart_message));
		dialog.addTwoColumnsButton(btnCancel, labelCancel, null, btnOk,
				labelOk, new TargetSelector(this, "btnOkClick_new(Object)",
						new Object[] { dialog }));
		dialog.show(true);
	}

	@Override
	public void pause() {
		super.pause();
		// The game music belongs to this screen and is paused and resumed along with the layer.
		NailActivity.pauseBackGroundMusic(NailActivity.MUSIC_GAME);
	}

	@Override
	public void resume(boolean is) {
		super.resume(is);
		NailActivity.resumeBackGroundMusic(NailActivity.MUSIC_GAME);
	}

	@Override
	protected void destory() {
		super.destory();
		// Registered in the constructor; a layer that has left must not answer sound changes.
		AppSettings.getInstance().unRegister(this);
	}

	@Override
	public void completeScreenShot(String path) {
		// Undoes the state save set: the menu comes back only if save hid it, and the single-layer
		// button is enabled again.
		if (isHideMenu) {
			operateLayer.showMenu();
		}
		operateLayer.setSingeLyerButton(true);
		bottomLayer.setVisible(true);
		// The screenshot is reloaded from the saved JPG path and becomes the popup's picture.
		MKSprite image = new MKSprite(Texture2D.makeFileJPG(path));
		mPopLayer.setAlbumLayer(image);
		mPopLayer.setVisible(true);
	}

	@Override
	public boolean onBack() {

		// Back first closes the popup; otherwise it opens the start-over dialog. It always returns
		// true, so the key is consumed here.
		if (mPopLayer.isVisible()) {
			mPopLayer.setVisible(false);
		} else {
			startNewOne();
		}
		return true;
	}

	public boolean addToAlbumByCopy() {
		boolean isSuccess = false;

		// The file name comes from the current time in milliseconds, for example 123456789 gives
		// "123456789.jpg", which keeps successive saves from sharing a name.
		String albumImage = String.valueOf(System.currentTimeMillis());
		cleanStringCahe();
		stringCache.append(albumImage).append(".jpg");
		long result = AndroidFileIO.copyFile(temp_path,
				BaseApplication.EXTERNAL_FOLDER_ALBUM_PATH,
				stringCache.toString());
		// copyFile reports failure as -1; either way the user gets a dialog with the result.
		if (result == -1) {
			showAlbumDialog(false);
		} else {
			showAlbumDialog(true);
			isSuccess = true;
		}
		return isSuccess;
	}

	public boolean sharePictureByCopy() {
		boolean isSuccess = false;
		String shareImageName = String.valueOf(System.currentTimeMillis());
		cleanStringCahe();
		// Builds the share folder path plus a millisecond-based file name, and writes tempFile
		// there as a JPG.
		stringCache.append(BaseApplication.EXTERNAL_FOLDER_SHARE_PATH)
				.append(File.separator).append(shareImageName).append(".jpg");
		File file = new File(stringCache.toString());
		isSuccess = AndroidFileIO.saveJPG(tempFile, file.getPath());
		// The share intent is sent only after the file is written, and it carries the subject and
		// content built in initNecessaryInfo.
		if (isSuccess) {
			mPopLayer.setVisible(false);
			try {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				intent.putExtra(Intent.EXTRA_TEXT, content);
				intent.setType("image/jpeg");
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				context.startActivity(Intent.createChooser(intent,
						context.getString(R.string.choose_client)));
			} catch (android.content.ActivityNotFoundException ex) {
				isSuccess = false;
			}
		}

		return isSuccess;
	}

	public void showAlbumDialog(boolean isSuccess) {
		Dialog album;
		// Only the message differs between success and failure; both dialogs have a single OK
		// button.
		if (isSuccess) {
			album = MKDialogFactory.getInstance().createDialog(null,
					context.getString(R.string.save_to_album));
		} else {
			album = MKDialogFactory.getInstance().createDialog(null,
					context.getString(R.string.save_failed));
		}
		album.addButton(btnOk, labelOk, null);
		album.show(true);
	}

}
