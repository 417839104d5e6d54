package com.zenlerix.framework.sprtite.extend;

import android.view.MotionEvent;

/**
 * Touch callbacks of an MKSprite; tag is the sprite's tag.
 */
public interface OnMKSpriteTouchListener {

	void onClickDownSprite(MKSprite sprite, int tag, MotionEvent event);

	/** count is the number of move callbacks so far (one per movefrequency moves). */
	void onMoveSprite(MKSprite sprite, int tag, int count, MotionEvent event);

	/** Called on touch end and on cancel. */
	void onClickUpSprite(MKSprite sprite, int tag, MotionEvent event);
}
