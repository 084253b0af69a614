/*
 * Receives the ad list from a data request, stores it on the wall only when it has items, and
 * posts an ok or empty message so the wall's handler updates the page.
 */
package com.melronia.view;

import com.melronia.entity.AdData;
import com.melronia.interfaces.IAdDataBack;

import java.util.List;

final class CashOfferDataCallback implements IAdDataBack{
	private final CashOfferWall wall;
	
	CashOfferDataCallback(CashOfferWall wall){
		this.wall=wall;
	}
	
	@Override
	public final void onDataBack(List<AdData> dataList) {
		// A null list and an empty list are treated the same and leave the wall's stored list
		// untouched.
		if (dataList == null || dataList.size() == 0) {
			wall.mHandler.sendEmptyMessage(CashOfferWall.MSG_LOADDATA_NULL);
		} else {
			wall.setOfferDataList(dataList);
			wall.mHandler.sendEmptyMessage(CashOfferWall.MSG_LOADDATA_OK);
		}
	}
}
