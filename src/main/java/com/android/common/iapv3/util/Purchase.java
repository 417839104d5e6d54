package com.android.common.iapv3.util;

/**
 * A purchased item. Purchase state 0 means purchased; 2 means refunded.
 */
public class Purchase {

    private final String mSku;
    private final int mPurchaseState;

    /** A purchase of sku in the purchased state. */
    public Purchase(String sku) {
        mSku = sku;
        mPurchaseState = 0;
    }

    public String getSku() {
        return mSku;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }
}
