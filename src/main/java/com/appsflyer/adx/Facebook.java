package com.appsflyer.adx;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.appsflyer.adx.utils.InternalAdListerner;
import com.appsflyer.adx.utils.LogUtils;
import com.appsflyer.adx.utils.NetworkUtils;
import com.appsflyer.adx.utils.UtilsX;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeAdsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Facebook extends BaseAd {

 private NativeAdsManager adsManager;
 private HashMap<String, String> params;
 private LinearLayout layout;
 private OnNativeFacebookListener listener;
 private String adUnitId;

 public Facebook(Context context, String placementId, String adType, HashMap<String, String> params, LinearLayout adContainer, OnAdViewListener listener) {
  super(context, placementId, adType, params, adContainer, listener);
  adUnitId = strings[2];
  this.params = params;

  if (!UtilsX.getFacebookTestDeviceV2(context).isEmpty()){
   List<String> testDevices = new ArrayList<>();
   testDevices.add(UtilsX.getFacebookTestDeviceV2(context));
   AdSettings.addTestDevices(testDevices);
  }
 }

 @Override public void showAd() {
  getNative();
 }

 public void getNative() {
  if (adContainer != null) {
   adContainer.removeAllViews();
  } else {
   return;
  }
  LogUtils.log(strings[1]);
  adsManager = new NativeAdsManager(context, placementId, 5);
  adsManager.setListener(new NativeAdsManager.Listener() {
   @Override public void onAdError(AdError adError) {

    if (internalListener != null)
     internalListener.onFalse();

    if (callback != null) {
     callback.onError(new Ad(adUnitId, placementId));
    }

    NetworkUtils.logAdRequest(Facebook.this.context, adType, adUnitId, listenerStrings[22]);
    LogUtils.log(listenerStrings[16] + adUnitId + listenerStrings[4] + placementId + listenerStrings[17] + adError.getErrorCode() + ""
     +adError.getErrorMessage());
   }

   @Override public void onAdsLoaded() {
    NativeAdViewAttributes attributes = new NativeAdViewAttributes().setAutoplay(true);
    boolean testMode = AdView.testMode;
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
     ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

    if (params != null) {
     if (!testMode&&params.get(listenerStrings[6]) != null) {
      attributes.setTitleTextColor(Color.parseColor(params.get(listenerStrings[0])));
     }

     if (!testMode&&params.get(listenerStrings[15]) != null) {
      attributes.setDescriptionTextColor(Color.parseColor(params.get(listenerStrings[14])));
     }

     if (!testMode&&params.get(listenerStrings[18]) != null) {
      attributes.setButtonColor(Color.parseColor(params.get(listenerStrings[9])));
     }

     if (!testMode&&params.get(listenerStrings[5]) != null) {
      attributes.setButtonTextColor(Color.parseColor(params.get(listenerStrings[19])));
     }

     if (params.get(listenerStrings[11]) != null) {
      attributes.setBackgroundColor(Color.parseColor(params.get(listenerStrings[7])));
     }

     int left = 0;
     int right = 0;
     int bottom = 0;
     int top = 0;
     if (!testMode) {
      left = params.get(listenerStrings[13]) != null ? Integer.parseInt(params.get(listenerStrings[23])) : 0;
      right = params.get(listenerStrings[10]) != null ? Integer.parseInt(params.get(listenerStrings[21])) : 0;
      bottom = params.get(listenerStrings[3]) != null ? Integer.parseInt(params.get(listenerStrings[8])) : 0;
      if (params.get(listenerStrings[2]) != null) {
       top = Integer.parseInt(params.get(listenerStrings[20]));
      }
     } else {
      // In test mode only the top margin is set
      top = params.get(listenerStrings[2]) != null ? Integer.parseInt(params.get(listenerStrings[20])) : 0;
     }

     layoutParams.setMargins(left, top, right, bottom);
    }

    if (!testMode&&layout == null) {
     NativeAdScrollView nativeAdScrollView;
     if (adSize.equals(listenerStrings[1])) {
      nativeAdScrollView =
       new NativeAdScrollView(Facebook.this.context, adsManager, NativeAdView.Type.HEIGHT_100, attributes);
     } else {
      nativeAdScrollView =
       new NativeAdScrollView(Facebook.this.context, adsManager, NativeAdView.Type.HEIGHT_300, attributes);
     }

     adContainer.addView(nativeAdScrollView, layoutParams);
    } else {
     NativeAd nativeAd = adsManager.nextNativeAd();
     if (listener != null) {
      listener.onSuccess(nativeAd, adContainer);
     }
    }

    if (!testMode&&internalListener != null) {
     internalListener.onShow();
    }

    if (!testMode&&callback != null) {
     callback.onDisplayed(new Ad(adUnitId, placementId));
    }

    NetworkUtils.logAdRequest(Facebook.this.context, adType, adUnitId, listenerStrings[12]);
    if (testMode) {
     BaseAd.displayCount++;
    }
   }
  });
  NetworkUtils.logAdRequest(context, adType, adUnitId, strings[0]);
  adsManager.loadAds(NativeAd.MediaCacheFlag.ALL);
 }

 public void setListener(InternalAdListerner listener) {
  this.internalListener = listener;
 }

 public void setAdContainer(LinearLayout adContainer) {
  this.adContainer = adContainer;
 }

 public void setAdSize(String size) {
  this.adSize = size;
 }

 private static final String[] strings = decodeStrings();

 private static final String[] listenerStrings = decodeListenerStrings();

 private static String[] decodeStrings() {
  String[] out = new String[3];
  unpack("", '\u0007', false, out, 0);
  return out;
 }

 private static String[] decodeListenerStrings() {
  String[] out = new String[24];
  int next = unpack("", '\u000e', true, out, 0);
  unpack("", '\u0004', true, out, next);
  return out;
 }

 /**
  * Splits a blob of length-prefixed, XOR-masked strings into {@code out} starting at {@code index}.
  * Each string is followed by a char holding the length of the next one.
  * Returns the next free index in {@code out}.
  */
 private static int unpack(String data, char firstLength, boolean listenerTable, String[] out, int index) {
  int start = 0;
  int length = firstLength;
  while (true) {
   char[] chars = data.substring(start, start + length).toCharArray();
   for (int position = 0; position < chars.length; position++) {
    chars[position] = (char) (mask(listenerTable, position) ^ chars[position]);
   }
   out[index++] = new String(chars).intern();
   int end = start + length;
   if (end >= data.length()) {
    return index;
   }
   length = data.charAt(end);
   start = end + 1;
  }
 }

 /** XOR mask for a character position; the listener's table uses its own mask. */
 private static int mask(boolean listenerTable, int position) {
  if (listenerTable) {
   switch (position % 7) {
    case 0:
     return 50;
    case 1:
     return 38;
    case 2:
     return 124;
    case 3:
     return 107;
    case 4:
     return 73;
    case 5:
     return 100;
    default:
     return 6;
   }
  }
  switch (position % 7) {
   case 0:
    return 48;
   case 1:
    return 107;
   case 2:
    return 63;
   case 3:
    return 63;
   case 4:
    return 101;
   case 5:
    return 70;
   default:
    return 127;
  }
 }
}
