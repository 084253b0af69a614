/*
 * Scrolls Home's open folder to the app's location page, then runs FolderJiggleStartRunnable,
 * which gets this task so it can reach the listener and search item. The search listener posts
 * this 500 ms after opening the folder. Unlike LocateAppJiggleRunnable, the page is passed on
 * without dividing it.
 */
package com.weldator.iosapp.kulauncher;

final class LocateFolderAppJiggleRunnable implements Runnable {
    final SearchItemSelectedListener searchListener;
    final LauncherModel.AppLocation appLocation;
    final SearchList.SearchListItem searchItem;

    LocateFolderAppJiggleRunnable(SearchItemSelectedListener searchListener,
                                  LauncherModel.AppLocation appLocation,
                                  SearchList.SearchListItem searchItem) {
        this.searchListener = searchListener;
        this.appLocation = appLocation;
        this.searchItem = searchItem;
    }

    public final void run() {
        searchListener.home
                .scrollFolderToPageAndRun(
                        appLocation.page, new FolderJiggleStartRunnable(this));
    }
}
