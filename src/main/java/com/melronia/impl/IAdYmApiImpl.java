/*
 * Fronts the SDK API by forwarding each call to one AdYmProcess held in a static field, so
 * initAdYmApi must run first. Until then calls do nothing, getAdData returns null and isReady
 * returns false.
 */
package com.melronia.impl;

import android.content.Context;

import com.mobnativeads.android.trackping.a.l;
import com.melronia.entity.AdData;
import com.melronia.interfaces.IAdDataBack;
import com.melronia.interfaces.IMelroniaApi;
import com.melronia.interfaces.ISdkCallBack;
import com.melronia.process.AdYmProcess;
import com.melronia.util.DebugLog;
import com.melronia.util.PhoneParams;

public class IAdYmApiImpl implements IMelroniaApi{
	private static AdYmProcess mInstance;
	@Override
	public void initAdYmApi(Context context, String appID, String slotID,ISdkCallBack callBack) {
		try {
			/**adYeahMon track*/
			l.a(context, appID, slotID);
			DebugLog.print2LogDefault("Dex IAdYmApiImpl:Enter Dex initAdYmApi(appID:"+appID+",slotID:"+slotID+",DexVersion:h1.1.5,Country:"+ PhoneParams.getSimCountry(context)+")");
			// A null context throws into the catch below, so mInstance keeps any earlier value and
			// later calls still go to it.
			if(context == null){
				throw new Exception("error:context is null");
			}
			// Stored statically, so every IAdYmApiImpl forwards to whatever process the latest
			// successful init obtained.
			mInstance = AdYmProcess.getInstance(context, appID, slotID,callBack);
			DebugLog.print2LogDefault("Dex IAdYmApiImpl:initAdYmApi() is OK !");
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}

	@Override
	public void click_Ad(Context context) {
		DebugLog.e("debug.step", "IAdYmApiImpl: click_Ad");
		
		// When not initialised, only this overload logs the fact; the other forwarding methods
		// skip without a trace.
		if(mInstance != null){
			
			mInstance.click_Ad(context);
		}else{
			DebugLog.e("debug.step", "IAdYmApiImpl: mInstance is null");
		}
	}

	@Override
	public void click_Ad(Context context, AdData data) {
		if(mInstance != null){
			mInstance.click_Ad(context,data);
		}
	}

	@Override
	public void getAdDataList(IAdDataBack iAdDataBack) {
		DebugLog.e("debug.step", "IAdYmApiImpl: getAdDataList()");
		if(mInstance != null){
			mInstance.getAdDataList(iAdDataBack);
		}
	}
	
	@Override
	public AdData getAdData(){
		return mInstance != null ? mInstance.getAdData():null;
	}

	@Override
	public boolean isReady() {
		if(mInstance != null){
			// Readiness is decided entirely by the process; this layer only logs the answer.
			boolean isReady = mInstance.isReady();
			DebugLog.e("debug.step", "IAdYmApiImpl: isReady() "+isReady);
			return isReady;
		}else{
			DebugLog.e("debug.step", "IAdYmApiImpl: isReady() false");
			return false;
		}
	}

	@Override
	public void cache() {
		if(mInstance != null){
			mInstance.cacheData();
		}
	}

	@Override
	public void showLog(AdData data) {
		if(mInstance != null){
			mInstance.showLog(data);
		}
	}

}
