/*
 * Forwards a tap to the adapter's doClick with the tapped view's id and the row data captured when
 * the row was bound, so the id alone tells doClick which ad slot was tapped.
 */
package com.melronia.adapter;

import android.view.View;

import com.melronia.entity.OfferItemData;
import com.melronia.util.DebugLog;

/**
 * 广告位点击事件
 */
final class OfferClickListener implements View.OnClickListener {
	final CashOfferAdapter adapter ;
	private final OfferItemData data;

	OfferClickListener(CashOfferAdapter adapter,final OfferItemData data) {
		this.adapter = adapter;
		this.data = data;
	}

	@Override
	public final void onClick(View view) {
		try {
			if(null != view){
				adapter.doClick( view.getId(),data);
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}
}
