/* Stand-in for the AdFalcon ads SDK (ADFErrorCode): the codes this project uses. */
package com.noqoush.adfalcon.android.sdk.constant;

public enum ADFErrorCode {
    COMMUNICATION_ERROR, NO_AVAILABLE_AD, INVALID_PARAM
}
