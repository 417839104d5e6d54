/*
 * Drag handling for a sprite confined to limitRect, built on MKSprite's touch tracking; both
 * constructors turn on touch and dragging. Without bounce, a move that would leave the rectangle
 * is undone. With bounce, any move is allowed, and on release or cancel the sprite snaps back to
 * the position from savePosition if it ended outside, then notifies the bounce listener.
 */
package com.zenlerix.framework.sprtite.extend;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

/**
 * 限制拖拽范围的MKSprite，可选支持回弹到原始坐标
 */
public class MKRectLimitSprite extends MKSprite {

	protected boolean isBounce = false;// 支持回弹
	private WYRect limitRect = null;
	/**
	 * Stay (0, 0) until savePosition is called, so a bounce before then sends the sprite to the
	 * origin.
	 */
	private float originalX = 0;
	private float originalY = 0;

	private BounceSpriteListener mBounceSpriteListener = null;

	public interface BounceSpriteListener {
		/**
		 * 回弹
		 */
		public void bounceBack(MKRectLimitSprite sprite, MotionEvent event);
	}

	public MKRectLimitSprite(Texture2D tex, WYRect rect, WYRect limitRect,
			boolean isBounce) {
		super(tex, rect);

		this.setTouchEnabled(true);
		isCanDrag = true;

		this.limitRect = limitRect;
		this.isBounce = isBounce;
	}

	public MKRectLimitSprite(Texture2D tex, WYRect limitRect, boolean isBounce) {
		super(tex);

		this.setTouchEnabled(true);
		isCanDrag = true;

		this.limitRect = limitRect;
		this.isBounce = isBounce;
	}

	public WYRect getRect() {
		return limitRect;
	}

	public void setRect(WYRect rect) {
		this.limitRect = rect;
	}

	/**
	 * 保存当前坐标作为原始坐标，有用到回弹功能的地方需要当拖拽到合适的位置后再保存当前坐标，最好保存一次即可
	 */
	public void savePosition() {
		originalX = getPositionX();
		originalY = getPositionY();
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {

		if (isCanDrag) {
			WYPoint p = Director.getInstance().convertToGL(event.getX(),
					event.getY());

			// Move the sprite by the drag delta
			float oldpositionX = getPositionX();
			float oldpositionY = getPositionY();
			setPosition(getPositionX() + (p.x - oldX), getPositionY()
					+ (p.y - oldY));
			// A move is kept when bounce is on or the new position lies inside limitRect. With a
			// null limitRect and no bounce, every move is undone.
			if (isBounce
					|| (limitRect != null && limitRect.containsPoint(getPositionX(),
							getPositionY()))) {
				oldX = p.x;
				oldY = p.y;
				if (onMKSpriteTouchListener != null) {
					count++;
					if (count >= movefrequency) {
						movecount++;
						onMKSpriteTouchListener.onMoveSprite(this, getTag(),
								movecount, event);
						count = 0;
					}
				}
			} else {
				// oldX and oldY are left unchanged, so the next delta is measured from the last
				// accepted touch point: with oldX 100, a rejected touch at 110 then a touch at 115
				// tries a shift of 15.
				setPosition(oldpositionX, oldpositionY);
			}
		}
		return isCompleteDown;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		// A null limitRect counts as outside, so with bounce on every release snaps back and
		// returns true without calling onClickUpSprite.
		if (isBounce) {
			float x = getPositionX();
			float y = getPositionY();
			if (limitRect != null && limitRect.containsPoint(x, y)) {
				return super.wyTouchesEnded(event);
			} else {
				setPosition(originalX, originalY);
				if (mBounceSpriteListener != null) {
					mBounceSpriteListener.bounceBack(this, event);
				}
				return true;
			}
		} else {
			return super.wyTouchesEnded(event);
		}
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent event) {
		if (isBounce) {
			float x = getPositionX();
			float y = getPositionY();
			if (limitRect != null && limitRect.containsPoint(x, y)) {
				// Cancel deliberately goes through wyTouchesEnded, so the listener gets
				// onClickUpSprite exactly as on a normal release.
				return super.wyTouchesEnded(event);
			} else {
				setPosition(originalX, originalY);
				if (mBounceSpriteListener != null) {
					mBounceSpriteListener.bounceBack(this, event);
				}
				return true;
			}
		} else {
			return super.wyTouchesEnded(event);
		}
	}

	public BounceSpriteListener getmBounceSpriteListener() {
		return mBounceSpriteListener;
	}

	public void setmBounceSpriteListener(
			BounceSpriteListener mBounceSpriteListener) {
		this.mBounceSpriteListener = mBounceSpriteListener;
	}
}
