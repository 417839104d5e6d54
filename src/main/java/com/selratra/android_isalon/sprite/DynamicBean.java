/*
 * Keeps dynamic sprites in three parallel lists: the sprite, its vertical flip flag and its
 * height. setDynamicSprite appends to all three, remove deletes from all three at one index, and
 * copy replaces the contents with another record's entries without copying the sprites themselves.
 */
package com.selratra.android_isalon.sprite;

import com.zenlerix.framework.sprtite.extend.DaubSprite;

import java.util.ArrayList;

/***动态精灵信息 */
public class DynamicBean {
	/** 动态精灵实例 */
	private ArrayList<DaubSprite> sprites = new ArrayList<DaubSprite>();
	/**
	 * Entry i is the flip flag for sprite i.
	 */
	private ArrayList<Boolean> flipY = new ArrayList<Boolean>();
	/** 各动态精灵对应的高度 */
	private ArrayList<Float> heights = new ArrayList<Float>();
	
	public void setDynamicSprite(DaubSprite ds,boolean isFlipY,float height){
		sprites.add(ds);
		flipY.add(isFlipY);
		heights.add(height);
	}
	
	public ArrayList<DaubSprite> getSprites() {
		return sprites;
	}

	public void setSprites(ArrayList<DaubSprite> sprites) {
		this.sprites = sprites;
	}

	public ArrayList<Boolean> getFlipY() {
		return flipY;
	}

	public void setFlipY(ArrayList<Boolean> flipY) {
		this.flipY = flipY;
	}

	public ArrayList<Float> getHeights() {
		return heights;
	}

	public void setHeights(ArrayList<Float> heights) {
		this.heights = heights;
	}

	/***获得该记录拥有动态精灵的数量*/
	public int getSize(){
		return sprites.size();
	}
	
	/*浅复制: 清空后加入另一记录的全部数据*/
	public void copy(DynamicBean bean){
		// Clearing first means that copying a record into itself leaves it empty.
		clear();
		this.sprites.addAll(bean.getSprites());
		this.flipY.addAll(bean.getFlipY());
		this.heights.addAll(bean.getHeights());
	}
	/* Removes one sprite with its flip and height, keeping the three lists aligned. */
	public void remove(DaubSprite ds){
		// ds must be present, because a missing sprite gives -1 and ArrayList.remove throws; an
		// int index calls remove by position, not by value, even on the Boolean and Float lists.
		int i = sprites.indexOf(ds);
		sprites.remove(i);
		flipY.remove(i);
		heights.remove(i);
	}
	public void clear(){
		sprites.clear();
		flipY.clear();
		heights.clear();
	}
}
