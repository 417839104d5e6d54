/* Stand-in for the AdFalcon ads SDK (ADFAd): what an ad callback is about. */
package com.noqoush.adfalcon.android.sdk;

public interface ADFAd {
}
