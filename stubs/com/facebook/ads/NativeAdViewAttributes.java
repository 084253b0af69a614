/* Stand-in for Facebook Audience Network (com.facebook.ads.NativeAdViewAttributes): style values of native views. */
package com.facebook.ads;

public class NativeAdViewAttributes {
    boolean autoplay;
    int titleTextColor, descriptionTextColor, buttonColor, buttonTextColor, backgroundColor;

    public NativeAdViewAttributes setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
        return this;
    }

    public NativeAdViewAttributes setTitleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public NativeAdViewAttributes setDescriptionTextColor(int color) {
        descriptionTextColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonColor(int color) {
        buttonColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonTextColor(int color) {
        buttonTextColor = color;
        return this;
    }

    public NativeAdViewAttributes setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }
}
