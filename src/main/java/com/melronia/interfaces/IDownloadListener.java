package com.melronia.interfaces;

public interface IDownloadListener {
	void onStart();

	void onError(Exception e);

	void onCompleted(String savePath);
}
