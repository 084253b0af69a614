/*
 * Handles a tap on the wall's back button by tinting it, finishing the host activity and then
 * releasing the wall.
 */
package com.melronia.view;

import android.graphics.Color;
import android.view.View;

final class CashOfferWallBackListener implements View.OnClickListener{
	private final CashOfferWall wall;
	
	CashOfferWallBackListener(CashOfferWall wall){
		this.wall=wall;
	}
	
	@Override
	public final void onClick(View v) {
		// With no context the tap does nothing, so neither finish nor release runs.
		if(wall.mContext!=null){
			wall.backBtnLay.setBackgroundColor(Color
					.rgb(2, 153, 218));
			wall.mContext.finish();
			wall.release();
		}
	}
}
