/*
 * Builds a masked texture: initDynamicTex draws the render_tex sprite into the render texture,
 * then draws the source over it with a blend that keeps the source only where that background is
 * opaque. The background's placement comes from static settings shared by every instance. All
 * three touch handlers return false.
 */
package com.zenlerix.framework.sprtite.extend;

import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYBlendFunc;

public class ShadeSprite extends DynamicSprite {
	/**
	 * Static, so setDstAnchor and setDstPosition affect every ShadeSprite, and only take effect on
	 * the next initDynamicTex call.
	 */
	private static float dst_anchorX = 0f;
	private static float dst_anchorY = 0f;
	private static float dst_positionX = 0f;
	private static float dst_positionY = 0f;

	protected ShadeSprite(Texture2D tex) {
		super(tex);
	}

	@Override
	public Texture2D initDynamicTex() {
		super.initDynamicTex();

		dst = Sprite.make(render_tex);
		dst.setPosition(dst_positionX, dst_positionY);
		dst.setAnchor(dst_anchorX, dst_anchorY);

		// With (GL_DST_ALPHA, GL_ZERO) each result pixel is the source colour times the background
		// alpha, so the source shows where dst is opaque and becomes transparent where dst is
		// clear.
		src.setBlendFunc(new WYBlendFunc(GL10.GL_DST_ALPHA, GL10.GL_ZERO));

		renderTexture.beginRender();
		dst.visit();
		src.visit();
		renderTexture.endRender();

		return renderTexture.createTexture();
	}

	public Texture2D initDynamicTex(Sprite src) {
		setSrc(src);

		src.setBlendFunc(new WYBlendFunc(GL10.GL_DST_ALPHA, GL10.GL_ZERO));

		dst = Sprite.make(render_tex);
		dst.setPosition(dst_positionX, dst_positionY);
		dst.setAnchor(dst_anchorX, dst_anchorY);

		renderTexture.beginRender();
		dst.visit();
		this.src.visit();
		renderTexture.endRender();

		return renderTexture.createTexture();
	}

	/**
	 * 设置背景纹理精灵的锚点
	 */
	public static void setDstAnchor(float anchorX, float anchorY) {
		dst_anchorX = anchorX;
		dst_anchorY = anchorY;
	}

	public static void setDstPosition(float x, float y) {
		dst_positionX = x;
		dst_positionY = y;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		return false;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}
}
