/*
 * Turns proxied ad-listener events, identified by method name, into IFacebookCallBack.onAdLoaded
 * calls. A load passes on the data that FacebookControl.getData extracts from the stored ad
 * object, and an error passes on null. Any exception raised while reporting is logged and not
 * rethrown.
 */
package com.melronia.process;

import android.text.TextUtils;

import com.melronia.interfaces.IFacebookCallBack;
import com.melronia.interfaces.IProxyListener;
import com.melronia.util.DebugLog;

final class FacebookAdLoadListener implements IProxyListener {
	FacebookAdLoadListener(IFacebookCallBack fbcallback, Object adObject) {
		callBack = fbcallback;
		this.adObject = adObject;
	}

	@Override
	public void onRun(String name, Object[] args, Class<?>[] argsType) {
		try {
			// Callbacks with an empty method name, and clicks or impressions, are dropped without
			// reporting to the callback.
			if (!TextUtils.isEmpty(name)) {
				if ("onAdLoaded".equals(name)) {
					callBack.onAdLoaded(FacebookControl.getData(adObject));
				} else if ("onError".equals(name)) {
					callBack.onAdLoaded(null);
				}
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}

	private final IFacebookCallBack callBack;
	private final Object adObject;
}
