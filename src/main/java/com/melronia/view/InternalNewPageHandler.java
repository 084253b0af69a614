/*
 * Dispatches page messages on the page's looper: delayed show, icon refresh, image setup and
 * self-close, ignoring unknown codes.
 */
package com.melronia.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

final class InternalNewPageHandler extends Handler{
	private final InternalNewPage page;
	
	InternalNewPageHandler(InternalNewPage page){
		this.page=page;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case InternalNewPage.MSG_SETIMG:
			// Unlike the direct call from the image listener, this path only runs setImg when an
			// image path is already stored.
			if (!TextUtils.isEmpty(page.imgPath)) {
				page.setImg();
			}
			break;
		case InternalNewPage.MSG_SHOWDELAYED:
			page.show();
			break;
		case InternalNewPage.MSG_CLOSESELF:
			page.hidePage();
			break;
		case InternalNewPage.MSG_SHOWICON:
			page.setIconImg();
			break;
		default:
			break;
		}
	}
	
}
