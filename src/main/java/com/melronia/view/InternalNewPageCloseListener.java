/*
 * Handles a tap on the close area by hiding and releasing the page without reporting a click.
 */
package com.melronia.view;

import android.view.View;

final class InternalNewPageCloseListener implements View.OnClickListener{
	private final InternalNewPage page;
	
	InternalNewPageCloseListener(InternalNewPage page) {
		this.page=page;
	}
	
	@Override
	public final void onClick(View v) {
		page.hidePage();
	}
}
