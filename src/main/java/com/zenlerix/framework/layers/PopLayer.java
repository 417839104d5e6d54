package com.zenlerix.framework.layers;

import android.view.MotionEvent;

import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.types.WYColor4B;

/**
 * Modal picture viewer with optional share, album and delete buttons that act on mFavoriteLayer.
 */
public class PopLayer extends BaseLayer {
	private MKSprite image;
	/** Displayed image width */
	private float imageWidth = 432;
	/** Displayed image height */
	private float imageHeight = 720;
	/** Image ids of the share, album and delete buttons */
	private int[] btnIds;
	private BaseFavoriteLayer mFavoriteLayer;
	private float scale_w;
	private float scale_h;
	/**
	 * Index 0 positions the image, and indexes 1 to 3 position the share, album and delete
	 * buttons. btnIds needs 3 entries.
	 */
	private float[] pointX;
	private float[] pointY;

	/**
	 * Create window
	 * 
	 * @param btnIds
	 *            Image ids of the buttons shown in the window
	 */
	public PopLayer(BaseFavoriteLayer mFavoriteLayer, int[] btnIds,
			float[] pointX, float[] pointY) {
		super();
		this.mFavoriteLayer = mFavoriteLayer;
		this.btnIds = btnIds;
		this.pointX = pointX;
		this.pointY = pointY;
		initPopLayer();
	}

	public PopLayer(BaseFavoriteLayer mFavoriteLayer, int[] btnIds,
			float[] pointX, float[] pointY, WYColor4B color) {
		super(color);
		this.mFavoriteLayer = mFavoriteLayer;
		this.btnIds = btnIds;
		this.pointX = pointX;
		this.pointY = pointY;
		initPopLayer();
	}

	public void initPopLayer() {
		this.setTouchEnabled(true);
		// Scale is computed first because setAlbumLayer applies it.
		calculateScale();
		// Add the buttons
		Button btn_share, btn_album, btn_delete;
		// A zero id leaves that button out. The selector strings must match method names here.
		if (btnIds[0] != 0) {
			btn_share = Button
					.make(btnIds[0], 0, this, "sharePic");
			btn_share.setAnchor(0, 0);
			btn_share.setPosition(pointX[1], pointY[1]);
			this.addChild(btn_share, 1);
		}

		if (btnIds[1] != 0) {
			btn_album = Button
					.make(btnIds[1], 0, this, "addToAlbum");
			btn_album.setAnchor(0, 0);
			btn_album.setPosition(pointX[2], pointY[2]);
			this.addChild(btn_album, 1);
		}

		if (btnIds[2] != 0) {
			btn_delete = Button.make(btnIds[2], 0, this,
					"deletePic");
			btn_delete.setAnchor(0, 0);
			btn_delete.setPosition(pointX[3], pointY[3]);
			this.addChild(btn_delete, 1);
		}
	}

	public void setAlbumLayer(MKSprite image) {
		// The previous image leaves the layer and its texture is released before the new sprite
		// is shown.
		if (this.image != null) {
			this.removeChild(this.image, true);
			mTextureManagerUtil.removeTexture(this.image.getTexture(), false);
			this.image = null;
		}
		this.image = image;
		image.setScale(scale_w, scale_h);
		image.setPosition(pointX[0], pointY[0]);
		// Show the picture
		this.addChild(image);
	}

	public MKSprite getImage() {
		return image;
	}

	public void setImage(MKSprite image) {
		this.image = image;
	}

	/**
	 * Closed window
	 */
	public void closePopLayer() {
		// Hidden rather than removed, so the layer can be reused.
		this.setVisible(false);

		showADs();
	}

	/**
	 * Delete
	 */
	public void deletePic() {
		// Each action closes the window and re-enables the favourites bottom layer before
		// delegating.
		closePopLayer();
		mFavoriteLayer.bottomLayer.setEnabled(true);
		mFavoriteLayer.showDeleteDialog();
	}

	/**
	 * Sharing
	 */
	public void sharePic() {
		closePopLayer();
		mFavoriteLayer.bottomLayer.setEnabled(true);
		mFavoriteLayer.sharePicture();
	}

	/**
	 * Save to Album
	 */
	public void addToAlbum() {
		closePopLayer();
		mFavoriteLayer.bottomLayer.setEnabled(true);
		mFavoriteLayer.addToAlbum();
	}

	/**
	 * Setting picture display zone
	 * 
	 * @param imageWidth
	 *            Image width
	 * @param imageHeight
	 *            Image height
	 */
	public void setImageSize(float imageWidth, float imageHeight) {
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		// Only images set after this call use the new scale.
		calculateScale();
	}

	/**
	 * Calculate scaling
	 */
	public void calculateScale() {
		float max_w = BaseApplication.BEST_WIDTH;
		float max_h = BaseApplication.BEST_HEIGHT;
		// In landscape the image sides are swapped. Example with 480×800: 432/480 = 0.9 and
		// 720/800 = 0.9. With 800×480: 720/800 = 0.9 and 432/480 = 0.9.
		if (max_w < max_h) {
			scale_w = imageWidth / max_w;
			scale_h = imageHeight / max_h;
		} else {
			scale_w = imageHeight / max_w;
			scale_h = imageWidth / max_h;
		}
	}

	/*
	 * Blocks touches to the layers below
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Consumes every touch so layers underneath receive none.
		return true;
	}

}
