/*
 * Lays out adapter buttons in a single column or row inside the scroll view, and can also hold a
 * header node.
 */
package com.zenlerix.framework.widget;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYColor4B;

public class MKListView extends MKScrollView {

	public Node header=null;//列表头
	
	public MKListView(WYColor4B color) {
		super(color);
	}

	public MKListView() {
		super();
	}

	/**
	 * 初始化滚动控件并载入子节点
	 */
	@Override
	public void initView() {

		clearNodeCache();

		/**判断滚动模式**/
		scrollDir = getScrollDir();
		int count = adapter.getCount();
		currentNodeX = startNodeX;

		/**根据滚动模式判断初始位置**/
		if (scrollDir == SCROLL_VER) {
			// Vertical lists start at the top edge and step down. With height 400, buttons 100
			// high and space 10, items sit at y 400, 290 and 180.
			currentNodeY = getHeight();
		}

		for (int i = 0; i < count; i++) {

			Button btn = adapter.getView(i, null, this);

			switch (scrollDir) {
			case SCROLL_VER:

				btn.setPosition(currentNodeX, currentNodeY);
				float nodeHeight = btn.getHeight();
				currentNodeY = currentNodeY - nodeHeight - space;
				break;
			case SCROLL_HOR:

				btn.setPosition(currentNodeX, currentNodeY);
				float nodeWidth = btn.getWidth();
				currentNodeX = currentNodeX + nodeWidth + space;
				break;
			}
			addScrollableChild(btn, 1, i);
			nodeCache.add(btn);
		}
	}
	
	public void setHeaderView(Node header){
		this.header=header;
		// The header is added as a child only while no adapter is set; otherwise it is just
		// stored.
		if(header!=null&&adapter==null)
			addScrollableChild(header, 1, -1);
	}
}
