/*
 * Adapter that turns a list of textures into clickable Buttons for MKScrollView. Each item is an
 * itemBg sprite with the item texture centred on it and, when a lock texture is given, a lock
 * overlay whose visibility follows Category.isFree for that position. Item size comes from the
 * background texture, and each Button calls back into the scroll view through CALL_BACK_METHOD
 * with its position. changeContent hands the old textures to the texture manager's recycle,
 * appends the new ones, swaps the category and notifies observers.
 */
package com.zenlerix.framework.widget;

import com.zenlerix.framework.app.iap.Category;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class MKSimpleAdapter extends MKBaseAdapter {

	public ArrayList<Texture2D> texList;
	public Texture2D itemBg;
	public Texture2D lock;
	/**
	 * Used as both the lock sprite's tag and its z-order, and getView finds the sprite again by
	 * this tag.
	 */
	private final int TAG_LOCK = 1;
	public Category mCategory;
	private TextureManagerUtil tmu;
	public MKSimpleAdapter(ArrayList<Texture2D> list,Texture2D lock,
			Texture2D itemBg,Category category) {
		// The caller's list is copied, so later changes to it do not affect this adapter.
		this.texList = new ArrayList<Texture2D>();
		texList.addAll(list);
		this.lock = lock;
		this.itemBg = itemBg;
		this.mCategory = category;
		// Every item takes the background texture's size, so all items have the same dimensions.
		this.setItem_width(this.itemBg.getWidth());
		this.setItem_height(this.itemBg.getHeight());
		tmu = TextureManagerUtil.getInstance();
	}

	@Override
	public int getCount() {
		return texList.size();
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@Override
	public Button getView(int position, Button convertView, Node parent) {
		// Parts are built only for a new Button. A reused one skips construction but still has its
		// lock refreshed below.
		if (convertView == null) {
			Sprite s = Sprite.make(texList.get(position));
			Sprite bg = Sprite.make(itemBg);
			// The item sprite is centred on the background, for example at (50, 40) for a 100x80
			// background.
			s.setPosition(bg.getWidth() / 2.0f, bg.getHeight() / 2.0f);
			// The position is fixed into the selector when the Button is built, so a reused Button
			// keeps reporting the position it was created for.
			convertView = Button.make(bg, null, null, null, new TargetSelector(
					mMKScrollView, MKScrollView.CALL_BACK_METHOD,
					new Object[] {position }));
			convertView.addChild(s, 0);
			if (lock != null) {
				Sprite s_lock = Sprite.make(lock);
				s_lock.setAnchor(0f, 0f);
				s_lock.setPosition(0f, 0f);
				s_lock.setTag(TAG_LOCK);
				convertView.addChild(s_lock, TAG_LOCK);
			}
		}
		// Without a category, or without a lock child, the lock's visibility is left as it was.
		if(mCategory != null)
		{
			if (convertView.getChild(TAG_LOCK) != null) {
				Sprite lock = Sprite.from(convertView.getChild(TAG_LOCK)
						.getPointer());
				if (mCategory.isFree(position)) { // Free
					lock.setVisible(false);
				} else {
					lock.setVisible(true);
				}
			}
		}
		return convertView;
	}
	public void changeContent(ArrayList<Texture2D> texs,Category mCategory){
		// The old textures go to the texture manager's recycle before the new ones are added to
		// texList.
		tmu.recycle(texList, false);
		texList.addAll(texs);
		this.mCategory = mCategory;
		this.notifyDataSetChanged();
	}
}
