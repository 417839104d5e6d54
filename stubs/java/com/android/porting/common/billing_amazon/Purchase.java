/* Stand-in for the Amazon in-app purchasing porting library (billing_amazon), written from this
   project's calls: nothing is ever bought; answers come later on the main looper. */
package com.android.porting.common.billing_amazon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class Purchase {

    private static Purchase sInstance;

    private PurchaseHandler mHandler;

    private Purchase() {
    }

    public static Purchase getInstance(Context context, boolean debug) {
        if (sInstance == null) sInstance = new Purchase();
        return sInstance;
    }

    /** The handler that hears the answers of later purchases and restores. */
    public void register(PurchaseHandler handler) {
        mHandler = handler;
    }

    /** Restores the user's purchases: there are none, so the handler gets an empty list. */
    public void restore() {
        post(new Runnable() {
            public void run() {
                if (mHandler != null) mHandler.pruchaseResponse(new ArrayList<CatalogEntry>());
            }
        });
    }

    /** No payment is taken: the handler hears the purchase was cancelled. */
    public void singlePurchase(final CatalogEntry entry) {
        post(new Runnable() {
            public void run() {
                if (mHandler != null) mHandler.errorResponse(entry.catalogId, ResponseCode.RESULT_USER_CANCELED);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
