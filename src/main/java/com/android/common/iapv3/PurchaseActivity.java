/*
 * Provides an activity base that runs in-app billing through an IapHelper and reports every
 * outcome twice: to a Java listener and, when a nonzero handle has been stored, to a native
 * callback. onCreate builds the helper, and onStartSetupBilling must then finish before purchase,
 * query or consume calls reach it; until then they answer with code 11. A purchase launches the
 * helper's flow under request code 1001, which onActivityResult hands back to the helper. The
 * results then pass through finishedListener, and for unmanaged items through _consumeListener.
 * Owned SKUs are recorded in a PurchaseDatabase, which local queries read back, and FlurryAgent
 * events are logged while enabledEvent is true.
 */
package com.android.common.iapv3;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import com.android.common.iapv3.util.IapHelper;
import com.android.common.iapv3.util.IapResult;
import com.android.common.iapv3.util.Inventory;
import com.android.common.iapv3.util.Purchase;
import com.android.common.iapv3.util.PurchaseDatabase;
import com.android.common.iapv3.util.Util;
import com.android.porting.common.flurry.LaunchActivity;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseActivity extends LaunchActivity {
	
	/**
	 * Ordinal codes for analytics labels. They do not match the helper's numeric responses, so
	 * finishedListener maps those by hand.
	 */
	public static enum IAPResponseCode {
		RESULT_OK, 
		RESULT_SERVICE_UNAVAILABLE, 
		RESULT_NETWORKERROR, 
		RESULT_USER_CANCELED, 
		RESULT_ERROR;
		
		/**
		 * Maps an ordinal back to a constant and clamps anything out of range to RESULT_ERROR,
		 * e.g. 3 gives RESULT_USER_CANCELED and 7 or -1 gives RESULT_ERROR.
		 */
		public static IAPResponseCode valueOf(int index) {
			IAPResponseCode[] array = IAPResponseCode.values();
			if (index < 0 || index >= array.length) {
				return RESULT_ERROR;
			}
			return array[index];
		}
    }
	
	public static final String SKU_TYPE_MANAGE = "Managed";
	public static final String SKU_TYPE_UNMANAGE = "Unmanaged";
	public void setEnabledFlurryEvent(boolean enable) {
		enabledEvent = enable;
	}
	
	// The helper object
	protected IapHelper mHelper;

	/**
	 * Native callback handles, where 0 means no native listener. Only onCreate and the _Native
	 * entry points assign them, so a stored handle keeps receiving results for later
	 * Java-initiated calls too.
	 */
	private long callback_purchase;
	private long callback_query;
	private IapHelper.OnSetupListener setupListener;
	private IapHelper.OnPurchaseListener purchaseListener;
	private IapHelper.OnConsumeListener consumeListener;
	private IapHelper.OnQueryListener queryListener;
	/**
	 * SKU to "Managed"/"Unmanaged", filled by onPurchase and read when the purchase finishes to
	 * decide whether to consume; entries are removed once the item is recorded or consumed.
	 */
	private Map<String, String> cacheSkus;
	private boolean enabledEvent;
	/**
	 * Set true when setup finishes, whether or not it succeeded.
	 */
	private boolean setupPrepared;
	private boolean mBNativeInited;
	
	/**
	 * Static handle set in onCreate and returned by getInstance.
	 */
	public static Activity actInstance;
	
	// Called when a purchase flow finishes
	private IapHelper.OnPurchaseListener finishedListener = new IapHelper.OnPurchaseListener(){
		public void onIabPurchaseFinished(IapResult result, Purchase info) {
			if (result != null) {
				if (result.isSuccess()) {
					// Unmanaged items are consumed first, unless in debug mode
					if (!mHelper.isDebugLog() && cacheSkus.get(info.getSku()).equals(SKU_TYPE_UNMANAGE)) {
						// Listeners are not told here; _consumeListener reports the purchase once
						// consumption finishes.
						onConsumePurchase(info, _consumeListener);
					}
					else {
						// Managed items, or any item in debug mode, are stored with flag 1 in the
						// database.
						cacheSkus.remove(info.getSku());
						PurchaseDatabase db = new PurchaseDatabase(PurchaseActivity.this);
						db.updatePurchasedItem(info.getSku(), 1);
						db.close();
						
						if (purchaseListener != null) purchaseListener.onIabPurchaseFinished(result, info);
						if (callback_purchase != 0) notifyNativeOnPurchaseFinished(callback_purchase, result.getResponse(), info);
					}
					if (enabledEvent) {
	                    Map<String,String> eventParams = new HashMap();  
	                    eventParams.put("Purchase Result", IAPResponseCode.RESULT_OK.toString());
	                    FlurryAgent.logEvent("IAP - Purchase", eventParams); 
					}
				}
				else {
					if (purchaseListener != null) purchaseListener.onIabPurchaseFinished(result, info);
					if (callback_purchase != 0) notifyNativeOnPurchaseFinished(callback_purchase, result.getResponse(), info);
					if (enabledEvent) {
	                    Map eventParams = new HashMap();  
						// Helper response 10 maps to network error, 3 to service unavailable, 1 to
						// user cancel, and everything else to the generic error label.
						if (result.getResponse() == 10) {
		                    eventParams.put("Purchase Result", IAPResponseCode.RESULT_NETWORKERROR.toString());
						}
						else if (result.getResponse() == 3){
							eventParams.put("Purchase Result", IAPResponseCode.RESULT_SERVICE_UNAVAILABLE.toString());
						}
						else if (result.getResponse() == 1){
							eventParams.put("Purchase Result", IAPResponseCode.RESULT_USER_CANCELED.toString());
						}
						else {
							eventParams.put("Purchase Result", IAPResponseCode.RESULT_ERROR.toString());
						}
	                    FlurryAgent.logEvent("IAP - Purchase", eventParams); 
 					}
				}
			}
			else {
				// A missing result is reported as response code 6; in this branch result is null,
				// so the native call also receives 6.
				if (purchaseListener != null) purchaseListener.onIabPurchaseFinished(new IapResult(6,null), info);
				if (callback_purchase != 0) notifyNativeOnPurchaseFinished(callback_purchase, result != null ? result.getResponse() : 6, info);
			}
		}
	};
	
	/**
	 * Both branches notify the purchase listener, the consume listener and the native callback in
	 * that order. Success additionally drops the SKU from cacheSkus, and a null result is sent
	 * natively as 6.
	 */
	private IapHelper.OnConsumeListener _consumeListener = new IapHelper.OnConsumeListener() {
		
		@Override
		public void onConsumeFinished(Purchase purchase, IapResult result) {
			if (result != null && result.isSuccess()) {
				cacheSkus.remove(purchase.getSku());
				
				if (purchaseListener != null) purchaseListener.onIabPurchaseFinished(result, purchase);
				if (consumeListener != null) consumeListener.onConsumeFinished(purchase, result);
				
				if (callback_purchase != 0) notifyNativeOnPurchaseFinished(callback_purchase, result.getResponse(), purchase);
			}
			else {
				if (purchaseListener != null) purchaseListener.onIabPurchaseFinished(result, purchase);
				if (consumeListener != null) consumeListener.onConsumeFinished(purchase, result);
				if (callback_purchase != 0) notifyNativeOnPurchaseFinished(callback_purchase, result == null ? 6 : result.getResponse(), purchase);
			}
		}
	};
	
	private IapHelper.OnQueryListener _queryListener = new IapHelper.OnQueryListener(){
		// On success, mirrors the remote inventory into the database: purchase state 2 is written
		// as 0, any other state as 1. The caller's listener and the native callback are then told,
		// and native always receives a list, empty when the inventory is null.
		public void onQueryInventoryFinished(IapResult result, Inventory inv) {
			List<Purchase> purs = null;
			if (result.isSuccess()) {
				if (inv != null) purs = inv.getAllPurchases(); 
				if (purs != null && !purs.isEmpty()) {
					PurchaseDatabase db = new PurchaseDatabase(PurchaseActivity.this);
					for (Purchase pur : purs) {
						// write the database
						if (pur.getPurchaseState() == 2) {
							db.updatePurchasedItem(pur.getSku(), 0);
						}
						else {
							db.updatePurchasedItem(pur.getSku(), 1);
						}
					}
					db.close();
				}
			}
			
			if (queryListener != null) queryListener.onQueryInventoryFinished(result, inv);
			
			if (callback_query != 0) {
				List<String> retList = convertInventory(inv != null ? inv.getAllPurchases() : null);
				if (null == retList) retList = new ArrayList<String>();
				NativeQueryFinished(callback_query, result.getResponse(), retList);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Per-instance state is reset here, so native handles never survive activity recreation.
		cacheSkus = new HashMap<String, String>();
		
		mHelper = new IapHelper(PurchaseActivity.this);

        enabledEvent = true;
        setupPrepared = false;
        
        actInstance = this;
        callback_purchase = 0;
        callback_query = 0;
        mBNativeInited = false;
	}

    public void onStartSetupBilling() {
		mHelper.startSetup(_setupListener);
    }
    
	/**
	 * Setup counts as prepared even on failure, so later calls reach the helper instead of
	 * returning 11. Native code hears about setup only after setupNativeEnvironment has run.
	 */
	private IapHelper.OnSetupListener _setupListener = new IapHelper.OnSetupListener(){
		@Override
		public void onIabSetupFinished(IapResult result) {
			setupPrepared = true;
			if (setupListener != null) setupListener.onIabSetupFinished(result);
			if (mBNativeInited) NativeSetupFinished(result.isSuccess());
		}
	};
	
	public void setSetupBillingListener(IapHelper.OnSetupListener listener) {
		setupListener = listener;
	}
	
	public void setupNativeEnvironment() {
		// The flag is set before nativeInit and is also what makes onDestroy call nativeFinalize.
		mBNativeInited = true;
		nativeInit();
	}
	
	public void setDebugMode(boolean isdebug) {
		if (mHelper != null) {
			mHelper.enableDebugLogging(isdebug);
		}
	}
	
	public static Object getInstance() {
		return actInstance;
	}
	
	/**
	 * The SKU type is cached and the listener stored before any checks, so early failures still
	 * replace the previous listener. The result is 11 when setup has not finished and 10 when
	 * there is no network. The string "android_id" is passed as the flow's extra payload argument.
	 */
	public void onPurchase(String sku, String managed, IapHelper.OnPurchaseListener listener) {
		String androidId = "android_id";

		cacheSkus.put(sku, managed);
		purchaseListener = listener;
		if (!setupPrepared) {
			if (listener != null) {
				listener.onIabPurchaseFinished(new IapResult(11, IapHelper.getResponseDesc(11)), null);
			}
			if (callback_purchase != 0) notifyNativeOnPurchaseFinished(callback_purchase, 11, null);
		}
		else {
			if (Util.checkNetwork(this)) {
				// Request code 1001 must match the check in onActivityResult, or the result never
				// reaches the helper.
				mHelper.launchPurchaseFlow(this, sku,
						1001, finishedListener, androidId);
			}
			else {
				if (listener != null) {
					listener.onIabPurchaseFinished(new IapResult(10, IapHelper.getResponseDesc(10)), null);
				}
				if (callback_purchase != 0) notifyNativeOnPurchaseFinished(callback_purchase, 10, null);
				if (enabledEvent) {
					Map eventParams = new HashMap();  
                    eventParams.put("Purchase Result", IAPResponseCode.RESULT_NETWORKERROR.toString());
                    FlurryAgent.logEvent("IAP - Purchase", eventParams);
				}
			}
		}
	}
	
	/**
	 * Stores the handle, then delegates with a null Java listener, which clears any listener left
	 * by an earlier Java call.
	 */
	public void onPurchase_Native(long callback, String sku, String managed) {
		callback_purchase = callback;
		onPurchase(sku, managed, null);
	}
	
	/**
	 * Maps the boolean onto the same "Managed"/"Unmanaged" strings that finishedListener compares
	 * against.
	 */
	public void onPurchase_Native(long callback, String sku, boolean isManaged) {
		callback_purchase = callback;
		onPurchase(sku, isManaged ? SKU_TYPE_MANAGE : SKU_TYPE_UNMANAGE, null);
	}
	
	public void onQuery_Native(boolean isLocal, long callback) {
		callback_query = callback;
		onQuery(isLocal, null);
	}
	
	private void notifyNativeOnPurchaseFinished(long callback, int result, Purchase purchase) {
		// Native code gets an empty string instead of null when there is no purchase or no SKU.
		String productId = purchase == null ? "" : purchase.getSku();
		NativeOnPurchaseFinished(callback, result, productId == null ? "" : productId);
	}

	/**
	 * With isLocal, reads the database and builds an inventory from the first column of each row;
	 * otherwise it queries the helper asynchronously through _queryListener.
	 */
	public void onQuery(boolean isLocal, IapHelper.OnQueryListener listener) {
		queryListener = listener;
		if (!setupPrepared) {
			if (listener != null) {
				listener.onQueryInventoryFinished(new IapResult(11, IapHelper.getResponseDesc(11)), null);
			}
			if (callback_query != 0) {
				List<String> purs = new ArrayList<String>();
				NativeQueryFinished(callback_query, 11, purs);
			}
		}
		else {
			if (isLocal) {
				PurchaseDatabase db = new PurchaseDatabase(this);
				Cursor cursor = db.queryAllPurchasedItems();
				Inventory inv = new Inventory();
				while(cursor.moveToNext()) {
					inv.addPurchase(new Purchase(cursor.getString(0)));
				}
				cursor.close();
				db.close();
				
				// Outside debug mode, an empty local store falls back to the remote query
				if (!mHelper.isDebugLog() && inv.getAllPurchases().isEmpty()) {
					mHelper.queryInventoryAsync(_queryListener);
				}
				else {
					// Local results are reported with response 0 and no message.
					if (listener != null) listener.onQueryInventoryFinished(new IapResult(0, null), inv);
					if (callback_query != 0) {
						NativeQueryFinished(callback_query, 0, convertInventory(inv.getAllPurchases()));
					}
				}
			}
			else {
				mHelper.queryInventoryAsync(_queryListener);
			}
		}
	}
	
	/**
	 * Returns null for a null input, so callers that forward to native code must handle that case.
	 */
	private List<String> convertInventory(List<Purchase> purs) {
		List<String> returnValues = null;
		if (purs != null) {
			returnValues = new ArrayList<String>();
			for (Purchase p : purs) {
				returnValues.add(p.getSku());
			}
		}
		return returnValues;
	}

	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	public void onDestroy() {
		super.onDestroy();
		
        // Release the native side
		
		if (mBNativeInited) nativeFinalize();

		// very important:
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

	/**
	 * When setup is not finished (11) or there is no network (10), the listener receives a null
	 * purchase; _consumeListener passes that null on, and notifyNativeOnPurchaseFinished turns it
	 * into an empty product id.
	 */
	public void onConsumePurchase(Purchase purchase, IapHelper.OnConsumeListener listener) {
		if (!setupPrepared) {
			if (listener != null) listener.onConsumeFinished(null, new IapResult(11, IapHelper.getResponseDesc(11)));
		}
		else {
			if (Util.checkNetwork(this)) {
				mHelper.consumeAsync(purchase, listener);
			}
			else {
				if (listener != null) listener.onConsumeFinished(null, new IapResult(10, IapHelper.getResponseDesc(10)));
			}
		}
	}
	
	public void setPublicKey(String key) {
		if (mHelper != null) {
			mHelper.setPublicKey(key);
		}
		else {
			Log.e(this.getClass().toString(), "mHelper is null!");
		}
	}
	
	public boolean isIapSuppored() {
		// True only after the helper's setup is done and it has marked billing as supported.
		return mHelper.mSetupDone && mHelper.IAPSuppored;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Pass on the activity result to the helper for handling
		if (requestCode == 1001) {
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				// not handled, so handle it ourselves
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
	/**
	 * Echoes back the handle given to onPurchase_Native, along with the helper response code.
	 */
	public native void NativeOnPurchaseFinished(long callback, int result, String productId);
	
	public native void NativeSetupFinished(boolean bResult);
	
	public native void NativeQueryFinished(long callback, int result, List<String> purchasedItems);
	
	private native void nativeInit();
	
	private native void nativeFinalize();

}
