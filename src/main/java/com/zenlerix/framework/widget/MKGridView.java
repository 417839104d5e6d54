package com.zenlerix.framework.widget;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYRect;

/**
 * 垂直或水平网格列表，行数由用户指定
 */
public class MKGridView extends MKScrollView {

	/**
	 * The number of items per line: calculateRow divides by it and calculateColumn takes the
	 * remainder. A value of 0 makes both throw.
	 */
	private int itemsPerRow = 4;
	private int column; // 指定的列数
	private float h_space = 30; // 行间距

	public MKGridView() {
		super();
	}

	public MKGridView(WYColor4B color) {
		super(color);
	}

	/**
	 * 初始化滚动控件并载入子节点
	 * 
	 */
	@Override
	public synchronized void initView() {
		clearNodeCache();
		scrollDir = getScrollDir();

		int count = adapter.getCount();

		/** 根据滚动模式判断初始位置 **/
		if (isVertical()) {
			// Vertical grids start at the top edge, and later lines go downward.
			startNodeY = getHeight();
		}

		for (int i = 0; i < count; i++) {
			// Size comes from each button's own bounding box, so items of different sizes do not
			// line up.
			Button btn = adapter.getView(i, null, this);
			int currentRow = calculateRow(i);
			int currentColumn = calculateColumn(i);
			WYRect rect = btn.getBoundingBox();
			// With itemsPerRow 4, index 9 is line 2, slot 1: x = startNodeX + width + space, y =
			// startNodeY - 2*height - 2*h_space.
			float nodeX = startNodeX + currentColumn * rect.size.width + space
					* currentColumn;
			float nodeY = startNodeY - currentRow * rect.size.height
					- h_space * currentRow;
			btn.setPosition(nodeX, nodeY);
			addScrollableChild(btn, 1, i);
			nodeCache.add(btn);
		}

	}

	/**
	 * 根据节点序号计算出其所在行数
	 * 
	 * @param index
	 *            节点序号
	 * @return index所在行
	 */
	public int calculateRow(int index) {
		// Integer division. With itemsPerRow 4, indexes 0-3 give 0 and indexes 4-7 give 1.
		return index / itemsPerRow;
	}

	/**
	 * 根据节点序号计算出其所在列数
	 * 
	 * @param index
	 *            节点序号
	 * @return index所在列
	 */
	public int calculateColumn(int index) {
		return index % itemsPerRow;
	}

	public int getRow() {
		return itemsPerRow;
	}

	public void setRow(int row) {
		this.itemsPerRow = row;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public float getH_space() {
		return h_space;
	}

	public void setH_space(float h_space) {
		this.h_space = h_space;
	}

	/**
	 * Lays out one item with the same formula as initView, but does not add it to nodeCache.
	 */
	class AddChildThread implements Runnable {

		public int position;
		public MKGridView parent;

		public AddChildThread(int position, MKGridView parent) {
			super();
			this.position = position;
			this.parent = parent;
		}

		@Override
		public void run() {
			Button btn = adapter.getView(position, null, parent);
			int currentRow = calculateRow(position);
			int currentColumn = calculateColumn(position);
			WYRect rect = btn.getBoundingBox();
			float nodeX = startNodeX + currentColumn * rect.size.width + space
					* currentColumn;
			float nodeY = startNodeY - currentRow * rect.size.height
					- h_space * currentRow;
			btn.setPosition(nodeX, nodeY);
			addScrollableChild(btn, 1, position);
		}
	}
}
