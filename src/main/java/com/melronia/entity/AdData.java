package com.melronia.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.melronia.util.DebugLog;

import java.util.Locale;

/**
 * Ad record passed between components as a Parcelable. Only the scalar fields and single URLs are
 * parceled; arrays, flags and the interstitial object are left out.
 */
public class AdData implements Parcelable{
	public final static int ICON_SIZE_LDPI_36X36 = 1;//pixel for dpi:120  < 160
	public final static int ICON_SIZE_MDPI_48X48 = 2;//pixel for dpi:160
	public final static int ICON_SIZE_TVDPI_64X64 = 3;//pixel for dpi:213
	public final static int ICON_SIZE_HDPI_72X72 = 4;//pixel for dpi:240
	public final static int ICON_SIZE_XHDPI_96X96 = 5;//pixel for dpi:320
	public final static int ICON_SIZE_XXHDPI_144X144 = 6;//pixel for dpi:480
	public final static int ICON_SIZE_XXXHDPI_192X192 = 7;//pixel for dpi:640
	public static final Creator<AdData> CREATOR = new AdDataCreator();
	private String aid;
	private String title;
	private float apkSize;
	private String click_record_url;
	private String click_track_url;
	private String content;
	private long downloadCount;
	private String icon_url;
	private String imgUrl;
	private String addRess;
	private String pkgPath;
	private float rate;
	private long review;
	private float price;
	private String[] click_CM_record_url;
	private String[] impression_record_url;
	private boolean isFBData;
	private boolean isCMData = false;
	private Object fbIntersData;
	
	public boolean isCMData() {
		return isCMData;
	}

	public void setCMData(boolean isCMData) {
		this.isCMData = isCMData;
	}

	/**
	 * @return the click_record_url
	 */
	public String getClickRecordUrl() {
		return click_record_url;
	}

	/**
	 * @param click_record_url the click_record_url to set
	 */
	public void setClickRecordUrl(String click_record_url) {
		this.click_record_url = click_record_url;
	}
	
	/**
	 * @return the click_CM_record_url
	 */
	public String[] getClickCMRecordUrl() {
		return click_CM_record_url;
	}

	/**
	 * @param click_CM_record_url the click_CM_record_url to set
	 */
	public void setClickCMRecordUrl(String[] click_CM_record_url) {
		this.click_CM_record_url = click_CM_record_url;
	}

	/**
	 * @return the impression_record_url
	 */
	public String[] getImpression_record_url() {
		return impression_record_url;
	}

	/**
	 * @param impression_record_url the impression_record_url to set
	 */
	public void setImpression_record_url(String[] impression_record_url) {
		this.impression_record_url = impression_record_url;
	}
	
	/**
	 * @return the imgUrl
	 */
	public String getImgUrl() {
		return imgUrl;
	}
	
	/**
	 * @param imgUrl the imgUrl to set
	 */
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	/**
	 * @return the icon_url
	 */
	public String getIconUrl() {
		return icon_url;
	}
	/**
	 * Maps an ICON_SIZE_* constant to its pixel edge, e.g. ICON_SIZE_HDPI_72X72 gives 72. When
	 * isFBData is set or the constant is unknown, the stored URL comes back unchanged.
	 */
	public String getIconUrl(int size) {
		String url;
		if(isFBData){
			url = icon_url;
		}else{
			int iSize = 0;
			switch (size) {
				case ICON_SIZE_LDPI_36X36:
					iSize = 36;
					break;
				case ICON_SIZE_MDPI_48X48:
					iSize = 48;
					break;
				case ICON_SIZE_TVDPI_64X64:
					iSize = 64;
					break;
				case ICON_SIZE_HDPI_72X72:
					iSize = 72;
					break;
				case ICON_SIZE_XHDPI_96X96:
					iSize = 96;
					break;
				case ICON_SIZE_XXHDPI_144X144:
					iSize = 144;
					break;
				case ICON_SIZE_XXXHDPI_192X192:
					iSize = 192;
					break;
			}
			// iSize stays 0 for unknown constants, so only the known sizes rewrite the URL.
			if(iSize > 0){
				url = getIconUrl(icon_url, iSize);
			}else{
				url = icon_url;
			}
		}
		return url;
	}
	

	/**
	 * @param icon_url the icon_url to set
	 */
	public void setIconUrl(String icon_url) {
		this.icon_url = icon_url;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}
	
	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}
	
	/**
	 * @return the packagePath
	 */
	public String getPackageName() {
		return pkgPath;
	}
	
	/**
	 * @param pkgPath the packagePath to set
	 */
	public void setPackageName(String pkgPath) {
		this.pkgPath = pkgPath;
	}
	
	/**
	 * @return the addRess
	 */
	public String getMarketUrl() {
		return addRess;
	}

	/**
	 * @param addRess the addRess to set
	 */
	public void setMarketUrl(String addRess) {
		this.addRess = addRess;
	}
	
	/**
	 * @return the aid
	 */
	public String getAdID() {
		return aid;
	}
	
	/**
	 * @param aid the aid to set
	 */
	public void setAdID(String aid) {
		this.aid = aid;
	}
	
	/**
	 * @return the click_track_url
	 */
	public String getClickTrackUrl() {
		return click_track_url;
	}

	/**
	 * @param click_track_url the click_track_url to set
	 */
	public void setClickTrackUrl(String click_track_url) {
		this.click_track_url = click_track_url;
	}
	
	/**
	 * @return the apkSize
	 */
	public float getApkSize() {
		return apkSize;
	}
	
	/**
	 * @param apkSize the apkSize to set
	 */
	public void setApkSize(float apkSize) {
		this.apkSize = apkSize;
	}
	
	/**
	 * @return the rate
	 */
	public float getRate() {
		return rate;
	}
	
	/**
	 * @param rate the rate to set
	 */
	public void setRate(float rate) {
		this.rate = rate;
	}
	
	/**
	 * @return the downloadCount
	 */
	public long getDownloadCount() {
		return downloadCount;
	}

	/**
	 * @param downloadCount the downloadCount to set
	 */
	public void setDownloadCount(long downloadCount) {
		this.downloadCount = downloadCount;
	}

	/**
	 * @return the review
	 */
	public long getReview() {
		return review;
	}
	
	/**
	 * @param review the review to set
	 */
	public void setReview(long review) {
		this.review = review;
	}
	
	/**
	 * @return the price
	 */
	public float getPrice() {
		return price;
	}
	
	/**
	 * @param price the price to set
	 */
	public void setPrice(float price) {
		this.price = price;
	}
	
	/**
	 * Replaces everything from the last "=w" onward with "=w" plus the size, e.g. "...=w512-h512"
	 * with 96 becomes "...=w96". A URL without "=w" comes back as it is, and so does a null URL,
	 * since the exception is caught.
	 */
	private String getIconUrl(String iconUrl, int size){
		try {
			// The search is case-insensitive, but the prefix is cut from the original string, so
			// its casing is kept.
			int index = iconUrl.toLowerCase(Locale.getDefault()).lastIndexOf("=w");
			if(index != -1){
				StringBuffer sb = new StringBuffer(iconUrl.substring(0,index));
				iconUrl = sb.append("=w").append(size).toString();
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
		return iconUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		try {
			dest.writeString(getAdID());
			dest.writeString(getTitle());
			dest.writeFloat(getApkSize());
			dest.writeString(getClickRecordUrl());
			dest.writeString(getClickTrackUrl());
			dest.writeString(getContent());
			dest.writeLong(getDownloadCount());
			dest.writeString(getIconUrl());
			dest.writeString(getImgUrl());
			dest.writeString(getMarketUrl());
			dest.writeString(getPackageName());
			dest.writeFloat(getRate());
			dest.writeLong(getReview());
			dest.writeFloat(getPrice());
		} catch (Exception e) {
		}
	}
	/////FaceBook data////////
	public void setFBData(boolean isFBData){
		this.isFBData = isFBData;
	}
	
	public boolean isFBData(){
		return isFBData;
	}
	
	public void setIntersData(Object data){
		fbIntersData = data;
	}
	
	public Object getIntersData(){
		return fbIntersData;
	}
}
