/* Stand-in for the Amazon in-app purchasing porting library (billing_amazon): failure codes. */
package com.android.porting.common.billing_amazon;

public enum ResponseCode {
    RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE, RESULT_ITEM_UNAVAILABLE
}
