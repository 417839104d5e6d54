package com.zenlerix.framework.sprtite.extend;

import com.wiyun.engine.opengl.Texture2D;

/**
 * What an eaten sprite left behind: its texture, position, whether its texture is upside down
 * (dynamic sprites) and its z-order among the eaten sprites.
 */
public class EatSpriteInfo {

	private Texture2D tex_eat;
	private float x;
	private float y;
	private boolean needFlipY;
	private int zOrder;

	public Texture2D getTex_eat() {
		return tex_eat;
	}

	public void setTex_eat(Texture2D tex_eat) {
		this.tex_eat = tex_eat;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public boolean isNeedFlipY() {
		return needFlipY;
	}

	public void setNeedFlipY(boolean needFlipY) {
		this.needFlipY = needFlipY;
	}

	public int getzOrder() {
		return zOrder;
	}

	public void setzOrder(int zOrder) {
		this.zOrder = zOrder;
	}
}
