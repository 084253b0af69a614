package com.melronia.interfaces;

import com.melronia.entity.AdData;

public interface IGetDataListener {
	void onStart();

	void onCompleteOne(AdData data);

	void onComplete();
}
