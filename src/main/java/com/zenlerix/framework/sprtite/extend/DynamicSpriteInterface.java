package com.zenlerix.framework.sprtite.extend;

import com.wiyun.engine.opengl.Texture2D;

/**
 * A sprite drawn into a render texture. DynamicSpriteFactory keeps the registered ones and
 * restores their textures when the app comes back.
 */
public interface DynamicSpriteInterface {

	/** Saves the render texture's content so it can be restored later. */
	void saveDynamicTex();

	/** Puts the saved content back as the sprite's texture. */
	void restoreDynamicTex();

	/** Sets up the render target and returns the texture to show, if any. */
	Texture2D initDynamicTex();

	/** Draws at (x, y) in the render texture's coordinates. */
	void startRender(float x, float y);
}
