/*
 * Turns a source sprite into a snapshot by rendering it once into a RenderTexture of the source's
 * size and using the result as this sprite's texture. The source is moved to the origin with
 * anchor 0,0 for that render and then put back where it was. Registration with
 * DynamicSpriteFactory allows saveDynamicTex to store the buffer and restoreDynamicTex to rebuild
 * the texture from it on a later scheduled call.
 */
package com.selratra.android_isalon.sprite;

import com.zenlerix.framework.sprtite.extend.DynamicSpriteFactory;
import com.zenlerix.framework.sprtite.extend.DynamicSpriteInterface;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.nodes.RenderTexture;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

/***装饰精灵: 将源精灵渲染到动态纹理上, 该纹理可被保存并在之后恢复.*/
public class DecorationSprite extends MKSprite implements DynamicSpriteInterface {
	public MKSprite src;
	private RenderTexture mrt;
	/**
	 * The source size is truncated to whole pixels for the render buffer.
	 */
	public int dynamic_width;
	public int dynamic_height;
	
	@SuppressWarnings("unused")
	private DecorationSprite(Texture2D tex) {
		super(tex);
	}
	
	public DecorationSprite(MKSprite sprite) {
		super(sprite.getTexture());
		{
			final WYPoint p = WYPoint.make(sprite.getPositionX(), sprite.getPositionY());
			final WYPoint p_anchor = WYPoint.make(sprite.getAnchorX(), sprite.getAnchorY());
			
			// 暂时移到原点渲染, 渲染后还原位置与锚点
			sprite.setPosition(0, 0);
			sprite.setAnchor(0, 0);
			{
				src = sprite;
				dynamic_width = (int)sprite.getWidth();
				dynamic_height = (int)sprite.getHeight();
				// src and the size must be set before initDynamicTex, which reads them.
				setTexture(initDynamicTex());
			}
			sprite.setPosition(p);
			sprite.setAnchor(p_anchor.x, p_anchor.y);
		}
		setFlipY(true);
		DynamicSpriteFactory.getInstance().registerDynamicSprite(this);
	}
	
	@Override
	public Texture2D initDynamicTex(){
		mrt = RenderTexture.make(dynamic_width, dynamic_height);
		mrt.beginRender();
		{
			src.visit();
		}
		mrt.endRender();
		return mrt.createTexture();
	}
	
	@Override
	public void startRender(float x, float y){
		
	}
	
	@Override
	public void saveDynamicTex() {
		mrt.saveBuffer(0, 0);
	}
	
	@Override
	public void restoreDynamicTex(){
		// The texture swap is deferred to a single scheduled call of restore instead of running at
		// once.
		scheduleOnce(new TargetSelector(this, "restore", null));
	}
	
	public void restore(){
		final Texture2D copy = mrt.copyTexture(dynamic_width, dynamic_height);
		// The current texture is removed from the manager before the copy replaces it.
		TextureManager.getInstance().removeTexture(getTexture(), true);
		setTexture(copy);
	}
}
