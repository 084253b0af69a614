/*
 * Keeps the index bar in step with the list: on each scroll it records the sections of the first
 * and last visible rows and how much of each edge section is on screen, then redraws the bar.
 */
package com.weldator.iosapp.kulauncher.allapps;

import android.view.View;
import android.widget.AbsListView;

import com.weldator.iosapp.kulauncher.allapps.view.IndexBarView;

final class IndexScrollListener implements AbsListView.OnScrollListener{
	IndexScrollListener(AllAppsFragment fragment){
		this.allAppsFragment = fragment;
	}
	final AllAppsFragment allAppsFragment;
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		float bottomWeight = 1.0F;
		int lastVisiblePos = view.getLastVisiblePosition();
		IndexBarView indexBarView = allAppsFragment.indexBarView;
		if (firstVisibleItem >= 0 && lastVisiblePos >= 0) {
        indexBarView.firstSection = indexBarView.adapter.getSectionForPosition(firstVisibleItem);
        // Visible share of the section at the top of the list
        float topWeight;
        if (firstVisibleItem >= 0 && lastVisiblePos >= 0 && firstVisibleItem != lastVisiblePos) {
            int section = indexBarView.adapter.getSectionForPosition(firstVisibleItem);
            View firstChild = view.getChildAt(0);
            if (firstChild == null) {
                topWeight = 1.0F;
            } else {
                // Fraction of the top row still on screen; a row scrolled 20 px up with a height
                // of 80 gives 1 - 20/80 = 0.75.
                float visibleFraction = 1.0F - (float) Math.abs(firstChild.getTop()) / firstChild.getHeight();
                int countBefore = indexBarView.countBeforeInSection(firstVisibleItem, section);
                int countAfter = indexBarView.countAfterInSection(firstVisibleItem, section, totalItemCount);
                // Example: visibleFraction 0.75, countBefore 1 and countAfter 2 give (0.75 + 2) /
                // (2 + 1 + 1) = 0.6875.
                topWeight = (visibleFraction + countAfter) / (countAfter + (countBefore + 1));
            }
        } else {
            // When only one row is visible the top section counts as fully shown.
            topWeight = 1.0F;
        }
        indexBarView.topWeight = topWeight;
        // Visible share of the section at the bottom of the list
        if (firstVisibleItem >= 0 && lastVisiblePos >= 0 && firstVisibleItem != lastVisiblePos) {
            int section = indexBarView.adapter.getSectionForPosition(lastVisiblePos);
            View lastChild = view.getChildAt(visibleItemCount - 1);
            if (lastChild != null) {
                // Overhang past the list's bottom: a 120 px row ending 30 px below the view gives
                // 1 - 30/120 = 0.75; bottomWeight stays 1 when no last child is found.
                float visibleFraction = 1.0F - (float) (lastChild.getBottom() - view.getHeight()) / lastChild.getHeight();
                int countBefore = indexBarView.countBeforeInSection(lastVisiblePos, section);
                bottomWeight = (visibleFraction + countBefore)
                        / (indexBarView.countAfterInSection(lastVisiblePos, section, totalItemCount) + (countBefore + 1));
            }
        }
        indexBarView.bottomWeight = bottomWeight;
        indexBarView.lastSection = indexBarView.adapter.getSectionForPosition(lastVisiblePos);
        indexBarView.invalidate();
	}
	}
}
