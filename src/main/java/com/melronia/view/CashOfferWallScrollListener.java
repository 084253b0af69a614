/*
 * Tells the wall's list adapter whether the list is moving: touch scrolling and flinging set its
 * flying flag, and stopping clears it, asks for images and redraws the rows.
 */
package com.melronia.view;

import android.widget.AbsListView;

import com.melronia.util.DebugLog;

final class CashOfferWallScrollListener implements AbsListView.OnScrollListener{
	
	private final CashOfferWall wall;
	
	CashOfferWallScrollListener(CashOfferWall wall){
		this.wall=wall;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		try{
			// Until the wall has an adapter, scroll state changes are ignored.
			if(wall.adapter!=null){
				switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                	// The flag is cleared before showImg and the redraw so both run with the list
                	// marked as still.
                	wall.adapter.setFlying(false);
					wall.adapter.showImg();
					wall.adapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					wall.adapter.setFlying(true);
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					wall.adapter.setFlying(true);
					break;
				}
			}
		}catch(Exception e){
			DebugLog.e(e);
		}
	}

	/**
	 * Only state changes matter here; per-frame scroll positions get no work.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}
