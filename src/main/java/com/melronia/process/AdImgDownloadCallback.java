/*
 * Receives a list of ad records and asks AdvHandleDownload to fetch each record's main image and
 * then its icon by URL, in list order.
 */
package com.melronia.process;

import com.melronia.entity.AdData;
import com.melronia.interfaces.IAdDataBack;

import java.util.List;

final class AdImgDownloadCallback implements IAdDataBack {
	AdImgDownloadCallback(AdvHandleDownload advHandleDownload) {
		downloader = advHandleDownload;
	}

	@Override
	public void onDataBack(List<AdData> rets) {
		// A null list is ignored; an empty list downloads nothing.
		if (rets != null) {
			int size = rets.size();
			for (int i = 0; i < size; i++) {
				AdData data = rets.get(i);
				AdvHandleDownload.downloadImg(data.getImgUrl());
				AdvHandleDownload.downloadImg(data.getIconUrl());
			}
		}
	}
	
	final AdvHandleDownload downloader;
}
