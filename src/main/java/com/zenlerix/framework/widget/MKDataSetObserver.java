package com.zenlerix.framework.widget;

/**
 * Rebuilds its scroll view when the adapter's data changes.
 */
public class MKDataSetObserver {

	private MKScrollView mMKScrollView;

	public void registerMKScrollView(MKScrollView scrollView) {
		this.mMKScrollView = scrollView;
	}

	public void onChanged() {
		if (mMKScrollView != null) {
			mMKScrollView.dateSetChanged();
		}
	}
}
