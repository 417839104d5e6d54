package com.android.common.iapv3.util;

/** Test-only access to the billing stand-in's store (IapHelper.sOwned); the program has none. */
public final class TestStore {

    private TestStore() {
    }

    /** The store now holds this purchase for the user. */
    public static void addOwnedPurchase(Purchase purchase) {
        IapHelper.sOwned.add(purchase);
    }

    /** Empties the store, as for a new process. */
    public static void empty() {
        IapHelper.sOwned.clear();
    }
}
