/*
 * Manages page back buffers during scrolling, and only when LauncherApplication.enabled is off.
 * lastPage is a one-element array shared with the caller, so the last seen page survives between
 * calls and the work runs only when the page changes.
 */
package com.weldator.iosapp.kulauncher;

final class PageScrollListenerImpl implements Home.PageScrollListener {
    final Home home;
    final int[] lastPage;

    PageScrollListenerImpl(Home home, int[] lastPage) {
        this.home = home;
        this.lastPage = lastPage;
    }

    public final void onScrolled(int whichScreen) {
        if (!LauncherApplication.enabled) {
            // The scroll offset is divided by pageWidth: with pageWidth 720, offset 1500 gives
            // page 2. Page 4's buffer is then released if 4 is below the child count minus one,
            // and page 1 is redrawn in the background because 1 is above 0.
            int currentScreen = whichScreen / home.pageWidth;
            if (currentScreen != lastPage[0]) {
                int prevScreen = currentScreen - 1;
                int nextScreen = currentScreen + 2;

                if (nextScreen < home.pageContainer
                        .getChildCount() - 1) {
                    home.getPage(nextScreen)
                            .releaseBackBuffer();
                }
                if (!LauncherApplication.enabled && prevScreen > 0) {
                    home.getPage(prevScreen)
                            .drawBackBufferInBackground();
                }

                lastPage[0] = currentScreen;
            }
        }
    }
}
