/*
 * Lays Home out again for the current orientation, then scrolls to pageIndex. It keeps reposting
 * itself until the root view's shape matches metrics.isPortrait. Then it closes an open folder
 * when loadStatus is 3, resets the layout, and drops both page cache bitmaps. Next it sets every
 * page's width to pageWidth and, on non-tablet layouts with LauncherApplication.enabled off,
 * rebuilds the back buffers. Finally it updates the indicator, scrolls, and posts a final scroll.
 */
package com.weldator.iosapp.kulauncher;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

final class ScrollToPageRunnable implements Runnable {
    final Home home;
    final int pageIndex;

    ScrollToPageRunnable(Home home, int pageIndex) {
        this.home = home;
        this.pageIndex = pageIndex;
    }

    public final void run() {
        // Retry until the root view has the orientation the layout expects
        boolean isPortrait =
            (home.rootView.getHeight() > home.rootView.getWidth());

        if (home.metrics.isPortrait == isPortrait) {
            if (home.loadStatus == 3) {
                home.springBoard.closeFolder();
            }

            home.resetLayout();

            // release the cached page bitmaps
            home.pageCache.cachedBitmap = null;
            home.pageCache.bitmap = null;

            for (int i = 0; i < home.pageContainer.getChildCount(); i++) {
                View view = home.pageContainer.getChildAt(i);

                // set the target size for each page
                LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) view.getLayoutParams();
                params.width = home.pageWidth;
                view.setLayoutParams(params);

                if (view instanceof SpringBoardPage) {
                    SpringBoardPage page = (SpringBoardPage) view;

                    // On non-tablet layouts with LauncherApplication.enabled off, each page drops
                    // its own back buffer here; the manager then reallocates them below for the
                    // new sizes.
                    if (!LauncherApplication.enabled && !home.metrics.isTabletLayout)
                        page.releaseBackBuffer();
                }
            }

            if (!LauncherApplication.enabled && !home.metrics.isTabletLayout) {
                // recreate the back buffer for all pages
                home.backBuffers.releaseAll();
                BackBufferManager bbm = home.backBuffers;
                LayoutMetrics metrics = home.metrics;
                // Content width is left padding plus the cells plus the gaps between columns. For
                // example, 10 + 100 × 4 + 20 × 3 = 470; if the largest of rightPadding,
                // rightMargin and rightExtra is 15, each buffer is 485 wide. Height is built the
                // same way from rows, plus bottomPadding.
                int width = metrics.leftPadding + metrics.cellWidth * metrics.columns
                        + metrics.widthGap * (metrics.columns - 1);
                int bufferWidth = Math.max(Math.max(metrics.rightPadding,
                        metrics.rightMargin), metrics.rightExtra) + width;
                int height = metrics.topPadding + metrics.cellHeight * metrics.rows
                        + metrics.heightGap * (metrics.rows - 1);
                bbm.allocate(3,
                        bufferWidth,
                        metrics.bottomPadding + height,
                        Bitmap.Config.ARGB_8888);
            }

            if (home.indicator != null)
                home.indicator.update();

            // then do scroll
            home.scrollView.scrollTo(pageIndex * home.pageWidth, 0);

            // scroll again once the new layout has been applied
            home.scrollView.post(new ScrollToPageFinalRunnable(this));
        } else {
            // Reposts with no delay and no retry count, so it runs again on the next handler turn
            // until the shapes agree.
            home.handler.post(this);
        }
    }
}
