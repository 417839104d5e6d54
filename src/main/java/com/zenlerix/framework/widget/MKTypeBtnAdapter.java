/*
 * Turns a list of textures into scroll-view buttons, one per texture, with the position used as
 * the item id. Each new button carries a TargetSelector aimed at the adapter's scroll view, with
 * the position as its argument, so mMKScrollView must be set before getView builds any button.
 */
package com.zenlerix.framework.widget;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

/**
 * One button per type icon; a click calls the scroll view's onItemClick with the position.
 */
public class MKTypeBtnAdapter extends MKBaseAdapter {

	private final ArrayList<Texture2D> texList;

	public MKTypeBtnAdapter(ArrayList<Texture2D> texList) {
		this.texList = texList;
	}

	@Override
	public int getCount() {
		return texList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Button getView(int position, Button convertView, Node parent) {
		// A reused convertView is returned as it is, keeping the texture and position it was built
		// with.
		if (convertView == null) {
			convertView = Button.make(Sprite.make(texList.get(position)), null, null, null,
					new TargetSelector(mMKScrollView, MKScrollView.CALL_BACK_METHOD,
							new Object[] { position }));
		}
		return convertView;
	}
}
