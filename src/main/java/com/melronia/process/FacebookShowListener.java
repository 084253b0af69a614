package com.melronia.process;

import android.text.TextUtils;

import com.melronia.interfaces.IProxyListener;
import com.melronia.util.DebugLog;

/**
 * Shows the interstitial as soon as it reports loaded, but only when constructed with showOnLoad
 * set to true.
 */
final class FacebookShowListener implements IProxyListener {
	FacebookShowListener(boolean showOnLoad, Object adObject) {
		this.showOnLoad = showOnLoad;
		this.adObject = adObject;
	}

	@Override
	public void onRun(String name, Object[] args, Class<?>[] argsType) {
		try {
			// With showOnLoad false every event is ignored; events other than onAdLoaded are also
			// ignored.
			if (!TextUtils.isEmpty(name) && showOnLoad) {
				if ("onAdLoaded".equals(name)) {
					boolean result = FacebookControl.showIntersAd(adObject);
					DebugLog.d("debug.step", "fb load ok,show " + result);
				}
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}

	private final boolean showOnLoad;
	private final Object adObject;
}
