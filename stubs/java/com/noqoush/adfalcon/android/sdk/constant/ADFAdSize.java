/* Stand-in for the AdFalcon ads SDK (ADFAdSize): the size this project uses. */
package com.noqoush.adfalcon.android.sdk.constant;

public enum ADFAdSize {
    AD_UNIT_AUTO_BANNER
}
