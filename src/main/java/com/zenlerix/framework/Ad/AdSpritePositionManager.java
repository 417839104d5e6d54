/*
 * Keeps a lazily created list of scene nodes that must sit above an ad banner, moving each up by
 * BaseApplication.AD_HEIGHT when it is added and back down once billing reports that ads are no
 * longer shown. Each entry carries a flag saying whether the offset is applied, so
 * updateAdSpritePosition applies or undoes it once per node. Platform code 32 selects the
 * InAppBilling check, and any other value selects AmasonInAppBilling.
 */
package com.zenlerix.framework.Ad;

import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.AmasonInAppBilling;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.wiyun.engine.nodes.Node;

import java.util.ArrayList;
import java.util.List;

public class AdSpritePositionManager {
	private static AdSpritePositionManager mInstance;
	/**
	 * Null until the first addAdSprite, and set back to null by clear.
	 */
	private List<Ad> list;

	private AdSpritePositionManager() {
	}

	public static AdSpritePositionManager getInstance() {
		if (mInstance == null) {
			mInstance = new AdSpritePositionManager();
		}
		return mInstance;
	}

	public void addAdSprite(Node sprite) {
		if (list == null) {
			list = new ArrayList<Ad>();
		}
		// Nodes are matched by identity, so adding the same node again returns early and never
		// shifts it twice.
		if (list.size() != 0) {
			for (Ad temp : list) {
				if (temp.getNode() == sprite) {
					return;
				}
			}
		}
		Ad ad = new Ad(sprite);
		list.add(ad);
		// For example, a node at y=100 with AD_HEIGHT 50 moves to y=150 and is flagged so the
		// offset is not added again.
		if (BaseApplication.AD_HEIGHT != 0) {
			ad.getNode().setPosition(sprite.getPositionX(),
					sprite.getPositionY() + BaseApplication.AD_HEIGHT);
			ad.setAddSpace(true);
		}

	}

	public void removAdSprite(Node sprite) {
		if (list != null) {
			if (list.size() != 0) {
				for (Ad temp : list) {
					if (temp.getNode() == sprite) {
						list.remove(temp);
						// Leaving the loop right after the removal stops the for-each from
						// iterating a list that has just been modified.
						break;
					}
				}
			}
		}
	}

	public void updateAdSpritePosition() {
		if (list != null) {
			// 32 is the value BaseActivity names PLATFORM_GOOGLE_PLAY (0x20).
			if (BaseApplication.PLATFORM == 32) {
				if (!InAppBilling.isShowADs()) {
					for (Ad temp : list) {
						if (temp != null && temp.isAddSpace) {
							temp.getNode().setPosition(
									temp.getNode().getPositionX(),
									temp.getNode().getPositionY()
											- BaseApplication.AD_HEIGHT);
							temp.setAddSpace(false);
						}
					}
					// Zeroing the height after undoing the offsets means later adds and the
					// re-apply branch below do nothing.
					BaseApplication.AD_HEIGHT = 0;
					return;
				}
			} else {
				if (!AmasonInAppBilling.isShowADs()) {
					for (Ad temp : list) {
						if (temp != null && temp.isAddSpace) {
							temp.getNode().setPosition(
									temp.getNode().getPositionX(),
									temp.getNode().getPositionY()
											- BaseApplication.AD_HEIGHT);
							temp.setAddSpace(false);
						}
					}
					BaseApplication.AD_HEIGHT = 0;
					return;
				}
			}

			// Ads are still shown, so any node that lost its offset gets it back.
			if (BaseApplication.AD_HEIGHT != 0) {
				for (Ad temp : list) {
					if (temp != null && !temp.isAddSpace) {
						temp.getNode().setPosition(
								temp.getNode().getPositionX(),
								temp.getNode().getPositionY()
										+ BaseApplication.AD_HEIGHT);
						temp.setAddSpace(true);
					}
				}
			}
		}
	}

	public void clear() {
		if (list != null) {
			list.clear();
		}

		list = null;
	}

	/**
	 * Pairs a node with the flag that records whether AD_HEIGHT is currently added to its y
	 * position.
	 */
	class Ad {
		Node node;
		boolean isAddSpace = false;

		public Ad(Node node) {
			this.node = node;
		}

		private Node getNode() {
			return node;
		}

		private void setNode(Node node) {
			this.node = node;
		}

		private boolean isAddSpace() {
			return isAddSpace;
		}

		private void setAddSpace(boolean isAddSpace) {
			this.isAddSpace = isAddSpace;
		}

	}
}
