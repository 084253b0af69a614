/*
 * Returns the cached advertising ID without blocking; while none is cached, each call starts
 * another background fetch and returns an empty string.
 */
package com.melronia.google;

import android.content.Context;

import com.melronia.util.SharePreferenceUtil;

public class UtilsGoogle {
	
    public static String getAdvertisingID(Context c) {
       String adId = "";
	   try {
		   SharePreferenceUtil pu = SharePreferenceUtil.getNewInstance(c);
		   adId = pu.getString("gaid");
		   if(adId.equals("")) {
		   		AdvertisingIdFetcher fetcher = new AdvertisingIdFetcher(c, pu);
		   		new Thread(fetcher).start();
		   }
	   } catch(Exception e) {
		   e.printStackTrace();
	   }
	   return adId;
    }
    
}
