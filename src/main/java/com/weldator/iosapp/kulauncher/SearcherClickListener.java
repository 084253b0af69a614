/*
 * Click listener that scrolls the given ShowSearcherScrollView back to its first page, index 0, on
 * any click.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

final class SearcherClickListener implements View.OnClickListener {
    final ShowSearcherScrollView scrollView;
    
    SearcherClickListener(ShowSearcherScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public final void onClick(View view) {
        scrollView.scrollToPage(0);
    }
}
