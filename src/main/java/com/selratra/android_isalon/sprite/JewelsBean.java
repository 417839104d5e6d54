/*
 * Holds a snapshot of the jewels: sprites and their SpriteBean records as two parallel lists, the
 * same pair ToolLayer works on. copy() builds a deep copy. Each sprite is rebuilt from its texture
 * and rect with the same anchor, position and touch listener, and each bean gets the same lock,
 * scale level and rotation and points to the new sprite. The copied sprites have no parent, and
 * their scale and rotation exist only in the beans until reviseSpriteStatus is applied.
 */
package com.selratra.android_isalon.sprite;

import com.zenlerix.framework.sprtite.extend.MKRectLimitSprite;

import java.util.ArrayList;

/****
 * 首饰信息记录类
 * */
public class JewelsBean {

	public JewelsBean() {
		spriteBeans = new ArrayList<SpriteBean>();
		sprites = new ArrayList<MKRectLimitSprite>();
	}

	/**
	 * 首饰记录信息列表.
	 * 
	 * <pre>
	 * 记录: 1.是否锁定  2.对应精灵  3.缩放级别 4.旋转角度;
	 * </pre>
	 * */
	private ArrayList<SpriteBean> spriteBeans;
	/*** 按队列排好顺序的宝石精灵 */
	private ArrayList<MKRectLimitSprite> sprites;

	public ArrayList<SpriteBean> getSpriteBeans() {
		return spriteBeans;
	}

	public void setSpriteBeans(ArrayList<SpriteBean> spriteBeans) {
		this.spriteBeans = spriteBeans;
	}
	
	public ArrayList<MKRectLimitSprite> getSprites() {
		return sprites;
	}
	
	public void setSprites(ArrayList<MKRectLimitSprite> sprites) {
		this.sprites = sprites;
	}

	/**
	 * Stores both lists by reference without copying them.
	 */
	public void copy(ArrayList<MKRectLimitSprite> sprites,ArrayList<SpriteBean> spriteBeans) {
		setSprites(sprites);
		setSpriteBeans(spriteBeans);
	}
	
	public JewelsBean copy() {
		JewelsBean copy_jb = new JewelsBean();
		
		ArrayList<MKRectLimitSprite> copy_sprites = new ArrayList<MKRectLimitSprite>();
		ArrayList<SpriteBean> copy_beans = new ArrayList<SpriteBean>();
		
		// The loop follows spriteBeans' length and reads sprites at the same index, so sprites
		// must be at least as long.
		int s = spriteBeans.size();
		for(int i = 0 ; i < s ; i++){
			final MKRectLimitSprite sprite = sprites.get(i);
			final MKRectLimitSprite copy_sprite = new MKRectLimitSprite(sprite.getTexture(), sprite.getRect(), false);
			copy_sprite.setAnchor(sprite.getAnchorX(), sprite.getAnchorY());
			copy_sprite.setPosition(sprite.getPositionX(), sprite.getPositionY());
			// Copies report touches to the same listener as the originals.
			copy_sprite.setOnMKSpriteTouchListener(sprite.getOnMKSpriteTouchListener());
			
			final SpriteBean sb = spriteBeans.get(i);
			final SpriteBean copy_sb = new SpriteBean();
			
			copy_sb.setLock(sb.isLock());
			copy_sb.setSprite(copy_sprite);
			// Only the numbers are copied; the new sprite itself stays unscaled and unrotated.
			copy_sb.setCurrentScaleLevel(sb.getCurrentScaleLevel());
			copy_sb.setRotate_degrees(sb.getRotate_degrees());
			
			copy_sprites.add(copy_sprite);
			copy_beans.add(copy_sb);
		}
		copy_jb.copy(copy_sprites,copy_beans);
		return copy_jb;
	}
	/**
	 * Both lists may be shared with whoever passed them in, so clearing empties them there too.
	 */
	public void clear(){
		spriteBeans.clear();
		sprites.clear();
	}
}
