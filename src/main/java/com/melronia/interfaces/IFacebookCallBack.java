package com.melronia.interfaces;

import com.melronia.entity.AdData;

/** Gets the loaded Facebook ad, or null when the load failed. */
public interface IFacebookCallBack {
	void onAdLoaded(AdData data);
}
