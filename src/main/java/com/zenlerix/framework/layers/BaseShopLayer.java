/*
 * Base shop screen that lists purchasable products in a vertical list and starts an in-app
 * purchase when an item is tapped. Setup runs the subclass hook, registers this layer with the
 * billing singleton, loads product names from the billing XML into a static array and adds the
 * list. A tap records the index and logs an analytics event, then either buys or shows a network
 * error dialog. The billing callbacks are empty for subclasses to fill in.
 */
package com.zenlerix.framework.layers;

import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.zenlerix.framework.Ad.AdSpritePositionManager;
import com.zenlerix.framework.R;
import com.zenlerix.framework.app.base.BaseApplication;
import com.zenlerix.framework.app.iap.InAppBilling;
import com.zenlerix.framework.util.TextureManagerUtil;
import com.zenlerix.framework.util.Utils;
import com.zenlerix.framework.widget.MKDialogFactory;
import com.zenlerix.framework.widget.MKListView;
import com.zenlerix.framework.widget.MKScrollView;
import com.zenlerix.framework.widget.MKTypeBtnAdapter;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseShopLayer extends BaseLayer implements
		MKScrollView.MKOnViewItemClick, InAppBilling.InAppBillingListener {

	private final static String TAG = "SHOP_LAYER";

	protected final static int DIALOG_CONNECT_ERROR = 1;
	protected final static int DIALOG_NOT_SUPPORT = 2;

	/**
	 * Product package names read from the billing XML
	 */
	protected static String[] packageNames;
	protected static String[] packagePurchaseInfo;

	/** Package names shown in the shop */
	protected String[] showPackageNames;

	/** The purchase store ListView */
	protected MKListView shopList;

	/** The purchase store ListView the adapter */
	protected MKTypeBtnAdapter shopAdapter;

	/** Textures of the purchasable item icons, in display order */
	protected ArrayList<Texture2D> shopItems = new ArrayList<Texture2D>();

	protected TextureManagerUtil tmu;

	/**
	 * Position of the last tapped item; purchase reads it, so it must index into showPackageNames.
	 */
	private int currentItemIndex;

	protected InAppBilling mInAppBilling;

	/**
	 * Joined to the short product name in place of the app's package name when IAP_TEST is on.
	 */
	private final static String TEST_PRE = "make";

	public BaseShopLayer() {
		super();
		initBaseShopLayer();
	}

	public BaseShopLayer(WYColor4B color) {
		super(color);
		initBaseShopLayer();
	}

	public void initBaseShopLayer() {
		tmu = TextureManagerUtil.getInstance();

		// Runs before mInAppBilling and shopList are assigned, so the hook must not use them.
		initNecessaryInfo();
		
		
		mInAppBilling = InAppBilling.getInstance();
		mInAppBilling.setIABListener(this);

		// Static, so each new shop layer overwrites the names that every instance sees.
		packageNames = mInAppBilling.getPackageNamesFromXML();

		shopList = new MKListView();
		shopList.setVertical(true);
		shopList.setRelativeAnchorPoint(true);
		// Anchored at its top centre, so a subclass places the list by its top edge.
		shopList.setAnchor(0.5F, 1F);
		shopList.setOnVewItemClick(this);
		this.addChild(shopList, 1);

	}

	/**
	 * Sets up the shop-specific information
	 */
	public abstract void initNecessaryInfo();

	@Override
	public void onItemClick(int position, Button convertView) {
		currentItemIndex = position;

		// The popup event goes to analytics only when DEBUG_INFO is off.
		if (!BaseApplication.DEBUG_INFO) {
			HashMap<String, String> params = new HashMap<String, String>(1);
			params.put("IAP - 1 - Popup Shown", showPackageNames[position]);
			FlurryAgent.logEvent("IAP - 1 - Popup Shown", params);
			if (BaseApplication.DEBUG_INFO)
				Log.i(TAG,
						"Flurry Agent Log Event： IAP - 1 - Popup Shown : "
								+ showPackageNames[position]);
		}

		// Without a network no purchase starts; the dialog shows the network-closed string with an
		// OK button.
		if (Utils.checkNetwork(context)) {
			purchase();
		} else {
			Dialog d = MKDialogFactory.getInstance().createDialog(null,
					context.getString(R.string.str_networkclose));
			d.addButton(btnOk, this.labelOk, null);
			d.show(true);
		}
	}

	protected void purchase() {
		String packageName = null;
		if (BaseApplication.IAP_TEST) {
			// In test mode the short name is joined to the test prefix; otherwise it is joined to
			// this app's package name.
			packageName = InAppBilling.getFullPackageName(TEST_PRE,
					showPackageNames[currentItemIndex]);
		} else {
			packageName = InAppBilling.getFullPackageName(
					context.getPackageName(), showPackageNames[currentItemIndex]);
		}
		
		if (BaseApplication.DEBUG_INFO)
			Log.i(TAG + " purchase()", "purchase good id: " + packageName);

		mInAppBilling.purchase(packageName);

		// Unlike the popup event, this event is logged whatever the value of DEBUG_INFO.
		HashMap<String, String> params = new HashMap<String, String>(1);
		params.put("IAP - 2 - Purchase Started", showPackageNames[currentItemIndex]);
		FlurryAgent.logEvent("IAP - 2 - Purchase Started", params);
		if (BaseApplication.DEBUG_INFO)
			Log.i(TAG,
					"Flurry Agent Log Event： IAP - 2 - Purchase Started : "
							+ showPackageNames[currentItemIndex]);
		
	}

	@Override
	public void IAB_Succeeded() {
	}

	@Override
	public void IAB_Failed(int errorCode) {
	}

	@Override
	protected void destory() {
		super.destory();
		// Refreshes ad positions once the shop has been torn down.
		AdSpritePositionManager.getInstance().updateAdSpritePosition();
	}

}
