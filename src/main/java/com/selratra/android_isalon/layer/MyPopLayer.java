/*
 * A popup over a decorative background that shows one scaled photo and up to three buttons. The
 * buttons share the picture or add it to the album through the owning FinalLayer, or hide the
 * popup. pointX and pointY hold the photo position at index 0 and the button positions at 1 to 3.
 * btnIds holds the share, album and close images, so the arrays need at least four and three
 * entries.
 */
package com.selratra.android_isalon.layer;

import android.view.MotionEvent;

import com.selratra.android_isalon.R;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;

public class MyPopLayer extends BaseLayer {
	private MKSprite background; // 整个相册装饰bg
	private float imageWidth = 583;
	private float imageHeight = 437;
	private float scale_w;
	private float scale_h;
	private float[] pointX;
	private float[] pointY;
	private int[] btnIds;
	private MKSprite image; // 放照片相册
	private FinalLayer finalLayer;

	public MyPopLayer(FinalLayer finalLayer, int[] btnIds, float[] pointX, float[] pointY,
			WYColor4B color) {
		super(color);
		this.finalLayer = finalLayer;
		this.btnIds = btnIds;
		this.pointX = pointX;
		this.pointY = pointY;
		background = new MKSprite(Texture2D.makePNG(R.drawable.ui02_pop_bg), false);
		background.setAnchor(0, 0);
		background.setPosition(0, 0);
		addChild(background, 0);
		initPopLayer();
		// Touch priority rises from this layer through share, album and close, each one above the
		// last.
		setTouchPriority(Integer.MAX_VALUE - 3);
	}

	public void initPopLayer() {
		setTouchEnabled(true);
		calculateScale();

		// A zero id leaves that button out.
		if (btnIds[0] != 0) {
			Button btn_share = Button.make(btnIds[0], 0, this, "sharePic");
			btn_share.setAnchor(0, 0);
			btn_share.setPosition(pointX[1], pointY[1]);
			background.addChild(btn_share, 1);
			btn_share.setTouchPriority(Integer.MAX_VALUE - 2);
		}

		if (btnIds[1] != 0) {
			Button btn_album = Button.make(btnIds[1], 0, this, "addToAlbum");
			btn_album.setAnchor(0, 0);
			btn_album.setPosition(pointX[2], pointY[2]);
			background.addChild(btn_album, 1);
			btn_album.setTouchPriority(Integer.MAX_VALUE - 1);
		}

		if (btnIds[2] != 0) {
			// Unlike the other two, the close button keeps its default anchor instead of 0,0.
			Button btn_close = Button.make(btnIds[2], 0, this, "closePic");
			btn_close.setPosition(pointX[3], pointY[3]);
			background.addChild(btn_close, 1);
			btn_close.setTouchPriority(Integer.MAX_VALUE);
		}
	}

	/**
	 * 设置相册layer
	 * 
	 * @param image
	 *            要显示的照片
	 */
	public void setAlbumLayer(MKSprite image) {
		// The previous image leaves the background and its texture is released before the new
		// image takes its place.
		if (this.image != null) {
			background.removeChild(this.image, true);
			mTextureManagerUtil.removeTexture(this.image.getTexture(), false);
			this.image = null;
		}
		this.image = image;
		image.setAnchor(0, 0);
		// The scale comes from the last calculateScale call, so setImageSize must run before this
		// to affect the new photo.
		image.setScale(scale_w, scale_h);
		image.setPosition(pointX[0], pointY[0]);
		background.addChild(image);
	}

	public MKSprite getImage() {
		return image;
	}

	/**
	 * Only stores the sprite; it is not added, scaled or placed. The next setAlbumLayer will still
	 * detach it and release its texture.
	 */
	public void setImage(MKSprite image) {
		this.image = image;
	}

	public void closePopLayer() {
		setVisible(false);
	}

	public void closePic() {
		closePopLayer();

	}

	public void sharePic() {
		finalLayer.sharePictureByCopy();
	}

	public void addToAlbum() {
		finalLayer.addToAlbumByCopy();
	}

	public void setImageSize(float imageWidth, float imageHeight) {
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		calculateScale();
	}

	/**
	 * Scale maps the best screen size onto the photo slot: if BEST_WIDTH were 1166, 583 / 1166
	 * gives a width scale of 0.5.
	 */
	public void calculateScale() {
		float max_w = BaseApplication.BEST_WIDTH;
		float max_h = BaseApplication.BEST_HEIGHT;
		scale_w = imageWidth / max_w;
		scale_h = imageHeight / max_h;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		return true;
	}

}
