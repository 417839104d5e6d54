/* Stand-in for the Amazon Mobile Ads SDK (AdSize): the banner sizes this project uses. */
package com.amazon.device.ads;

public enum AdSize {
    SIZE_300x50, SIZE_600x90
}
