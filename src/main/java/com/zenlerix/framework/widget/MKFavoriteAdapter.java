/*
 * Supplies the item buttons for a favorites scroll view: one button per texture in texs. Each
 * button shows its texture centered on an orientation-dependent background, with an optional close
 * button whose visibility follows the edit flag. Clicking the item calls onItemClick(int) on the
 * scroll view, and clicking close calls btn_delete(int) on the layer, each with the item's
 * position.
 */
package com.zenlerix.framework.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.zenlerix.framework.R;
import com.zenlerix.framework.layers.BaseLayer;
import com.zenlerix.framework.sprtite.extend.MKSprite;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

/**
 * 收藏夹适配器 
 */
public class MKFavoriteAdapter extends MKBaseAdapter{

	private final int TAG_EDIT = 1;
	private ArrayList<Texture2D> texs ;
	private BaseLayer layer;
	private int closeId;
	private boolean isEdit=false;
	private boolean landscape;
	private int bgId; 
	
	public MKFavoriteAdapter(BaseLayer layer,ArrayList<Texture2D> texs,int closeId) {
		super();
		this.texs=texs;
		this.closeId=closeId;
		this.layer=layer;
		// Only SCREEN_ORIENTATION_LANDSCAPE counts as landscape; any other requested orientation
		// gets the portrait size and background. The Director's context must be an Activity.
		landscape = ((Activity)Director.getInstance().getContext()).getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		if(landscape){
			setItem_width(200);
			setItem_height(120);
			bgId=R.drawable.bg_btn_land;
		}else{
			setItem_width(120);
			setItem_height(200);
			bgId=R.drawable.bg_btn;
		}
	}

	@Override
	public int getCount() {
		return texs.size();
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@Override
	public Button getView(int position, Button converView, Node parent) {
		if(converView==null){
			// The position is fixed into the selectors when the button is built, so a button
			// passed back in as converView keeps its first position.
			converView = Button.make(bgId, 0, 0, 0, new TargetSelector(mMKScrollView,"onItemClick(int)",new Object[]{position}));
			Texture2D tex = texs.get(position);
			MKSprite sprite = new MKSprite(tex);
			sprite.setPosition(converView.getWidth()/2, converView.getHeight()/2);
			converView.addChild(sprite);
			if(closeId!=0){
				Button close = Button.make(closeId, 0, 0, 0, new TargetSelector(layer,"btn_delete(int)",new Object[]{position}));
				close.setAnchor(0,0);
				// With anchor 0,0 this lines the close button's right and top edges up with the
				// item's; for example, a 40x40 close on a 120x200 item goes at 80,160.
				close.setPosition(converView.getWidth()-close.getWidth(), converView.getHeight()-close.getHeight());
				close.setTag(TAG_EDIT);
				converView.addChild(close);
			}
		}
		// This runs for new and reused buttons alike, so setEdit takes effect the next time each
		// item's view is requested.
		if(converView.getChild(TAG_EDIT)!=null){
			Button close = Button.from(converView.getChild(TAG_EDIT).getPointer());
			close.setVisible(isEdit);
		}
		
		return converView;
	}

	/**
	 * 显示关闭按钮
	 * @return
	 */
	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

}
