/*
 * Records the state of one jewel sprite: its lock flag, a scale level from -10 to 6, and its
 * rotation relative to the start, kept modulo 360. scaleUp and scaleDown animate the sprite by one
 * step each time they change the level, and the ToolLayer rotate buttons add their delta through
 * reviseDegrees. reviseSpriteStatus rebuilds absolute scale and rotation from these numbers, for
 * example on sprites made by JewelsBean.copy.
 */
package com.selratra.android_isalon.sprite;

import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.actions.ScaleBy;

/***
 * 记录宝石角色信息的类
 */
public class SpriteBean
{

	/** 本数据记录实际对应的角色 */
	private MKSprite sprite = null;

	/** 是否锁定 */
	public boolean isLock = false;
	
	/**
	 * Each level is one step, a factor of 1.1 up or 0.9 down; level 3 means 1.1^3 ≈ 1.331 and
	 * level -2 means 0.81.
	 */
	private int currentScaleLevel = 0;
	private int MAX_SCALE_LEVEL = 6;
	private int MIN_SCALE_LEVEL = -10;
	
	/***相对初始值的旋转角度*/
	private float rotate_degrees = 0.0f;
	
	public MKSprite getSprite() {
		return sprite;
	}

	public void setSprite(MKSprite sprite) {
		this.sprite = sprite;
	}

	public boolean isLock() {
		return isLock;
	}

	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}

	public float getRotate_degrees() {
		return rotate_degrees;
	}

	public void setRotate_degrees(float rotate_degrees) {
		this.rotate_degrees = rotate_degrees;
	}
	
	/***
	 * 修订角度.
	 * @param rotate_degrees 差值
	 */
	public void reviseDegrees(float rotate_degrees){
		// Java's float % keeps the sign, so 0 - 10 gives -10 and 355 + 10 gives 5.
		this.rotate_degrees =  (this.rotate_degrees + rotate_degrees)%360;
	}
	
	/***从数据设置角色状态*/
	public void reviseSpriteStatus(){
		// Zero values are skipped, which leaves the sprite's own rotation and scale unchanged.
		if(rotate_degrees != 0.0f)
			sprite.setRotation(rotate_degrees);
		if(currentScaleLevel != 0){
			if(currentScaleLevel<0)
				sprite.setScale((float)Math.pow(0.9,Math.abs(currentScaleLevel)));
			else sprite.setScale((float)Math.pow(1.1,currentScaleLevel));
		}
	}
	
	public void scaleUp() {
		// The level is incremented and then clamped, so at 6 a further call stays at 6 and runs no
		// animation.
		currentScaleLevel++;
		if(currentScaleLevel > MAX_SCALE_LEVEL) {
			currentScaleLevel = MAX_SCALE_LEVEL;
		} else {
			ScaleBy add = (ScaleBy) ScaleBy.make(0.1f, 1.1f).autoRelease();  
			sprite.runAction(add);
		}
	}
	public void scaleDown() {
		// Mirrors scaleUp: below -10 the level is clamped and no animation runs.
		currentScaleLevel--;
		if(currentScaleLevel < MIN_SCALE_LEVEL) {
			currentScaleLevel = MIN_SCALE_LEVEL;
		} else {
			ScaleBy reduce = (ScaleBy) ScaleBy.make(0.1f, 0.9f).autoRelease();  
			sprite.runAction(reduce);
		}
	}

	public int getCurrentScaleLevel() {
		return currentScaleLevel;
	}

	public void setCurrentScaleLevel(int currentScaleLevel) {
		this.currentScaleLevel = currentScaleLevel;
	}

	public int getMAX_SCALE_LEVEL() {
		return MAX_SCALE_LEVEL;
	}

	/**
	 * Changing a limit does not re-clamp the current level.
	 */
	public void setMAX_SCALE_LEVEL(int maxScaleLevel) {
		MAX_SCALE_LEVEL = maxScaleLevel;
	}

	public int getMIN_SCALE_LEVEL() {
		return MIN_SCALE_LEVEL;
	}

	public void setMIN_SCALE_LEVEL(int minScaleLevel) {
		MIN_SCALE_LEVEL = minScaleLevel;
	}

}
