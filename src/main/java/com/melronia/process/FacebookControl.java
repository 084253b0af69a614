/*
 * Drives the Facebook ads SDK only through reflection, so the class loads without the SDK and
 * turns failures into logs and null or false results. getFacebookAdData loads a native ad, and a
 * listener proxy reports the result to an IFacebookCallBack. getData turns a loaded native ad into
 * AdData. loadInterstitialAd returns an interstitial object that callers keep and pass to isLoaded
 * and showIntersAd. isFacebookVisible requires both keys, the Facebook app, the SDK and support
 * classes, a Facebook account and the interstitial activity in the manifest.
 */
package com.melronia.process;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import com.melronia.entity.AdData;
import com.melronia.interfaces.IFacebookCallBack;
import com.melronia.util.AdYmTools;
import com.melronia.util.DebugLog;
import com.melronia.util.PReflection;
import com.melronia.util.SharePreferenceUtil;

/**
 * FB广告第三方库
 * 
 */
public class FacebookControl {

	/**
	 * Class and interface names are held as strings so nothing here links to the SDK at compile
	 * time.
	 */
	private static final String INTERADLISTENER_CLASSNAME = "com.facebook.ads.InterstitialAdListener";
	private static final String INTERACTIVITY_CLASSNAME = "com.facebook.ads.InterstitialAdActivity";
	private static final String FACEBOOK_PACKAGENAME = "com.facebook.katana";
	private static final String LOCALBROADCAST_CLASSNAME = "android.support.v4.content.LocalBroadcastManager";
	private static final String INTERSTITIALAD_CLASSNAME = "com.facebook.ads.InterstitialAd";
	private static final String NATIVEAD_CLASSNAME = "com.facebook.ads.NativeAd";
	private static final String ADLISTENER_CLASSNAME = "com.facebook.ads.AdListener";

	/**
	 * Does nothing when there is no callback. It builds NativeAd(context, native key), installs a
	 * listener proxy backed by FacebookAdLoadListener and calls loadAd, so the result arrives
	 * later through that listener. Errors such as a missing SDK class are only logged, and the
	 * callback is then never called.
	 */
	public static void getFacebookAdData(Context context, IFacebookCallBack caBack) {
		if (caBack != null) {
			try {
				Class<?> nativeAdCls = Class.forName(NATIVEAD_CLASSNAME);
				Object nativeObj = PReflection.getInstance(NATIVEAD_CLASSNAME,
						new Class[] { Context.class, String.class },
						new Object[] { context, getFBNativeKey(context) });

				// The listener interface is only known by name, so a dynamic proxy stands in for
				// an implementation.
				Object listener = PReflection.getInterfaceProxy(ADLISTENER_CLASSNAME, new FacebookAdLoadListener(caBack, nativeObj));
				PReflection.invokeMethod(nativeObj, "setAdListener",
						new Class[]{Class.forName(ADLISTENER_CLASSNAME)},
						new Object[]{listener});
				nativeAdCls.getMethod("loadAd").invoke(nativeObj);
			} catch (Exception e) {
				DebugLog.e(e);
			}
		}
	}

	/**
	 * Marks the result as Facebook data. A failing title or body getter leaves that field null,
	 * because getAdObject logs the error and returns null. An exception anywhere in this method
	 * gives null instead of a partly filled AdData.
	 */
	static AdData getData(Object ad) {
		AdData ret = null;
		try {
			ret = new AdData();
			ret.setFBData(true);
			ret.setTitle((String) getAdObject("getAdTitle", ad));
			ret.setIconUrl((String) PReflection.invokeMethod(getAdObject("getAdIcon", ad), "getUrl", null, null));
			ret.setContent((String) getAdObject("getAdBody", ad));
		} catch (Exception e) {
			DebugLog.e(e);
			ret = null;
		}

		return ret;
	}

	/**
	 * Looks the method up on the NativeAd class by name with no parameters. Any failure is logged
	 * and gives null.
	 */
	private static Object getAdObject(String methodName, Object nativeObj) {
		Object ret = null;
		try {
			ret = Class.forName(NATIVEAD_CLASSNAME).getMethod(methodName)
					.invoke(nativeObj);
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return ret;
	}

	public static Object loadInterstitialAd(Context context) {
		return loadInterstitialAd(context, false);
	}
	
	/**
	 * isShow and the ad object go to FacebookShowListener, which is installed as the interstitial
	 * listener before loadAd. Any failure returns null, so callers must check for null.
	 */
	public static Object loadInterstitialAd(Context context, boolean isShow) {
		Object interObj = null;
		try {
			Class<?> cls = Class.forName(INTERSTITIALAD_CLASSNAME);
			interObj = PReflection.getInstance(INTERSTITIALAD_CLASSNAME, 
					new Class[]{ Context.class, String.class }, new Object[]{ context, getFBIntersKey(context) });
			Object listener = PReflection.getInterfaceProxy(INTERADLISTENER_CLASSNAME, 
					new FacebookShowListener(isShow, interObj));
			PReflection.invokeMethod(interObj, "setAdListener",
					new Class[] {Class.forName(INTERADLISTENER_CLASSNAME)}, new Object[] {listener});
			cls.getMethod("loadAd").invoke(interObj);
		} catch (Exception e) {
			DebugLog.e(e);
			interObj = null;
		}
		return interObj;
	}

	/**
	 * A missing class makes Class.forName throw, which lands in the catch and gives false.
	 */
	private static boolean isFacebookOK(Context context) {
		boolean result = false;
		try {
			if (!AdYmTools.isInstalled(context, FACEBOOK_PACKAGENAME)) {
				DebugLog.d("debug.step", "fb not ins");
			} else {
				Class<?> clazz = Class.forName(NATIVEAD_CLASSNAME);
				if (clazz == null) {
					DebugLog.d("debug.step", "no fb code");
				} else {
					clazz = Class.forName(LOCALBROADCAST_CLASSNAME);
					if (clazz == null) {
						DebugLog.d("debug.step", "no v4 code");
					} else {
						result = true;
					}
				}
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return result;
	}

	private static boolean isFacebookInManifest(Context context) {
		return AdYmTools.isActivityInManifest(context, INTERACTIVITY_CLASSNAME);
	}

	/**
	 * Any exception, for example when account access is refused, leaves the result false.
	 */
	private static boolean hasAccount(Context context) {
		boolean hasAccount = false;
		try {
			AccountManager am = AccountManager.get(context);
			Account[] accounts = am.getAccountsByType("com.facebook.auth.login");
			if (accounts != null && accounts.length > 0) {
				hasAccount = true;
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
		DebugLog.d("debug.step", "has fb account " + hasAccount);
		return hasAccount;
	}

	/**
	 * The key checks come first, and && stops at the first failing check, so the package, class
	 * and account checks run only when both keys are present.
	 */
	public static boolean isFacebookVisible(Context context) {
		return !AdYmTools.isNull(getFBIntersKey(context))
				&& !AdYmTools.isNull(getFBNativeKey(context))
				&& isFacebookOK(context) && hasAccount(context)
				&& isFacebookInManifest(context);
	}

	/**
	 * A null interstitial or a failed call ends up in the catch, so the result is false rather
	 * than an exception.
	 */
	public static boolean isLoaded(Object interObj) {
		boolean result = false;
		try {
			result = (Boolean) PReflection.invokeMethod(interObj, "isAdLoaded", null, null);
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return result;
	}

	/**
	 * This wrapper has no exception handling, unlike the others in this class.
	 */
	public static void loadAd(Object interObj) {
		PReflection.invokeMethod(interObj, "loadAd", null, null);
	}

	/**
	 * Returns false when the call fails, as well as when show itself reports false.
	 */
	public static boolean showIntersAd(Object interObj) {
		boolean result = false;
		try {
			result = (Boolean) PReflection.invokeMethod(interObj, "show", null, null);
			DebugLog.d("debug.step", "fb show " + result);
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return result;
	}

	/**
	 * A non-empty value in shared preferences wins. Otherwise the manifest entry FB_INTERS_KEY is
	 * used.
	 */
	private static String getFBIntersKey(Context context) {
		String result = SharePreferenceUtil.getNewInstance(context).getString("fb_inters_key");
		if (AdYmTools.isNull(result)) {
			result = AdYmTools.getManifestStr(context, "FB_INTERS_KEY");
		}
		return result;
	}

	/**
	 * Same lookup order as the interstitial key: preferences first, then the manifest entry
	 * FB_NATIVE_KEY.
	 */
	private static String getFBNativeKey(Context context) {
		String result = SharePreferenceUtil.getNewInstance(context).getString("fb_native_key");
		if (AdYmTools.isNull(result)) {
			result = AdYmTools.getManifestStr(context, "FB_NATIVE_KEY");
		}
		return result;
	}
}
