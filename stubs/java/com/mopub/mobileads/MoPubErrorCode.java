/* Stand-in for the MoPub ads SDK (MoPubErrorCode): the codes this project uses. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL, NETWORK_INVALID_STATE, SERVER_ERROR, ADAPTER_CONFIGURATION_ERROR, UNSPECIFIED
}
