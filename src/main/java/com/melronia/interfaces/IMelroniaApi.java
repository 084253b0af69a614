package com.melronia.interfaces;

import android.content.Context;

import com.melronia.entity.AdData;

public interface IMelroniaApi {
	void initAdYmApi(Context context, String appID, String slotID, ISdkCallBack callBack);

	void click_Ad(Context context);

	void click_Ad(Context context, AdData data);

	void getAdDataList(IAdDataBack iAdDataBack);

	AdData getAdData();

	boolean isReady();

	void cache();

	void showLog(AdData data);
}
