package com.melronia.interfaces;

import com.melronia.entity.AdData;

import java.util.List;

public interface IAdDataBack {
	void onDataBack(List<AdData> list);
}
