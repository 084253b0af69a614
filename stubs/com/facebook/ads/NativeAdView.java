/* Stand-in for Facebook Audience Network (com.facebook.ads.NativeAdView): its view heights. */
package com.facebook.ads;

public class NativeAdView {
    public enum Type {
        HEIGHT_100, HEIGHT_300
    }
}
