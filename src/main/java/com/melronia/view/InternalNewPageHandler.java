package com.melronia.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Runs page steps on the looper it was created on. Codes: 10 sets the image, 20 delayed show, 30
 * close, 40 icon.
 */
final class InternalNewPageHandler extends Handler{
	private final InternalNewPage page;
	
	InternalNewPageHandler(InternalNewPage page){
		this.page=page;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			if (!TextUtils.isEmpty(page.imgPath)) {
				page.setImg();
			}
			break;
		case 20:
			page.show();
			break;
		case 30:
			page.hidePage();
			break;
		case 40:
			page.setIconImg();
			break;
		default:
			break;
		}
	}
	
}
