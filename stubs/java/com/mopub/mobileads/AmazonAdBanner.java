/* Stand-in for the MoPub Amazon banner adapter (AmazonAdBanner): only the local-extras key this
   project uses. */
package com.mopub.mobileads;

public class AmazonAdBanner {

    /** Key of the Amazon AdSize in the local extras. */
    public static final String STR_ADSIZE = "amazon_ad_size";
}
