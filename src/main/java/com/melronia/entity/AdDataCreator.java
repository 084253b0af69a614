/*
 * Rebuilds AdData from a Parcel in the same field order and types that AdData.writeToParcel
 * writes, so the two lists must change together.
 */
package com.melronia.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AdDataCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel in) {
		return readAdData(in);
	}
	
	@Override
	public final Object[] newArray(int size) {
		return new AdData[size];
	}
	
	private static AdData readAdData(Parcel in) {
		AdData ad = null;
		try {
			ad = new AdData();
			ad.setAdID(in.readString());
			ad.setTitle(in.readString());
			ad.setApkSize(in.readFloat());
			ad.setClickRecordUrl(in.readString());
			ad.setClickTrackUrl(in.readString());
			ad.setContent(in.readString());
			ad.setDownloadCount(in.readLong());
			ad.setIconUrl(in.readString());
			ad.setImgUrl(in.readString());
			ad.setMarketUrl(in.readString());
			ad.setPackageName(in.readString());
			ad.setRate(in.readFloat());
			ad.setReview(in.readLong());
			ad.setPrice(in.readFloat());
		} catch (Exception e) {
			// A read failure yields null rather than a half-filled ad; fields outside the parcel,
			// such as the boolean flags and the URL arrays, keep their defaults.
			ad = null;
		}
		return ad;
	}
}
