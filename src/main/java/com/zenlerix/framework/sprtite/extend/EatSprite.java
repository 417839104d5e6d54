/*
 * Produces an erasable copy of a source sprite: initDynamicTex draws the source once into the
 * render texture and returns the texture created from it. Each startRender then stamps the dst
 * brush into that render texture, clearing the image where the brush is opaque.
 */
package com.zenlerix.framework.sprtite.extend;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYBlendFunc;
import com.wiyun.engine.types.WYRect;

public class EatSprite extends DynamicSprite {

	public EatSprite(Texture2D tex, WYRect texRect) {
		super(tex, texRect);
	}

	public EatSprite(Texture2D tex) {
		super(tex);
	}

	@Override
	public Texture2D initDynamicTex() {
		super.initDynamicTex();
		renderTexture.beginRender();
		src.visit();
		renderTexture.endRender();

		// With blend (GL_ZERO, GL_ONE_MINUS_SRC_ALPHA) the result is existing colour times one
		// minus brush alpha, so a fully opaque brush pixel clears the pixel below and a
		// transparent one keeps it.
		dst = Sprite.make(render_tex);
		dst.setBlendFunc(new WYBlendFunc(GL10.GL_ZERO,
				GL10.GL_ONE_MINUS_SRC_ALPHA));
		return renderTexture.createTexture();
	}

	public Texture2D initDynamicTex(Sprite src) {
		setSrc(src);
		renderTexture.beginRender();
		this.src.visit();
		renderTexture.endRender();
		dst = Sprite.make(render_tex);
		dst.setBlendFunc(new WYBlendFunc(GL10.GL_ZERO,
				GL10.GL_ONE_MINUS_SRC_ALPHA));
		return renderTexture.createTexture();
	}

	/**
	 * 开始绘制
	 * 
	 * @param x
	 *            绘制点X
	 * @param y
	 *            绘制点Y
	 */
	@Override
	public void startRender(float x, float y) {
		renderTexture.beginRender();

		// Places the brush relative to this sprite's position: a point (150, 80) on a sprite at
		// (100, 50) stamps dst at (50, 30).
		dst.setPosition(x - getPositionX(), y - getPositionY());
		dst.visit();

		renderTexture.endRender();
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		return true;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		super.wyTouchesBegan(event);
		return false;
	}
}
