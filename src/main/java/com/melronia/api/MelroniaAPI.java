package com.melronia.api;

import android.content.Context;
import android.content.Intent;

import com.melronia.entity.AdData;
import com.melronia.impl.IAdYmApiImpl;
import com.melronia.interfaces.IAdDataBack;
import com.melronia.interfaces.IMelroniaApi;
import com.melronia.ui.SdkActivity;

/**
 * The SDK's public entry: the ads, a click, the impression record, and the offer wall.
 */
public class MelroniaAPI {
	private static MelroniaAPI mInstance;
	private final IMelroniaApi impl = new IAdYmApiImpl();

	/** Null ids keep the set-up made before (SdkActivity passes nulls). */
	public static synchronized MelroniaAPI getInstance(Context context, String appId, String slotId) {
		boolean created = mInstance == null;
		if (created) {
			mInstance = new MelroniaAPI();
		}
		if (created || appId != null || slotId != null) {
			mInstance.impl.initAdYmApi(context, appId, slotId, null);
		}
		return mInstance;
	}

	public void getAdDataList(Context context, IAdDataBack callback) {
		impl.getAdDataList(callback);
	}

	public AdData getAdData() {
		return impl.getAdData();
	}

	public void clickAd(Context context, AdData data) {
		impl.click_Ad(context, data);
	}

	public void showLog(AdData data) {
		impl.showLog(data);
	}

	public void showOfferWall(Context context) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.setAction(SdkActivity.ACTION_OPENOFFERWALL);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
