package com.weldator.iosapp.kulauncher;

import android.view.ViewTreeObserver;

/**
 * Workspace scrolls: tells the page listener, moves the dock's page dot and redraws the pages in
 * view (they draw the page effect for the scroll position).
 */
final class WorkspaceScrollListener implements ViewTreeObserver.OnScrollChangedListener {
	final Home home;
	final Home.PageScrollListener listener;

	WorkspaceScrollListener(Home home, Home.PageScrollListener listener) {
		this.home = home;
		this.listener = listener;
	}

	public final void onScrollChanged() {
		// Scrolls before the pages are laid out, or with no pages, are ignored.
		if (home.pageWidth <= 0 || home.getPageCount() == 0) {
			return;
		}
		listener.onScrolled(home.workspace.getScrollX());
		// The dock counts pages one lower than the workspace.
		home.dockBar.setCurrentPage(home.getCurrentIndex() - 1);
		home.springBoard.applySwing();
	}
}
