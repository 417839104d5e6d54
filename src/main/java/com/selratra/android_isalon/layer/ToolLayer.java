/*
 * Shows a toolbar for whichever jewel sprite is currently selected and applies lock, rotate, scale
 * and delete to it. Two parallel lists, sprites and spriteBeans, are shared with the caller
 * through refesh or the setters, and currentOperateIndex points into both at once. The buttons
 * call the click methods by name, register adds a sprite and selects it, and showCurrentSprite
 * redraws the preview and button states or hides the layer when nothing is selected. The lists
 * must be supplied before register, lockAll or any touch, and touch selection only works after
 * restoreAllLockState has cleared isLockAll.
 */
package com.selratra.android_isalon.layer;

import android.view.MotionEvent;

import com.selratra.android_isalon.R;
import com.selratra.android_isalon.sprite.SpriteBean;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.sprtite.extend.MKRectLimitSprite;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.zenlerix.framework.sprtite.extend.OnMKSpriteTouchListener;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;

import java.util.ArrayList;

/**
 * \class 首饰 工具条.
 * 注册或点击首饰后显示, 没有可操作的首饰时隐藏.
 */
public class ToolLayer extends BaseLayer implements OnMKSpriteTouchListener{
	
	/**Rotate_Speed*/
	private float ROTATE_SPEED =10.0f;
	/**实际工具条的角色，可根据选中的精灵显示其所拥有的信息.*/
	private MKSprite centerSprite;
	/***锁定按钮*/
	private Button btn_lock;
	/***顺时针旋转*/
	private Button btn_rotate_right;
	/***逆时针旋转*/
	private Button btn_rotate_left;
	/***放大*/
	private Button btn_add;
	/***缩小*/
	private Button btn_reduce;
	/***删除*/
	private Button btn_delete;

	/**
	 * Parallel to sprites: entry i here describes sprite i there, and register, unregister and
	 * deleteClick add or remove at the same index in both.
	 */
	private ArrayList<SpriteBean> spriteBeans;
	private ArrayList<MKRectLimitSprite> sprites;
	/***当前操作的宝石下标*/
	private int currentOperateIndex = -1;
	private MKSprite bg;
	/**
	 * Images come in pairs, two consecutive entries per button; the lock button passes its pair in
	 * the first and fourth slots of Button.make, while the others use the first two.
	 */
	private int[] ids = new int[] { 
			R.drawable.ui02_lock_0, R.drawable.ui02_lock_1,
			R.drawable.ui02_reset1, R.drawable.ui02_reset_1,
			R.drawable.ui02_add, R.drawable.ui02_add_1,
			R.drawable.ui02_reduce, R.drawable.ui02_reduce_1,
			R.drawable.ui02_reset2, R.drawable.ui02_reset2_1,
			R.drawable.ui02_dustbin, R.drawable.ui02_dustbin_1 
			};
	/**
	 * Constructors and lockAll set this to true and restoreAllLockState sets it to false; while it
	 * is true, onClickDownSprite does not change the selection.
	 */
	private boolean isLockAll;
	
	public ToolLayer() {
		super();
		bg = null;
		centerSprite = null;
		currentOperateIndex = -1;
		isLockAll = true;
		initTool();
	}

	public ToolLayer(WYColor4B background) {
		super(background);
		bg = null;
		centerSprite = null;
		currentOperateIndex = -1;
		isLockAll = true;
		initTool();
	}

	/**
	 * The layer takes its size from the background texture, and every button sits on the row at
	 * half its height at a fixed x: 50, 100, 150, then the centre icon at 205, then 260, 310 and
	 * 360.
	 */
	public void initTool() {
		bg = new MKSprite(Texture2D.makePNG(R.drawable.ui02_option));
		setContentSize(bg.getWidth(), bg.getHeight());
		setRelativeAnchorPoint(true);
		bg.setAnchor(0, 0);
		bg.setPosition(0, 0);
		addChild(bg, 0);
		
		float rowHeight = bg.getHeight() / 2;
		// 创建锁定 按钮
		
		btn_lock = Button.make(ids[0], 0,0, ids[1], this,
				"lockClick");
		btn_lock.setPosition(50, rowHeight);
		bg.addChild(btn_lock, 1);

		// 创建向左转 按钮
		btn_rotate_left = Button.make(ids[2], ids[3], 0, 0, this,
				"rotateLeftClick");
		btn_rotate_left.setPosition(100, rowHeight);
		bg.addChild(btn_rotate_left, 1);

		// 创建添加尺寸 按钮
		btn_add = Button.make(ids[4], ids[5], 0, 0, this, "addClick");
		btn_add.setPosition(150, rowHeight);
		bg.addChild(btn_add, 1);
		
		// 创建缩小按钮
		btn_reduce = Button.make(ids[6], ids[7], 0, 0, this, "reduceClick");
		btn_reduce.setPosition(260, rowHeight);
		bg.addChild(btn_reduce, 1);
		
		// 创建向右转 按钮
		btn_rotate_right = Button.make(ids[8], ids[9], 0, 0, this,
				"rotateRightClick");
		btn_rotate_right.setPosition(310, rowHeight);
		bg.addChild(btn_rotate_right, 1);

		// 创建删除 按钮
		btn_delete = Button.make(ids[10],ids[11], 0, 0, this, "deleteClick");
		btn_delete.setPosition(360, rowHeight);
		bg.addChild(btn_delete, 1);

		// 创建工具条角色工具条中心头像
		MKSprite  center = new MKSprite(Texture2D.makePNG(R.drawable.ui02_ze));
		// A static centre image at z 2; showCurrentSprite later places the selected sprite's
		// preview at the same spot at z 5, on top of it.
		center.setPosition(205, rowHeight);
		bg.addChild(center, 2);
	}
	
	/**
	 * Stores the caller's lists by reference, so register and unregister change those same lists;
	 * until this or the setters run, the lists are null and register throws on sprites.contains.
	 */
	public void refesh(ArrayList<MKRectLimitSprite> sprites, ArrayList<SpriteBean> spriteBeans) {
		this.sprites = sprites;
		this.spriteBeans = spriteBeans;
	}

	// 锁定
	public void lockClick() {
		if (currentOperateIndex != -1) {
			// Buttons are updated first from the negated state, then the flag is flipped, then
			// dragging follows it; an unlocked bean becomes locked, its sprite stops dragging and
			// the five edit buttons are disabled.
			setBtnClick(!spriteBeans.get(currentOperateIndex).isLock());
			spriteBeans.get(currentOperateIndex).setLock(!spriteBeans.get(currentOperateIndex).isLock());
			sprites.get(currentOperateIndex).setCanDrag(spriteBeans.get(currentOperateIndex).isLock() ? false:true);
		}
	}

	// 逆时针旋转
	public void rotateLeftClick() {
		if (currentOperateIndex != -1) {
			// Rotates the sprite by -10 degrees over 0.1 s and records the same delta in the bean,
			// so reviseSpriteStatus can rebuild the angle later.
			RotateBy rotate = (RotateBy) RotateBy.make(0.1f, -ROTATE_SPEED).autoRelease();  
			sprites.get(currentOperateIndex).runAction(rotate);
			
			spriteBeans.get(currentOperateIndex).reviseDegrees(-ROTATE_SPEED);
		}
	}
	// 顺时针旋转
	public void rotateRightClick() {
		if (currentOperateIndex != -1) {
			RotateBy rotate = (RotateBy) RotateBy.make(0.1f, ROTATE_SPEED).autoRelease();  
			sprites.get(currentOperateIndex).runAction(rotate);
			
			spriteBeans.get(currentOperateIndex).reviseDegrees(ROTATE_SPEED);
		}
	}

	// 放大
	public void addClick() {
		if (currentOperateIndex != -1) {
			// The bean both animates the sprite and clamps the scale level.
			spriteBeans.get(currentOperateIndex).scaleUp();
		}
	}

	// 缩小
	public void reduceClick() {
		if (currentOperateIndex != -1) {
			spriteBeans.get(currentOperateIndex).scaleDown();
		}
	}

	// 删除
	public void deleteClick() {
		if (currentOperateIndex != -1) {
			// Removes the sprite from the scene, then drops it from both lists, then selects the
			// last remaining sprite rather than a neighbour; with three sprites, deleting index 0
			// leaves two and selects index 1.
			sprites.get(currentOperateIndex).getParent().
			removeChild(sprites.get(currentOperateIndex), true);
			
			unregister(currentOperateIndex);
			
			if(sprites.size()>0)
				currentOperateIndex = sprites.size()-1;
			else
				currentOperateIndex = -1;
			showCurrentSprite();
		}
	}

	public void setBtnClick(boolean isLocked) {
		// Locked means the lock button is focused and the other five buttons are disabled;
		// unlocked reverses both.
		btn_lock.setFocused(isLocked);
		
		btn_rotate_left.setEnabled(!isLocked);
		btn_rotate_right.setEnabled(!isLocked);
		btn_add.setEnabled(!isLocked);
		btn_reduce.setEnabled(!isLocked);
		btn_delete.setEnabled(!isLocked);
	}
	
	/***
	 * 添加首饰图层的角色到工具条进行绑定关系.
	 */
	public void register(MKRectLimitSprite sprite){
		// A null or already registered sprite adds nothing but still refreshes the toolbar. A new
		// one gets this layer as its touch listener and a new unlocked bean, and becomes the
		// current sprite.
		if(sprite != null ){
			if(sprites.contains(sprite) == false){
				//设置遍历精灵为该工具条类
				sprite.setOnMKSpriteTouchListener(this);
				//1.构建该精灵的spriteBean
				SpriteBean bean = new SpriteBean();
				//2.为该精灵的bean设置 精灵数据
				bean.setSprite(sprite);
				spriteBeans.add(bean);
				
				sprites.add(sprite);
				// The sprite was absent and has just been appended, so this index is
				// sprites.size() - 1.
				currentOperateIndex  = sprites.indexOf(sprite);
			}				
		}
		showCurrentSprite();
	}
	
	/***
	 * 在注册精灵时将更新显示工具条上的数据.同时影响当前显示,默认操作最新加入的精灵.
	 */
	public void showCurrentSprite() {
		
		// With no selection the whole toolbar is hidden.
		if(currentOperateIndex == -1){
			setVisible(false);
		} else {
			// The preview is created once, at 55 by 55 with auto fit; later calls only swap its
			// texture.
			if (centerSprite == null) {
				centerSprite = new MKSprite(sprites.get(currentOperateIndex).getTexture());
				centerSprite.setPosition(205, bg.getHeight() / 2);
				bg.addChild(centerSprite, 5);
				centerSprite.setContentSize(55, 55);
				centerSprite.setAutoFit(true);
			}
			centerSprite.setTexture(sprites.get(currentOperateIndex).getTexture());
			
			setBtnClick(spriteBeans.get(currentOperateIndex).isLock());
			
			setVisible(true);
		}
	}
	
	/**
	 * Dragging is restored from each bean's own lock flag through the bean's sprite, and touch
	 * selection is re-enabled.
	 */
	public void restoreAllLockState(){
		int s = spriteBeans.size();
		for(int i = 0 ; i < s ; i++){
			spriteBeans.get(i).getSprite().setCanDrag(!spriteBeans.get(i).isLock());
		}
		isLockAll = false;
	}
	
	/**
	 * Applies isLock to every sprite regardless of its bean's flag, and sets isLockAll to true
	 * whatever the argument.
	 */
	public void lockAll(boolean isLock){
		int s = sprites.size();
		for(int i = 0 ; i < s ; i++){
			sprites.get(i).setCanDrag(!isLock);
		}
		isLockAll = true;
	}
	
	/***
	 * 从工具条的数据中移除指定下标的精灵及其记录.
	 */
	public void unregister(int index){
		// Out-of-range indices are ignored; this neither removes the sprite from the scene nor
		// changes currentOperateIndex, so deleteClick handles both itself.
		if(0<=index && index < sprites.size()){
			sprites.remove(index);
			spriteBeans.remove(index);
		}
	}
	
	public void unregister(MKSprite sprite){
		if(sprite != null){
			int index = sprites.indexOf(sprite);
			if(index != -1){
				unregister(index);
			}
		}
	}
	
	@Override
	public void onClickDownSprite(MKSprite sprite, int tag, MotionEvent event) {
		// A sprite missing from the list gives -1, which hides the toolbar.
		if(isLockAll == false){
			currentOperateIndex = sprites.indexOf(sprite);
			showCurrentSprite();
		}
	}

	/**
	 * Moves and releases need no toolbar update.
	 */
	@Override
	public void onMoveSprite(final MKSprite sprite, final int tag, final int count, MotionEvent event) {
		
	}

	@Override
	public void onClickUpSprite(final MKSprite sprite, final int tag, MotionEvent event) {
	}

	/**
	 * The getters return the live lists, not copies.
	 */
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

	public int getCurrentOperateIndex() {
		return currentOperateIndex;
	}

	public void setCurrentOperateIndex(int currentOperateIndex) {
		this.currentOperateIndex = currentOperateIndex;
	}

}
