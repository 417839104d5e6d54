/* Stand-in for the Google Play billing helper (IapHelper), written from this project's calls:
   a store where nothing is owned; nothing in the program adds to it (only test code, in this
   package, can put an owned purchase there); answers come later on the main looper. */
package com.android.common.iapv3.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IapHelper {

    private static final String TAG = "IapHelper";

    /** Purchases the store holds for this user; only tests add to it. */
    static final List<Purchase> sOwned = new ArrayList<Purchase>();

    public boolean mSetupDone = false;
    public boolean IAPSuppored = false;

    private boolean mDebugLog = false;
    private boolean mDisposed = false;
    private String mPublicKey;

    public interface OnSetupListener {
        void onIabSetupFinished(IapResult result);
    }

    public interface OnQueryListener {
        void onQueryInventoryFinished(IapResult result, Inventory inv);
    }

    public interface OnPurchaseListener {
        void onIabPurchaseFinished(IapResult result, Purchase info);
    }

    public interface OnConsumeListener {
        void onConsumeFinished(Purchase purchase, IapResult result);
    }

    public IapHelper(Context context) {
    }

    private static Purchase findOwned(String sku) {
        for (Purchase p : sOwned) {
            if (sku != null && sku.equals(p.getSku())) return p;
        }
        return null;
    }

    /** Runs r later on the main looper, unless the helper is disposed by then. */
    private void post(final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!mDisposed) r.run();
            }
        });
    }

    private static IapResult result(int code) {
        return new IapResult(code, getResponseDesc(code));
    }

    public void startSetup(final OnSetupListener listener) {
        post(new Runnable() {
            public void run() {
                mSetupDone = true;
                IAPSuppored = true;
                if (listener != null) listener.onIabSetupFinished(result(0));
            }
        });
    }

    public void queryInventoryAsync(final OnQueryListener listener) {
        final Inventory inv = new Inventory();
        for (Purchase p : sOwned) inv.addPurchase(p);
        post(new Runnable() {
            public void run() {
                Log.i(TAG, "inventory query: " + inv.getAllOwnedSkus().size() + " owned");
                if (listener != null) listener.onQueryInventoryFinished(result(0), inv);
            }
        });
    }

    /** No payment is taken: user cancelled, unless the store already holds this SKU. */
    public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
            final OnPurchaseListener listener, String extraData) {
        final Purchase owned = findOwned(sku);
        post(new Runnable() {
            public void run() {
                Log.i(TAG, "purchase " + sku + ": " + (owned != null ? "bought" : getResponseDesc(1)));
                if (listener == null) return;
                if (owned != null) listener.onIabPurchaseFinished(result(0), owned);
                else listener.onIabPurchaseFinished(result(1), null);
            }
        });
    }

    /** Consuming removes an owned purchase from the store; an item not owned fails (8). */
    public void consumeAsync(final Purchase purchase, final OnConsumeListener listener) {
        final Purchase owned = purchase == null ? null : findOwned(purchase.getSku());
        if (owned != null) sOwned.remove(owned);
        post(new Runnable() {
            public void run() {
                if (listener != null) listener.onConsumeFinished(purchase, result(owned != null ? 0 : 8));
            }
        });
    }

    public static String getResponseDesc(int code) {
        switch (code) {
        case 0: return "OK";
        case 1: return "User canceled";
        case 2: return "Service unavailable";
        case 3: return "Billing unavailable";
        case 4: return "Item unavailable";
        case 5: return "Developer error";
        case 6: return "Error";
        case 7: return "Item already owned";
        case 8: return "Item not owned";
        case 10: return "No network connection";
        case 11: return "Billing setup not finished";
        default: return "Unknown";
        }
    }

    public void setPublicKey(String key) {
        mPublicKey = key;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public boolean isDebugLog() {
        return mDebugLog;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        mDisposed = true;
        mSetupDone = false;
    }
}
