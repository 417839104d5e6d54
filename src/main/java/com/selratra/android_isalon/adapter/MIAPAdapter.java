/*
 * Supplies the button cells for a scrolling item list, one cell per texture in texList. getView
 * builds a cell once: the texture sprite becomes a button that calls onItemClick(int) on the
 * scroll view with its position, and it gets a hidden highlight sprite, an optional bottle
 * underlay and a lock for items the category marks as not free. changeContent swaps in a new
 * texture set and category, and clears the highlight list. showClickBg and hideClickBg move the
 * single visible highlight, using oldposition to remember which one is shown.
 */
package com.selratra.android_isalon.adapter;

import com.selratra.android_isalon.R;
import com.zenlerix.framework.app.iap.Category;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.zenlerix.framework.widget.MKBaseAdapter;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

public class MIAPAdapter extends MKBaseAdapter{
	public Texture2D lock;
	public Texture2D clickBg_tex;
	public Texture2D bottle_tex;
	public int currentposition;
	public int oldposition;
	public Category mCategory;
	public String currentCategoryName = "bg";

	private TextureManagerUtil tmu;
	public MIAPAdapter(ArrayList<Texture2D> texList,Texture2D lock,Texture2D clickBg_tex,Category mCategory){
		this.texList.addAll(texList);
		this.lock = lock;
		this.clickBg_tex = clickBg_tex;
		this.mCategory = mCategory;
		// -1 means no highlight is showing; showClickBg and hideClickBg both test for it before
		// indexing clickBgs.
		this.oldposition = -1;
		this.currentposition = -1;
		

		bottle_tex = Texture2D.makePNG(R.drawable.nailpolish);
		tmu = TextureManagerUtil.getInstance();
	}

	@Override
	public long getItemId(int positon) {		
		return positon;
	}

	@Override
	public Button getView(int position, Button convertView,Node parent) {
		// Only a null convertView is built; a view passed in is returned unchanged, so a cell is
		// decorated only once.
		if(null==convertView){
			Sprite s = Sprite.make(texList.get(position));
			convertView = Button.make(s, null, null, null, new TargetSelector(mMKScrollView, "onItemClick(int)", new Object[]{position}));
		
			// For nail polish the bottle picture sits under the item at z 0, anchored bottom-left
			// at the cell's origin.
			if("nailpolish".equals(currentCategoryName)){
				Sprite bottle = Sprite.make(bottle_tex);
				bottle.setAnchor(0,0);
				bottle.setPosition(0, 0);
				convertView.addChild(bottle,0);
			}
			
			Sprite clickbg = Sprite.make(clickBg_tex);
			clickbg.setPosition(s.getWidth()/2.0f, s.getHeight()/2.0f);
			clickbg.setVisible(false);
			convertView.addChild(clickbg, 0);
			// clickBgs grows in the order cells are built, so showClickBg(p) relies on the p-th
			// built cell being position p.
			clickBgs.add(clickbg);
			
			if(null!=mCategory){
				if(null!=lock){
					// The lock is added at z 1, above the highlight and bottle, which both sit at
					// z 0.
					if(!mCategory.isFree(position)){
						Sprite s_lock = Sprite.make(lock);
						s_lock.setPosition(s.getWidth()/2.0f, s.getHeight()/2.0f);
						convertView.addChild(s_lock, 1);
					}
				}
			}
			
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return texList.size();
	}
	
	public void changeContent(ArrayList<Texture2D> texs,Category mCategory,String currentCategoryName){
		// This tests the outgoing category name, so it must run before it is overwritten below. Nail
		// polish textures are only dropped from the list; other categories are recycled through
		// the texture manager.
		if("nailpolish".equals(this.currentCategoryName)){
			texList.clear();
		}else{
			tmu.recycle(texList, false);
		}
		this.currentCategoryName = currentCategoryName;
		// The old highlights are discarded just below, so the remembered index is reset to keep it
		// from pointing into the new list.
		this.oldposition = -1;
		texList.addAll(texs);
		this.mCategory = mCategory;
		clickBgs.clear();
		notifyDataSetChanged();
		
	}

	public ArrayList<Texture2D> texList = new ArrayList<Texture2D>();
	public ArrayList<Sprite> clickBgs = new ArrayList<Sprite>();

	public void showClickBg(int position) {
		if (oldposition != -1) {
			// Showing the position that is already highlighted skips the hide step and just keeps
			// it visible.
			if (oldposition != position) {
				clickBgs.get(oldposition).setVisible(false);
			}
		}
		clickBgs.get(position).setVisible(true);

		oldposition = position;
	}

	public void hideClickBg() {
		// Visibility only; oldposition is kept, so a later showClickBg still hides this entry
		// first.
		if (oldposition != -1) {
			clickBgs.get(oldposition).setVisible(false);
		}
	}





}
