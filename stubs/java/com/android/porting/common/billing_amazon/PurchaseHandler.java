/* Stand-in for the Amazon in-app purchasing porting library (billing_amazon): the answers that
   Purchase gives to its registered handler. */
package com.android.porting.common.billing_amazon;

import java.util.List;

public interface PurchaseHandler {

    /** The entries bought or restored. */
    void pruchaseResponse(List<CatalogEntry> entries);

    /** A purchase or restore of key failed with errorCode. */
    void errorResponse(String key, ResponseCode errorCode);
}
