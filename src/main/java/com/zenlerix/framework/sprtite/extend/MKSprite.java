/*
 * Sprite subclass adding touch callbacks, drag-by-delta, action helpers and an optional
 * EatSpriteInfo mirror. A touch begin records the GL touch point, brings the sprite to the front
 * and asks the decoration layer to reorder. Each move shifts the sprite by the change since that
 * point and tells the listener once every movefrequency events. End and cancel both report
 * onClickUpSprite. After setSpriteToEat, setPosition and setTexture keep the EatSpriteInfo in step
 * with the sprite. Every touch handler returns isCompleteDown.
 */
package com.zenlerix.framework.sprtite.extend;

import android.view.MotionEvent;

import com.zenlerix.framework.layers.BaseDecorationLayer;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.Repeat;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Spawn;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * MKSprite:Sprite变形类<br>
 * 增加触摸回调
 * 
 */
public class MKSprite extends Sprite implements Cloneable{

	protected OnMKSpriteTouchListener onMKSpriteTouchListener;

	protected boolean isCanDrag = false;
	protected boolean isDynamicSprite = false;

	protected float oldX = 0;
	protected float oldY = 0;

	protected BaseDecorationLayer mDecorationParent = null;
	/**
	 * Null until setSpriteToEat; while null, setPosition and setTexture update only the sprite.
	 */
	protected EatSpriteInfo esi = null;
	/**
	 * With the default 10, onMoveSprite fires on the 10th, 20th and later move events with
	 * movecount 1, 2 and so on. A value of 0 or less fires on every move.
	 */
	protected int movefrequency = 10;
	protected int count = 0;
	protected int movecount = 0;
	private int originalZOrder;
	protected boolean isWillToEat = false;
	protected boolean isCompleteDown = true;// 触屏事件处理函数的返回值
	protected boolean isBringToFront = true;// 触屏后是否将精灵移到最前面

	public MKSprite(Texture2D tex, WYRect rect) {
		super(tex, rect);
	}

	public MKSprite(Texture2D tex) {
		super(tex);
	}

	public MKSprite(Texture2D tex, WYRect rect, boolean isCanDrag) {
		super(tex, rect);
		this.isCanDrag = isCanDrag;
		this.setTouchEnabled(true);
	}

	public MKSprite(Texture2D tex, boolean isCanDrag) {
		super(tex);
		this.isCanDrag = isCanDrag;
		this.setTouchEnabled(true);
	}

	/**
	 * Each helper wraps the given action, marks the wrapper for auto release and runs it on this
	 * sprite.
	 */
	public void runActionForever(FiniteTimeAction action) {
		RepeatForever rf = RepeatForever.make(action);
		rf.autoRelease();
		this.runAction(rf);
	}

	public void runActionRepeat(FiniteTimeAction action, int times) {
		Repeat rep = Repeat.make(action, times);
		rep.autoRelease();
		this.runAction(rep);
	}

	public void runActionSeq(FiniteTimeAction action,
			FiniteTimeAction... others) {
		Sequence seq = Sequence.make(action, others);
		seq.autoRelease();
		this.runAction(seq);
	}

	public void runActionSpawn(FiniteTimeAction action,
			FiniteTimeAction... others) {
		Spawn spawn = Spawn.make(action, others);
		spawn.autoRelease();
		this.runAction(spawn);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		if (onMKSpriteTouchListener != null) {
			onMKSpriteTouchListener.onClickDownSprite(this, this.getTag(),
					event);
		}
		if (isCanDrag) {
			// Only the per-drag counter resets here; movecount keeps growing across drags unless
			// setMovecount is called.
			count = 0;
			WYPoint p = Director.getInstance().convertToGL(event.getX(),
					event.getY());
			oldX = p.x;
			oldY = p.y;
			if (isBringToFront) {
				// Needs a parent when dragging with isBringToFront on, since getParent() is
				// dereferenced directly.
				this.getParent().bringToFront(this);
			}
			if (mDecorationParent != null) {
				mDecorationParent.setEatSpriteZOrder(this.getEsinfo());
			}
		}
		return isCompleteDown;
	}

	public int getMovecount() {
		return movecount;
	}

	public void setMovecount(int movecount) {
		this.movecount = movecount;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		if (isCanDrag) {
			WYPoint p = Director.getInstance().convertToGL(event.getX(),
					event.getY());

			// Move the sprite by the drag delta
			setPosition(
					getPositionX() + (p.x - oldX),
					getPositionY() + (p.y - oldY));

			// Remember last point for next update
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
		}
		return isCompleteDown;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent event) {
		if (onMKSpriteTouchListener != null) {
			onMKSpriteTouchListener.onClickUpSprite(this, this.getTag(), event);
		}
		return isCompleteDown;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		if (onMKSpriteTouchListener != null) {
			onMKSpriteTouchListener.onClickUpSprite(this, this.getTag(), event);
		}
		return isCompleteDown;
	}

	public boolean isCompleteDown() {
		return isCompleteDown;
	}

	public void setCompleteDown(boolean isCompleteDown) {
		this.isCompleteDown = isCompleteDown;
	}

	public boolean isCanDrag() {
		return isCanDrag;
	}

	public void setCanDrag(boolean isCanDrag) {
		this.isCanDrag = isCanDrag;
	}

	public OnMKSpriteTouchListener getOnMKSpriteTouchListener() {
		return onMKSpriteTouchListener;
	}

	public void setOnMKSpriteTouchListener(
			OnMKSpriteTouchListener onMKSpriteTouchListener) {
		this.onMKSpriteTouchListener = onMKSpriteTouchListener;
		this.setTouchEnabled(true);
	}

	public boolean isBringToFront() {
		return isBringToFront;
	}

	public void setBringToFront(boolean isBringToFront) {
		this.isBringToFront = isBringToFront;
	}

	public int getMovefrequency() {
		return movefrequency;
	}

	public void setMovefrequency(int movefrequency) {
		this.movefrequency = movefrequency;
	}

	/**
	 * Mirrors the new position into the EatSpriteInfo before moving, so the decoration layer sees
	 * the same coordinates.
	 */
	@Override
	public void setPosition(float x, float y) {
		if (esi != null) {
			esi.setX(x);
			esi.setY(y);
		}
		super.setPosition(x, y);
	}

	@Override
	public void setTexture(Texture2D tex) {
		if (esi != null) {
			esi.setTex_eat(tex);
		}
		super.setTexture(tex);
	}

	/**
	 * Snapshots the current texture and position into a new EatSpriteInfo, replacing any earlier
	 * one. A dynamic sprite hands its Y flip to the info and clears its own.
	 */
	public void setSpriteToEat(BaseDecorationLayer mDecorationParent) {
		this.mDecorationParent = mDecorationParent;
		esi = new EatSpriteInfo();
		esi.setTex_eat(this.getTexture());
		esi.setX(this.getPositionX());
		esi.setY(this.getPositionY());
		esi.setNeedFlipY(isDynamicSprite);
		if (isDynamicSprite) {
			this.setFlipY(false);
		}
		isWillToEat = true;
	}

	public EatSpriteInfo getEsinfo() {
		return esi;
	}
	
	/**
	 * Saves the current z order first, so calling this twice before restoreZOrder saves 100 and
	 * loses the earlier order.
	 */
	public void bringToTop(){
		originalZOrder = this.getZOrder();
		this.setZOrder(100);
		this.visit();
	}
	
	public void restoreZOrder(){
		this.setZOrder(originalZOrder);
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		Object cloneObject=null;  
		try  
		{  
		    // 写入字节流  
		    ByteArrayOutputStream bout = new ByteArrayOutputStream();  
		    ObjectOutputStream out = new ObjectOutputStream(bout);  
		    out.writeObject(this);  
		    out.close();   
		    // 分配内存，写入原始对象，生成新对象  
		    ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());  
		    ObjectInputStream in = new ObjectInputStream(bin);  
		    cloneObject = in.readObject();  
		    in.close();
		}catch (Exception  e)  
		{  
		  throw new CloneNotSupportedException(e.toString());
		}  
		  
		return cloneObject;  
	}
}
