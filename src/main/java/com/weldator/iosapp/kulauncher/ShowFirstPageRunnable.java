package com.weldator.iosapp.kulauncher;

/**
 * Scrolls the workspace to a page once it is laid out.
 */
final class ShowFirstPageRunnable implements Runnable {
	final Home home;
	final int page;

	ShowFirstPageRunnable(Home home, int page) {
		this.home = home;
		this.page = page;
	}

	public final void run() {
		home.workspace.scrollTo(page * home.pageWidth + home.scrollOffset, 0);
		// The dock counts pages one lower than the workspace, hence page - 1.
		home.dockBar.setCurrentPage(page - 1);
	}
}
