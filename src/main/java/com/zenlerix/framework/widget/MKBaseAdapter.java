package com.zenlerix.framework.widget;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;

import java.util.ArrayList;

/**
 * Base of the adapters that feed an MKScrollView with one button per item. Observers registered
 * here rebuild their scroll view on notifyDataSetChanged.
 */
public abstract class MKBaseAdapter {

	/** The scroll view showing this adapter; item buttons call its onItemClick. */
	protected MKScrollView mMKScrollView;

	protected float item_width;
	protected float item_height;

	private final ArrayList<MKDataSetObserver> mObservers = new ArrayList<MKDataSetObserver>();

	public abstract int getCount();

	public abstract long getItemId(int position);

	/**
	 * Returns the button for position; convertView is a button to reuse, or null to build a new
	 * one.
	 */
	public abstract Button getView(int position, Button convertView, Node parent);

	public void setmMKScrollView(MKScrollView mMKScrollView) {
		this.mMKScrollView = mMKScrollView;
	}

	public void setItem_width(float item_width) {
		this.item_width = item_width;
	}

	public void setItem_height(float item_height) {
		this.item_height = item_height;
	}

	/** A null or already registered observer is ignored. */
	public void registerDataSetObserver(MKDataSetObserver observer) {
		if (observer != null && !mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}

	public void unregisterDataSetObserver(MKDataSetObserver observer) {
		mObservers.remove(observer);
	}

	public void notifyDataSetChanged() {
		for (MKDataSetObserver observer : new ArrayList<MKDataSetObserver>(mObservers)) {
			observer.onChanged();
		}
	}
}
