/*
 * Builds the home menu over a loading image, with three buttons and six star sprites, and queues
 * one icon-loading task per category from the Android UI thread. When completeLoad runs, it tints
 * one nail-polish bottle per rgb.xml colour into the shared "nailpolish" icon list. It then swaps
 * in the menu background, spins the stars, shows the UI layer and starts home music if sound is
 * on. Pause, resume and soundChange then keep that music in step.
 */
package com.selratra.android_isalon.layer;

import android.app.Activity;

import com.selratra.android_isalon.MoPubViewFull;
import com.selratra.android_isalon.NailActivity;
import com.selratra.android_isalon.NailApplication;
import com.selratra.android_isalon.R;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.io.AppSettings;
import com.zenlerix.framework.layers.BaseHomeLayer;
import com.zenlerix.framework.scene.SyntheticalScene;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.util.AsyncTaskFactory;
import com.zenlerix.framework.util.HsvXmlReader;
import com.zenlerix.framework.util.RGBUtils;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeLayer extends BaseHomeLayer {

	/**
	 * Paired star coordinates: entry i of starX and starY places stars[i], so both arrays must
	 * keep six entries to match stars and the loops bounded by 6.
	 */
	private float[] starX = new float[] { 105, 140, 168, 180, 265, 610, };
	private float[] starY = new float[] { 110, 140, 195, 310, 542, 486, };
	private MKSprite[] stars = new MKSprite[6];
	private MKSprite bg;

	public HomeLayer() {
		// Starts with the loading image; completeLoad later releases this texture and puts the
		// menu image on the same sprite.
		bg = new MKSprite(
				mTextureManagerUtil.createTextureFromJPG(R.drawable.loading_test, null));
		bg.setAnchor(0, 0);
		bg.setPosition(0, 0);
		addChild(bg, -1);
		NailApplication.type_icons = new HashMap<String, ArrayList<Texture2D>>(mCategoriesNames.length);
		endCount = mCategoriesNames.length;
		// Buttons call back by method name, so renaming onStartClicked, onMoreGameClicked or
		// onRestoreClicked breaks their taps.
		Button button = Button.make(R.drawable.ui02_play, R.drawable.ui02_play_1, this,
				"onStartClicked");
		button.setAnchor(0, 0);
		button.setPosition(470, 220);
		uiLayer.addChild(button, 1);

		button = Button.make(R.drawable.ui02_more_games, R.drawable.ui02_more_games_1, this,
				"onMoreGameClicked");
		button.setAnchor(0, 0);
		button.setPosition(620, 80);
		uiLayer.addChild(button, 1);

		button = Button.make(R.drawable.ui02_restore_pucrhases, R.drawable.ui02_restore_pucrhases_1,
				this, "onRestoreClicked");
		button.setAnchor(0, 0);
		button.setPosition(390, 80);
		uiLayer.addChild(button, 1);
		Texture2D star_tex = mTextureManagerUtil.createTextureFromPNG(R.drawable.ui02_xing, null);
		for (int i = 0; i < 6; i++) {
			MKSprite star = new MKSprite(star_tex);
			star.setPosition(starX[i], starY[i]);
			stars[i] = star;
			uiLayer.addChild(star, 2);
		}
		((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				int s = mCategoriesNames.length;
				for (int i = 0; i < s; i++) {
					String categoryName = mCategoriesNames[i];
					GetIconTexThread icon_thread = new GetIconTexThread(i, categoryName);
					AsyncTaskFactory.getNewInstance().addAsyncTask(icon_thread, icon_thread);
				}
			}

		});
		AppSettings.getInstance().register(this);

	}

	@Override
	public void makeHomeLayer() {
		spriteX = new int[] { 0, 70, 410, 70, 70, 240 };
		spriteY = new int[] { 0, 550, 80, 80, 180, 80, };
		spriteDrawable = new int[6];
	}

	@Override
	public void onStartClicked() {
		SyntheticalScene scene = new SyntheticalScene();
		PrepareLayer layer = new PrepareLayer(scene);
		scene.addLayer(layer, 0);
		scene.setMainLayer(layer);
		BaseActivity.changeScene(scene);
	}

	@Override
	public void onFavoriteClicked() {

	}

	@Override
	public void onShopClicked() {

	}

	private ArrayList<Texture2D> nailpolish;

	@Override
	public void completeLoad() {
		NailApplication.RGB = HsvXmlReader.getRGBFromXml(context, "rgb.xml");

		nailpolish = BaseApplication.type_icons.get("nailpolish");

		// Each RGB entry tints a fresh copy of the bottle image, and add(i, ...) inserts at index
		// i. With three colours, the bottles take indices 0 to 2, and icons already in the list
		// move up behind them.
		for (int i = 0, s = NailApplication.RGB.size(); i < s; i++) {
			Texture2D base_tex = Texture2D.makePNG(R.drawable.ui02_nailpolish_2);
			@SuppressWarnings("deprecation")
			Texture2D change_tex = RGBUtils.applyRGB(base_tex, NailApplication.RGB.get(i));
			nailpolish.add(i, change_tex);
		}
		Texture2D tex_bg = mTextureManagerUtil.createTextureFromJPG(
				R.drawable.ui02_menu, null);
		mTextureManagerUtil.removeTexture(bg.getTexture(), false);
		bg.setTexture(tex_bg);
		for (int i = 0; i < 6; i++) {
			// Each star turns for 2.5 s, then for 0.8 s, and the pair repeats forever.
			RotateTo rotate = RotateTo.make(2.5f, 0, 450);
			RotateTo rotate_reverse = RotateTo.make(0.8f, 0, -90);
			Sequence seq = (Sequence) Sequence.make(rotate, rotate_reverse).autoRelease();
			stars[i].runActionForever(seq);
		}
		// Showing the UI layer here also lets resume restart music, since resume checks its
		// visibility.
		uiLayer.setVisible(true);
		if(AppSettings.getInstance().getSoundEnabled())
		{
			NailActivity.playBackGroundMusic(NailActivity.MUSIC_HOME);
		}
	}
	@Override
	public void soundChange(boolean isEnable)
	{
		if(isEnable)
		{
			NailActivity.playBackGroundMusic(NailActivity.MUSIC_HOME);
		}else {
			NailActivity.stopBackGroundMusic(NailActivity.MUSIC_HOME);
		}
	}
	/**
	 * Tints and inserts one bottle for RGB index i, like one pass of the completeLoad loop.
	 * completeLoad must already have read NailApplication.RGB and set nailpolish.
	 */
	public void loadNailpolish(float dt,int i)
	{
		Texture2D base_tex = Texture2D.makePNG(R.drawable.ui02_nailpolish_2);
		@SuppressWarnings("deprecation")
		Texture2D change_tex = RGBUtils.applyRGB(base_tex, NailApplication.RGB.get(i));
		nailpolish.add(i, change_tex);
	}
	@Override
	public void pause() {
		super.pause();
		NailActivity.pauseBackGroundMusic(NailActivity.MUSIC_HOME);
	}

	@Override
	public void resume(boolean lost) {
		super.resume(lost);
		// The full-screen ad is shown only when lost is false and InAppBilling reports that ads
		// are on.
		if(!lost&&InAppBilling.isShowADs())
		{
			MoPubViewFull.getInstance().showad();
		}
		if (uiLayer.isVisible() && AppSettings.getInstance().getSoundEnabled()) {
			// A stopped home track is started again with playBackGroundMusic. In every other case,
			// including a null music_home, resumeBackGroundMusic is called.
			if (NailActivity.music_home != null && NailActivity.music_home.isStopped()) {
					NailActivity.playBackGroundMusic(NailActivity.MUSIC_HOME);
			} else {
				NailActivity.resumeBackGroundMusic(NailActivity.MUSIC_HOME);
			}
		}
	}
}
