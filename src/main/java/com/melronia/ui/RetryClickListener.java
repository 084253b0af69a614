/*
 * Handles the Retry button: each click checks connectivity again, shows a toast through the UI,
 * and refills the loading panel with either the progress spinner or the network-error block.
 */
package com.melronia.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.melronia.util.AdYmTools;

final class RetryClickListener implements View.OnClickListener {
	RetryClickListener(AdYeahMonMainUI mainUI,
			LinearLayout loadingLay, ProgressBar progressBar,
			LinearLayout networkBadL) {
		ui = mainUI;
		loadingLayout = loadingLay;
		this.progressBar = progressBar;
		netWorkBadLay = networkBadL;
	}

	@Override
	public void onClick(View v) {
		boolean isNetwork = AdYmTools.isNetworkConnected(ui.mActivity);
		if (isNetwork) {
			ui.toastShow("Retrieving data, please wait. . .");
			// Clearing first keeps exactly one child in the panel; adding a view that still has a
			// parent would throw.
			loadingLayout.removeAllViews();
			loadingLayout.addView(progressBar);
		} else {
			ui.toastShow("Check your network connection and try again.");
			loadingLayout.removeAllViews();
			loadingLayout.addView(netWorkBadLay);
		}
	}

	final AdYeahMonMainUI ui;
	private final LinearLayout loadingLayout;
	private final LinearLayout netWorkBadLay;
	private final ProgressBar progressBar;
}
