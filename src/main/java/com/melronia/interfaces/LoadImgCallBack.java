package com.melronia.interfaces;

public interface LoadImgCallBack {
	void onLoadFinish(String url, String localPath);
}
