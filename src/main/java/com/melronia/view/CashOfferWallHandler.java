/*
 * Turns the wall's load messages into page changes on the given looper: an ok message refreshes
 * the adapter before showing the content page, and an empty message shows the empty page.
 */
package com.melronia.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melronia.util.DebugLog;

final class CashOfferWallHandler extends Handler{
	private final CashOfferWall wall;
	
	CashOfferWallHandler(CashOfferWall wall,Looper looper){
		super(looper);
		this.wall=wall;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case CashOfferWall.MSG_LOADDATA_OK:
				wall.checkAdapter();
				wall.visiblePage(CashOfferWall.PAGE_TYPE_CONTENT);
				break;
			case CashOfferWall.MSG_LOADDATA_NULL:
				wall.visiblePage(CashOfferWall.PAGE_TYPE_NULL);
				break;
			}
		} catch (Exception e) {
			// A failure in either update is only logged, so the previously visible page stays;
			// unknown message codes fall through the switch untouched.
			DebugLog.e(e);
		}
	}
}
