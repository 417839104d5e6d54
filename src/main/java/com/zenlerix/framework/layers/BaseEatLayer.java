/*
 * Shows one or more sprites built by the dynamic sprite factory in "eat" mode from a sprite, a
 * list of textures or a bitmap, together with an eat shape texture, above a row of up to five
 * buttons. The constructors store the inputs, call the subclass hook initNecessaryInfo, build the
 * shared layers and buttons in initEatLayer, and then add the eat sprites. The share, album and
 * favorite buttons record the pending operation, hide the button layer and ask the Director to
 * write a screenshot to a temp file. completeScreenShot then shows the buttons again, copies or
 * shares that file, reports the outcome through completeOperate and clears the pending state.
 */
package com.zenlerix.framework.layers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zenlerix.framework.R;
import com.zenlerix.framework.app.base.BaseActivity;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.io.AndroidFileIO;
import com.zenlerix.framework.io.ThumbnailUtils;
import com.zenlerix.framework.scene.GameScene;
import com.zenlerix.framework.sprtite.extend.DynamicSpriteFactory;
import com.zenlerix.framework.sprtite.extend.EatSprite;
import com.zenlerix.framework.sprtite.extend.EatSpriteInfo;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;

import java.io.File;
import java.util.ArrayList;

/**
 *	该基类用于自动被蚕食的东西 
 */
public abstract class BaseEatLayer extends BaseLayer{
	
	protected String subject;
	protected String content;
	
	protected Button preLayer;		//返回上一个画面
	protected Button share;			//分享图片
	protected Button album;			//保存图片
	protected Button favorite;		//收藏
	protected Button startNew;		//开始再来一次

	protected GameScene gameScene;	//游戏场景类
	protected File tempFile;		//临时用于保存截屏对象
	protected String temp_path;		//临时文件路径
	
	protected float[] btnsX;
	protected float[] btnsY;
	
	protected DynamicSpriteFactory mDynamicSpriteFactory;

	/**
	 * Operation codes stored in currentOperate and passed to completeOperate; -1 means no
	 * operation is pending.
	 */
	public final int OPERATE_SHARE = 1, OPERATE_ALBUM = 2, OPERATE_FAVORITE = 3;
	protected int currentOperate = -1;
		
	/**
	 * Appended to EXTERNAL_FOLDER_TEMP in initTempPath, so every screenshot overwrites the same
	 * file.
	 */
	private final String tempImage = "/temp.jpg";		//临时文件路径(要保存截屏的)
		
	public final int EAT_SPRITE_Z = 5;
	
	/**
	 * Index i selects the button role in generateHomeButton (0 back, 1 share, 2 album, 3 favorite,
	 * 4 start new), and a 0 entry skips that role. btnsX and btnsY must be at least this long, and
	 * all three must be set inside initNecessaryInfo because initEatLayer reads them immediately
	 * afterwards.
	 */
	protected int[] textureIds = null;
	
	public abstract void initNecessaryInfo();
	public abstract void onShareClick();
	public abstract void startNewOne();
	public abstract void completeOperate(int operate, boolean isSuccess);
	
	/**
	 * Holds the buttons at z 10, above the eat layer at z 5, so they can be hidden as a group
	 * while the screenshot is taken.
	 */
	protected BaseLayer bottomLayer = new BaseLayer(){};
	
	protected TextureManagerUtil tmu;

	/** 蚕食的区域图 */
	protected Texture2D eatShape;
	/** 蚕食精灵列表 */
	protected ArrayList<EatSpriteInfo> mEatSpriteInfo;
	/** 需要蚕食的sprite是放在这里面的 */
	protected BaseLayer eatSpriteLayer = new BaseLayer(){};

	/**
	 * Adds no eat sprite; only the buttons and the empty layers are set up.
	 */
	public BaseEatLayer() {
		//子类复写
		initNecessaryInfo();
		// initNecessaryInfo runs first because initEatLayer builds the buttons from textureIds,
		// btnsX and btnsY. Subclass field initializers run only after this constructor returns, so
		// values the buttons need must be assigned inside the hook.
		initEatLayer();
	}
	
	/** 构造函数，输入的是精灵图列表及蚕食图 */
	public BaseEatLayer(ArrayList<EatSpriteInfo> eatSpriteInfo, Texture2D eatShape){
		mEatSpriteInfo = eatSpriteInfo;
		this.eatShape = eatShape;
		
		initNecessaryInfo();
		
		initEatLayer();
		// Adds nothing when either the list or eatShape is null.
		initEatLayerByTexs();
	}
	
	/** 构造函数，输入的是精灵图列表及蚕食图 */
	public BaseEatLayer(ArrayList<EatSpriteInfo> eatSpriteInfo, Texture2D eatShape, WYColor4B color4B){
		super(color4B);
		mEatSpriteInfo = eatSpriteInfo;
		this.eatShape = eatShape;
		
		initNecessaryInfo();
		
		initEatLayer();
		initEatLayerByTexs();
	}
	
	/** 构造函数，输入的是精灵及蚕食图 */
	public BaseEatLayer(MKSprite eatSprite, Texture2D eatShape){
		this.eatShape = eatShape;
		
		initNecessaryInfo();
		
		initEatLayer();
		initEatLayerBySprite(eatSprite);
	}
	
	/** 构造函数，输入的是精灵及蚕食图 */
	public BaseEatLayer(MKSprite eatSprite, Texture2D eatShape, WYColor4B color4B){
		super(color4B);
		this.eatShape = eatShape;
		
		initNecessaryInfo();
		
		initEatLayer();
		initEatLayerBySprite(eatSprite);
	}
	
	/** 构造函数，输入的是截图及蚕食图 */
	public BaseEatLayer(Bitmap bitmapSrc, Texture2D eatShape){
		this.eatShape = eatShape;
		initNecessaryInfo();
		
		initEatLayer();
		initEatLayerByScreenshot(bitmapSrc);
	}
	
	/** 构造函数，输入的是截图及蚕食图 */
	public BaseEatLayer(Bitmap bitmapSrc, Texture2D eatShape, WYColor4B color4B){
		super(color4B);
		this.eatShape = eatShape;
		
		initNecessaryInfo();
		
		initEatLayer();
		initEatLayerByScreenshot(bitmapSrc);
	}

	@Override
	public void reset() {}
	
	/**
	 * Creates the temp folder first (the mkdirs result is not checked), then points tempFile at
	 * the image file inside it.
	 */
	private void initTempPath(){
		tempFile = new File(BaseApplication.EXTERNAL_FOLDER_TEMP);
		tempFile.mkdirs();
		tempFile = new File(BaseApplication.EXTERNAL_FOLDER_TEMP+tempImage);
		temp_path = tempFile.getPath();
	}

	/** 初始化 */
	private void initEatLayer(){
		stringCache = new StringBuilder();
		
		initTempPath();
		
		tmu = TextureManagerUtil.getInstance();

		mDynamicSpriteFactory = DynamicSpriteFactory.getInstance();

		//生成底部的各个按钮
		if(textureIds != null){
			// Example: textureIds {backTex, 0, albumTex} with matching coordinates creates the
			// back button at index 0, skips share, and creates the album button at index 2.
			for (int i = 0, s = textureIds.length; i < s; i++) {
				generateHomeButton(i, textureIds[i], btnsX[i], btnsY[i]);
			}
		}
		
		//按钮层，截屏时隐藏
		this.addChild(bottomLayer, 10);
		//蚕食层
		this.addChild(eatSpriteLayer, EAT_SPRITE_Z);
	}

	private void initEatLayerBySprite(MKSprite eatSprite){
		// With anchor and position both at (0, 0), the sprite's bottom-left corner sits at the
		// layer origin.
		EatSprite dynamicSprite = (EatSprite) mDynamicSpriteFactory.createDynamicSprite(eatSprite, eatShape, DynamicSpriteFactory.DYNAMIC_EAT);
		dynamicSprite.setAnchor(0, 0);
		dynamicSprite.setPosition(0, 0);
		//把这个精灵放进layer中
		eatSpriteLayer.addChild(dynamicSprite);
	}
	
	/** 输入的是蚕食精灵信息列表 */
	private void initEatLayerByTexs(){
		if(mEatSpriteInfo == null || eatShape == null){
			return;
		}
		
		for (int i = 0, s = mEatSpriteInfo.size(); i < s; i++) {
			EatSpriteInfo info = mEatSpriteInfo.get(i);
			// Sets the texture's flip to the opposite of isNeedFlipY before the sprite is created.
			// This changes the texture object held by the info itself.
			info.getTex_eat().setFlipY(!info.isNeedFlipY());		//把对应精灵翻转一下
			
			EatSprite dynamicSprite = (EatSprite) mDynamicSpriteFactory.createDynamicSprite(info.getTex_eat(), eatShape, DynamicSpriteFactory.DYNAMIC_EAT);
			// The anchor is not changed here, so the info's x and y are applied with the sprite's
			// default anchor.
			dynamicSprite.setPosition(info.getX(), info.getY());
			//把这个精灵放进layer中
			eatSpriteLayer.addChild(dynamicSprite);
		}
	}
	
	/** 输入的是蚕食精灵截图 */
	private void initEatLayerByScreenshot(Bitmap bitmapSrc){
		// Wraps the bitmap in a texture so it can be eaten like the other sources.
		EatSprite dynamicSprite = (EatSprite) mDynamicSpriteFactory.createDynamicSprite(Texture2D.make(bitmapSrc), eatShape, DynamicSpriteFactory.DYNAMIC_EAT);
		dynamicSprite.setAnchor(0, 0);
		dynamicSprite.setPosition(0, 0);
		//把这个精灵放进layer中
		eatSpriteLayer.addChild(dynamicSprite);
	}

	/**
	 * The string passed to Button.make names the method on this layer that the button calls, so
	 * those method names must stay in step with these strings.
	 */
	public void generateHomeButton(int i, int tex, float x, float y){
		if(tex == 0){
			return;
		}
		
		switch (i) {
			case 0:
				preLayer = Button.make(tex, 0, this,"preLayer");
				preLayer.autoRelease();
				preLayer.setAnchor(0, 0);
				//设置位置
				preLayer.setPosition(x, y);
				bottomLayer.addChild(preLayer);
				break;
			case 1:
				share = Button.make(tex, 0, this, "onShareClick");
				share.autoRelease();
				share.setAnchor(0, 0);
				//设置位置
				share.setPosition(x, y);
				
				bottomLayer.addChild(share);
				break;
			case 2:
				album = Button.make(tex, 0, this, "onAlbumClick");
				album.autoRelease();
				album.setAnchor(0, 0);
				//设置位置
				album.setPosition(x, y);
				bottomLayer.addChild(album);
				break;
			case 3:
				favorite = Button.make(tex, 0, this, "onFavoriteClick");
				favorite.autoRelease();
				favorite.setAnchor(0, 0);
				//设置位置
				favorite.setPosition(x, y);
				bottomLayer.addChild(favorite);
				break;
			case 4:
				startNew = Button.make(tex, 0, this, "startNewOne");
				startNew.autoRelease();
				startNew.setAnchor(0, 0);
				startNew.setPosition(x, y);
				bottomLayer.addChild(startNew);
				break;
		}
	}
	
	/** 返回前一个画面 */
	public void preLayer(){
		// Requires setGameScene to have been called first.
		gameScene.preLayer();
	}
	
	/** 保存图片 */
	private boolean isOperating = false;
	public void onAlbumClick() {
		currentOperate = OPERATE_ALBUM;
		isOperating = true;
		screenShot();
	}
	
	public void onFavoriteClick() {
		currentOperate = OPERATE_FAVORITE;
		isOperating = true;
		screenShot();
	}

	public GameScene getGameScene() {
		return gameScene;
	}

	public void setGameScene(GameScene gameScene) {
		this.gameScene = gameScene;
	}
	
	/**
	 * The buttons stay hidden until completeScreenShot makes them visible again.
	 */
	public void screenShot(){
		//隐藏底层
		bottomLayer.setVisible(false);
		Director.getInstance().makeScreenshot(temp_path);
	}
	
	
	/** 将图片以分享的方式发出 */
	public void sharePicture(String subject, String content) {
		// Stored for the no-argument sharePicture, which runs after the screenshot completes.
		this.subject = subject;
		this.content = content;
		
		//必须在content上加上app的链接，不同平台的不同链接！
		cleanStringCahe();
		// Adds a newline and a store link ending in the package name, chosen by platform. Any
		// other platform leaves content unchanged.
		switch (BaseApplication.PLATFORM) {
			case BaseActivity.PLATFORM_GOOGLE_PLAY:
				stringCache.append("\n").append("https://play.google.com/store/apps/details?id=").append(BaseApplication.appPackageName);
				break;
			case BaseActivity.PLATFORM_AMAZON:
				stringCache.append("\n").append("http://www.amazon.com/gp/mas/dl/android?p=").append(BaseApplication.appPackageName);
				break;

			default:
				break;
		}
		this.content += stringCache.toString();
		
		currentOperate = OPERATE_SHARE;
		isOperating = true;
		screenShot();
	}
	
	
	/** 分享图片 */
	public void sharePicture() {

		// A millisecond timestamp names the copy, giving a name such as 1234567890123.jpg, so
		// earlier shares are not overwritten.
		String shareImageName = String.valueOf(System.currentTimeMillis());
		cleanStringCahe();
		stringCache.append(BaseApplication.EXTERNAL_FOLDER_SHARE_PATH)
				.append(File.separator)
				.append(shareImageName)
				.append(".jpg");
		
		File file = new File(stringCache.toString());
		// The chooser opens only if the copy succeeded. The image is attached as a file URI, with
		// subject and content as text extras.
		boolean isSaved = AndroidFileIO.saveJPG(tempFile, file.getPath());
		if (isSaved) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, content);
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			Intent chooser = Intent.createChooser(intent, Director.getInstance().getContext().getResources().getString(R.string.choose_client));
			Director.getInstance().getContext().startActivity(chooser);
		}
	}
	
	/** 
	 * 收藏
	 * @return 是否收藏成功
	 */
	public boolean addToFavorite(){
		boolean result = false;
		// The thumbnail and the full image share this timestamp name and differ only by extension,
		// which pairs them.
		String favoriteImageName = String.valueOf(System.currentTimeMillis());
		Bitmap originalBitmap = BitmapFactory.decodeFile(tempFile.getPath());
		
		//生成缩略图
		cleanStringCahe();
		stringCache.append(BaseApplication.EXTERNAL_FOLDER_FAVORITE_THUMBNAIL_PATH)
		.append(File.separator)
		.append(favoriteImageName)
		.append(".tn");	//thumbnail simplify
		// Scales the screenshot to the configured thumbnail width and height.
		boolean isSaved = AndroidFileIO.saveBitmap(ThumbnailUtils.extractThumbnail(originalBitmap, BaseApplication.THUMBNAIL_IMAGE_WIDTH, BaseApplication.THUMBNAIL_IMAGE_HEIGHT, false),stringCache.toString());
       // The full image is copied only after the thumbnail is saved, so a failed thumbnail returns
       // false and writes no .fvr file.
       if (isSaved) {
    	   cleanStringCahe();
    	   stringCache.append(BaseApplication.EXTERNAL_FOLDER_FAVORITE_PATH)
   		 .append(File.separator)
   		 .append(favoriteImageName)
   		 .append(".fvr");
    	   result = AndroidFileIO.saveJPG(tempFile, stringCache.toString());
		}

		return result;
	}
	
	/** 
	 * 保存至本地相册
	 * @return 是否保存成功
	 */
	public boolean saveToAlbum(){
		String albumImageName = String.valueOf(System.currentTimeMillis());
		cleanStringCahe();
		stringCache.append(BaseApplication.EXTERNAL_FOLDER_ALBUM_PATH)
		 .append(File.separator)
		 .append(albumImageName)
		 .append(".jpg");
		
		// Returns the saveJPG result directly, so completeOperate reports whether the copy
		// succeeded.
		return AndroidFileIO.saveJPG(tempFile, stringCache.toString());
	}
	
	/**
	 * Restores the buttons for every screenshot, but runs an operation only when isOperating is
	 * set. It works from tempFile, not from the path argument.
	 */
	@Override
	public void completeScreenShot(String path) {
		// 恢复UI
		bottomLayer.setVisible(true);
		// 完成操作
		if (isOperating) {
			
			boolean isSuccess = false;
			
			switch (currentOperate) {
				case OPERATE_SHARE:
					// sharePicture returns nothing, so completeOperate receives false for a share.
					sharePicture();
					break;

				case OPERATE_ALBUM:
					isSuccess = saveToAlbum();
					break;
					
				case OPERATE_FAVORITE:
					isSuccess = addToFavorite();
					
					break;
			}
			//结束之后
			completeOperate(currentOperate, isSuccess);
			
			// Clearing both values means a later screenshot that none of the buttons started
			// triggers no operation.
			currentOperate = -1;
			isOperating = false;
		}
	}
	
	@Override
	public void btnOkClick_new(Object sender) {
		// Runs the base handling first, then removes the current scene.
		super.btnOkClick_new(sender);
		BaseActivity.popScene();
	}
}
