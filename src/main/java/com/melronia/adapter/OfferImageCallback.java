/*
 * Receives the result of one image download and shows it in the ImageView captured at
 * construction. The file at localPath is decoded with BitmapUtils using the adapter's context, and
 * any decoding or display error is logged rather than passed to the caller.
 */
package com.melronia.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.melronia.interfaces.LoadImgCallBack;
import com.melronia.util.BitmapUtils;
import com.melronia.util.DebugLog;

/**
 * 加载图片回调
 */
final class OfferImageCallback implements LoadImgCallBack {
	final CashOfferAdapter adapter;
	private final ImageView imageView;

	OfferImageCallback(CashOfferAdapter adapter,final ImageView view) {
		this.adapter = adapter;
		this.imageView = view;
	}

	@Override
	public final void onLoadFinish(String url, String localPath) {
		// localPath is the downloaded file. If it is empty, the image is left
		// unchanged.
		if(!TextUtils.isEmpty(localPath)){
			try {
				Bitmap bmp = BitmapUtils.decodeSampledBitmapFromLocal(adapter.mContext, localPath);
				if(null != imageView){
					this.imageView.setImageBitmap(bmp);
				}
			} catch (Exception e) {
				DebugLog.e(e);
			}
		}
	}
}
