/*
 * Builds dynamic sprites from a type code and keeps a shared registry of them, reached through the
 * lazily created instance from getInstance. Each create call sizes a RenderTexture to the source's
 * width and height and hands it to a new Daub, Drink, Eat or Shade sprite. It then sets the
 * sprite's texture to what that sprite's initDynamicTex returns, flips it on Y and registers it.
 * Later, resume or restoreDynamicSprite walks the registry to rebuild the textures.
 * deleteDynamicSprite removes a sprite from the registry and drops its texture from the
 * TextureManager.
 */
package com.zenlerix.framework.sprtite.extend;

import android.util.Log;

import com.zenlerix.framework.app.base.BaseApplication;
import com.wiyun.engine.nodes.RenderTexture;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;

import java.util.ArrayList;

public class DynamicSpriteFactory {
	/**
	 * Set on the first getInstance call; being public, it can be replaced or reset to null, and
	 * the next getInstance then builds a fresh, empty registry.
	 */
	public static DynamicSpriteFactory instance = null;

	/**
	 * Values accepted by the type argument of both createDynamicSprite overloads; any other value
	 * makes them return null.
	 */
	public static final int DYNAMIC_EAT = 1;
	public static final int DYNAMIC_DAUB = 2;
	public static final int DYNAMIC_DRINK = 3;
	public static final int DYNAMIC_SHADE = 4;
	/**
	 * Registry walked by restoreDynamicSprite; createDynamicSprite adds to it and
	 * deleteDynamicSprite removes from it.
	 */
	public ArrayList<DynamicSpriteInterface> sprites;
	public TextureManager tm = TextureManager.getInstance();

	protected DynamicSpriteFactory() {
		sprites = new ArrayList<DynamicSpriteInterface>();
	}

	public static DynamicSpriteFactory getInstance() {
		if (instance == null) {
			instance = new DynamicSpriteFactory();
		}
		return instance;
	}

	/**
	 * Takes the size from the source texture and truncates it to int, so a 99.6 by 50.2 texture
	 * gets a 99 by 50 render texture.
	 */
	public DynamicSprite createDynamicSprite(Texture2D src_tex,
			Texture2D render_tex, int type) {
		DynamicSprite s = null;
		int w = (int) src_tex.getWidth();
		int h = (int) src_tex.getHeight();
		if (BaseApplication.DEBUG_INFO) {
			Log.d("createDynamicSprite++动态纹理的宽高++", "宽：" + w + "  高：" + h);
		}
		// Made before the type is checked, so one is created even when the type is unknown and
		// null is returned.
		RenderTexture mrt = RenderTexture.make(w, h);

		switch (type) {
		case DYNAMIC_DAUB:
			s = new DaubSprite(src_tex);
			s.setRender_tex(render_tex);
			s.setRenderTexture(mrt);
			s.setDynamic_width(w);
			s.setDynamic_height(h);
			// Must come after setRenderTexture, because initDynamicTex overrides such as
			// EatSprite's call beginRender on that render texture.
			s.setTexture(s.initDynamicTex());
			s.setFlipY(true);
			registerDynamicSprite(s);
			break;
		case DYNAMIC_DRINK:
			s = new DrinkSprite(src_tex);
			s.setRender_tex(render_tex);
			s.setRenderTexture(mrt);
			s.setDynamic_width(w);
			s.setDynamic_height(h);
			s.setTexture(s.initDynamicTex());
			s.setFlipY(true);
			registerDynamicSprite(s);
			break;
		case DYNAMIC_EAT:
			s = new EatSprite(src_tex);
			s.setRender_tex(render_tex);
			s.setRenderTexture(mrt);
			s.setDynamic_width(w);
			s.setDynamic_height(h);
			s.setTexture(s.initDynamicTex());
			s.setFlipY(true);
			registerDynamicSprite(s);
			break;
		case DYNAMIC_SHADE:
			s = new ShadeSprite(src_tex);
			s.setRender_tex(render_tex);
			s.setRenderTexture(mrt);
			s.setDynamic_width(w);
			s.setDynamic_height(h);
			s.setTexture(s.initDynamicTex());
			s.setFlipY(true);
			registerDynamicSprite(s);
			break;
		default:
			break;
		}

		return s;
	}

	/**
	 * Takes the size from the sprite rather than its texture. Only the daub, drink and eat codes
	 * are handled here, so DYNAMIC_SHADE falls to default and returns null.
	 */
	public DynamicSprite createDynamicSprite(Sprite src, Texture2D render_tex,
			int type) {
		DynamicSprite s = null;
		int w = (int) src.getWidth();
		int h = (int) src.getHeight();
		if (BaseApplication.DEBUG_INFO) {
			Log.d("createDynamicSprite++动态纹理的宽高++", "宽：" + w + "  高：" + h);
		}
		RenderTexture mrt = RenderTexture.make(w, h);
		switch (type) {
		case DYNAMIC_DAUB:
			s = new DaubSprite(src.getTexture());
			s.setRender_tex(render_tex);
			s.setRenderTexture(mrt);
			s.setDynamic_width(w);
			s.setDynamic_height(h);
			// The cast is needed because initDynamicTex(Sprite) is declared on each subclass, not
			// on the DynamicSprite type held in s.
			s.setTexture(((DaubSprite) s).initDynamicTex(src));
			s.setFlipY(true);
			registerDynamicSprite(s);
			break;
		case DYNAMIC_DRINK:
			s = new DrinkSprite(src.getTexture());
			s.setRender_tex(render_tex);
			s.setRenderTexture(mrt);
			s.setDynamic_width(w);
			s.setDynamic_height(h);
			s.setTexture(((DrinkSprite) s).initDynamicTex(src));
			s.setFlipY(true);
			registerDynamicSprite(s);
			break;
		case DYNAMIC_EAT:
			s = new EatSprite(src.getTexture());
			s.setRender_tex(render_tex);
			s.setRenderTexture(mrt);
			s.setDynamic_width(w);
			s.setDynamic_height(h);
			s.setTexture(((EatSprite) s).initDynamicTex(src));
			s.setFlipY(true);
			registerDynamicSprite(s);
			break;
		default:
			break;
		}
		return s;
	}

	/**
	 * 注册
	 */
	public void registerDynamicSprite(DynamicSpriteInterface sprite) {
		// Membership is tested with equals, so registering the same sprite twice leaves a single
		// entry.
		if (!sprites.contains(sprite)) {
			sprites.add(sprite);
		}
	}

	/**
	 * 取消注册
	 */
	public boolean unRegisterDynamicSprite(DynamicSpriteInterface sprite) {
		// Returns false when the sprite was not registered; only the first matching entry is
		// removed.
		return sprites.remove(sprite);
	}

	/**
	 * 恢复动态纹理
	 */
	public void restoreDynamicSprite() {
		// DynamicSprite entries are rebuilt only while attached to a parent and visible. Entries
		// that are not DynamicSprite fail the cast and are rebuilt unconditionally in the catch.
		for (DynamicSpriteInterface s : sprites) {
			try {
				DynamicSprite s1 = (DynamicSprite) s;
				if (s1.getParent() != null && s1.isVisible()) {
					s1.restoreDynamicTex();
				}
			} catch (Exception e) {
				s.restoreDynamicTex();
			}
		}
	}

	/**
	 * 恢复
	 */
	public void resume() {
		restoreDynamicSprite();
	}

	/**
	 * 删除动态纹理
	 */
	public void deleteDynamicSprite(DynamicSprite sprite) {
		// A null sprite is ignored; otherwise it leaves the registry and its current texture is
		// removed from the shared TextureManager.
		if (sprite != null) {
			unRegisterDynamicSprite(sprite);
			tm.removeTexture(sprite.getTexture(), true);
		}
	}
}
