package com.melronia.process;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melronia.database.AdYmDB;
import com.melronia.entity.AdData;
import com.melronia.google.UtilsGoogle;
import com.melronia.interfaces.IAdDataBack;
import com.melronia.interfaces.IGetDataListener;
import com.melronia.interfaces.ISdkCallBack;
import com.melronia.ui.SdkActivity;
import com.melronia.util.AdYmTools;
import com.melronia.util.DebugLog;
import com.melronia.util.HttpUtil;
import com.melronia.util.PhoneParams;
import com.melronia.util.SharePreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's core: asks the ad server (manifest meta-data MELRONIA_AD_URL, or MELRONIA_CM_URL for
 * the CM source) for the ads with the device's parameters, keeps them in cacheList, picks one to
 * show, opens an ad's click page and sends its click and impression records.
 */
public class AdYmProcess {
	static Context mContext;
	static final Object lock = new Object();
	private static AdYmProcess mInstance;

	List<AdData> cacheList;
	SharePreferenceUtil sharePre;
	Handler getListhandler;
	IGetDataListener getDataListener = new ProcessDataListener(this);
	volatile boolean needDoClickAd, isLoading;
	private final Handler clickHandler;
	private String appID, slotID;
	private int nextAd;

	private AdYmProcess(Context context) {
		mContext = context;
		sharePre = SharePreferenceUtil.getNewInstance(context);
		clickHandler = new ClickHandler(this, Looper.getMainLooper());
	}

	/** Null ids keep the ones given before. The first run fetches the ads at once. */
	public static synchronized AdYmProcess getInstance(Context context, String appID, String slotID, ISdkCallBack callBack) {
		boolean created = mInstance == null;
		if (created) {
			mInstance = new AdYmProcess(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		if (appID != null) mInstance.appID = appID;
		if (slotID != null) mInstance.slotID = slotID;
		if (created && mInstance.sharePre.getBoolean("firstrun", true)) {
			new Thread(new FirstRunTask(mInstance, mInstance.clickHandler)).start();
		}
		return mInstance;
	}

	public static boolean isUseCMData() {
		return !AdYmTools.isNull(AdYmTools.getManifestStr(mContext, "MELRONIA_CM_URL"));
	}

	/** Fetches the ads into the cache; with a handler, an ad is handed to it (message 20). */
	void loadApiData(Handler handler) {
		if (isUseCMData()) {
			HttpUtil.http_get(mContext, new String[]{requestUrl("MELRONIA_CM_URL")}, new CMDataHttpResponse(this, handler));
		} else {
			HttpUtil.http_get(mContext, new String[]{requestUrl("MELRONIA_AD_URL")}, new CacheUpdateHttpResponse(this, handler));
		}
	}

	private String requestUrl(String setting) {
		Uri.Builder url = Uri.parse(AdYmTools.getManifestStr(mContext, setting)).buildUpon();
		url.appendQueryParameter("appid", String.valueOf(appID));
		url.appendQueryParameter("slotid", String.valueOf(slotID));
		url.appendQueryParameter("pkg", PhoneParams.getPackageName(mContext));
		url.appendQueryParameter("vc", String.valueOf(PhoneParams.getAppVersionCode(mContext)));
		url.appendQueryParameter("aid", String.valueOf(PhoneParams.getDeviceId(mContext)));
		url.appendQueryParameter("gaid", UtilsGoogle.getAdvertisingID(mContext));
		url.appendQueryParameter("model", PhoneParams.getModel());
		url.appendQueryParameter("product", PhoneParams.getProduct());
		url.appendQueryParameter("brand", PhoneParams.getDeviceManufacturer());
		url.appendQueryParameter("mcc", String.valueOf(PhoneParams.getMcc(mContext)));
		url.appendQueryParameter("mnc", String.valueOf(PhoneParams.getMnc(mContext)));
		url.appendQueryParameter("country", String.valueOf(PhoneParams.getSimCountry(mContext)));
		url.appendQueryParameter("lang", PhoneParams.getLanguage());
		url.appendQueryParameter("os", PhoneParams.getOSVersion());
		url.appendQueryParameter("screen", PhoneParams.getScreenSizeHW(mContext));
		url.appendQueryParameter("tz", PhoneParams.getTimeZone());
		url.appendQueryParameter("net", String.valueOf(PhoneParams.getNetType(mContext)));
		return url.toString();
	}

	/**
	 * Reads the server's reply: {"show_percent", "fb_inters_key", "fb_native_key", "ads": [ad...]},
	 * each ad with the fields of AdData. Saves the settings; with updateCache the list becomes the
	 * cache; with a handler the ad to show goes to it (message 20). Null when the reply is unusable.
	 */
	List<AdData> parserData(String json, Handler handler, boolean updateCache) {
		List<AdData> list = null;
		try {
			JSONObject root = new JSONObject(json);
			for (String key : new String[]{"show_percent", "fb_inters_key", "fb_native_key"}) {
				if (root.has(key)) {
					sharePre.save(key, root.optString(key));
				}
			}
			JSONArray ads = root.optJSONArray("ads");
			list = new ArrayList<AdData>();
			for (int i = 0; ads != null && i < ads.length(); i++) {
				list.add(parseAd(ads.getJSONObject(i)));
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
		if (updateCache && list != null) {
			cacheList = list;
		}
		if (handler != null && list != null && !list.isEmpty()) {
			// Delivered at once, since the caller reports completion (onComplete) right after.
			handler.dispatchMessage(Message.obtain(handler, 20, firstNotInstalled(list, 0)));
		}
		return list;
	}

	/** Reads the CM source's reply saved in "lb_serverdata"; its ads are marked as CM data. */
	List<AdData> parserCMData(Handler handler) {
		List<AdData> list = parserData(sharePre.getString("lb_serverdata"), handler, false);
		for (int i = 0; list != null && i < list.size(); i++) {
			list.get(i).setCMData(true);
		}
		if (handler != null) {
			getDataListener.onComplete();
		}
		return list;
	}

	private static AdData parseAd(JSONObject o) {
		AdData ad = new AdData();
		ad.setAdID(o.optString("aid"));
		ad.setTitle(o.optString("title"));
		ad.setContent(o.optString("content"));
		ad.setIconUrl(o.optString("icon_url"));
		ad.setImgUrl(o.optString("imgUrl"));
		ad.setMarketUrl(o.optString("addRess"));
		ad.setPackageName(o.optString("pkgPath"));
		ad.setClickTrackUrl(o.optString("click_track_url"));
		ad.setClickRecordUrl(o.optString("click_record_url", null));
		ad.setClickCMRecordUrl(strings(o.optJSONArray("click_CM_record_url")));
		ad.setImpression_record_url(strings(o.optJSONArray("impression_record_url")));
		ad.setRate((float) o.optDouble("rate", 0));
		ad.setReview(o.optLong("review"));
		ad.setDownloadCount(o.optLong("downloadCount"));
		ad.setApkSize((float) o.optDouble("apkSize", 0));
		ad.setPrice((float) o.optDouble("price", 0));
		return ad;
	}

	private static String[] strings(JSONArray array) {
		String[] result = new String[array == null ? 0 : array.length()];
		for (int i = 0; i < result.length; i++) {
			result[i] = array.optString(i);
		}
		return result;
	}

	/** The next ad in turn whose app is not installed, or null when there is none. */
	private synchronized AdData pick(List<AdData> list) {
		AdData ad = firstNotInstalled(list, nextAd);
		if (ad != null) {
			nextAd = (list.indexOf(ad) + 1) % list.size();
		}
		return ad;
	}

	private static AdData firstNotInstalled(List<AdData> list, int start) {
		for (int n = 0; n < list.size(); n++) {
			AdData ad = list.get((start + n) % list.size());
			if (!AdYmTools.isInstalled(mContext, ad.getPackageName())) {
				return ad;
			}
		}
		return null;
	}

	/** Opens the ad's click page (SdkActivity) on its click-track URL. */
	void showPageView(Context context, AdData adData) {
		Intent intent = new Intent(context, SdkActivity.class);
		intent.setAction("com.melronia.action.CLICK_AD");
		intent.putExtra("adID", adData.getAdID());
		intent.putExtra("url", adData.getClickTrackUrl());
		intent.putExtra("recordUrl", adData.getClickRecordUrl());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	void updateClickCount(AdData adData) {
		AdYmDB.getInstance(mContext).addClick(adData.getAdID());
	}

	/** Clicks an ad: a cached one, else the first one the next fetch brings. */
	public void click_Ad(Context context) {
		AdData ad = getAdData();
		if (ad != null) {
			click_Ad(context, ad);
			return;
		}
		needDoClickAd = true;
		if (!isLoading) {
			getDataListener.onStart();
			loadApiData(clickHandler);
		}
	}

	/** A Facebook ad is clicked through Facebook; an own ad opens its click page. */
	public void click_Ad(Context context, AdData data) {
		if (data.isFBData()) {
			AdShowManager.getInstance(mContext).clickAd(data);
			return;
		}
		showPageView(context, data);
		updateClickCount(data);
		if (data.isCMData() && data.getClickCMRecordUrl() != null && data.getClickCMRecordUrl().length > 0) {
			HttpUtil.http_get(mContext, data.getClickCMRecordUrl(), new SilentHttpResponse(this));
		}
	}

	/** Hands the ad list to the callback on the main thread, fetching it first when none is cached. */
	public void getAdDataList(IAdDataBack iAdDataBack) {
		getListhandler = new AdDataBackHandler(this, Looper.getMainLooper(), iAdDataBack);
		if (cacheList != null && !cacheList.isEmpty()) {
			getListhandler.sendEmptyMessage(10);
		} else if (isUseCMData()) {
			loadApiData(null);
		} else {
			HttpUtil.http_get(mContext, new String[]{requestUrl("MELRONIA_AD_URL")}, new ListHttpResponse(this));
		}
	}

	/** A Facebook ad when the show weights pick one, else an own ad; null (and a fetch) when none is cached. */
	public AdData getAdData() {
		AdShowManager showManager = AdShowManager.getInstance(mContext);
		if (showManager.getShowType() == AdShowManager.TYPE_FACEBOOK) {
			return showManager.getAdData();
		}
		List<AdData> list = cacheList;
		if (list == null || list.isEmpty()) {
			cacheData();
			return null;
		}
		return pick(list);
	}

	public boolean isReady() {
		List<AdData> list = cacheList;
		return (list != null && !list.isEmpty()) || AdShowManager.getInstance(mContext).isReady();
	}

	public void cacheData() {
		loadApiData(null);
	}

	/** Sends the ad's impression records. */
	public void showLog(AdData data) {
		String[] urls = data.getImpression_record_url();
		if (urls != null && urls.length > 0) {
			HttpUtil.http_get(mContext, urls, new EmptyHttpResponse(this));
		}
	}
}
