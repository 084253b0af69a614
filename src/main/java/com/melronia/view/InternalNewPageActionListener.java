/*
 * Handles a tap on the action button by passing the page's context and ad to clickAd, then hiding
 * and releasing the page.
 */
package com.melronia.view;

import android.view.View;

final class InternalNewPageActionListener implements View.OnClickListener{
	private final InternalNewPage page;
	
	InternalNewPageActionListener(InternalNewPage page){
		this.page=page;
	}
	
	@Override
	public final void onClick(View v) {
		page.mMelroniaAPI.clickAd(page.mContext, page.mAdvData);
		page.hidePage();
	}
}
