/* Stand-in for Facebook Audience Network (internal AdDrawables): names of the SDK's built-in images. */
package com.facebook.ads.internal.util;

public enum AdDrawables {
    IC_AD_CHOICES
}
