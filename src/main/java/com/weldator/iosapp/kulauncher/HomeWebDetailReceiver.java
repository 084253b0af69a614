/*
 * Shows or removes the trending detail pane on Home. The start action makes the container visible
 * and adds a new TrendingDetailFragment built from the intent's extra_param_trending bundle. The
 * remove action hands off to Home.removeWebDetail.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.weldator.iosapp.kulauncher.fragment.TrendingDetailFragment;
import com.umeng.analytics.MobclickAgent;

final class HomeWebDetailReceiver extends BroadcastReceiver {

	final Home home;

	HomeWebDetailReceiver(Home home) {
		this.home = home;  
	}

	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if ("action_launcher_start_web_detail".equals(action)) {
			home.webDetailContainer.setVisibility(View.VISIBLE);

			FragmentTransaction fragmentTransaction = home
					.getSupportFragmentManager().beginTransaction();
			Fragment detailsFragment = home.getSupportFragmentManager()
					.findFragmentByTag("trending_fragment");
			// A fragment already under the same tag is removed in the same transaction, so the new
			// one replaces it instead of stacking.
			if (detailsFragment != null) {
				fragmentTransaction.remove(detailsFragment);
			}
			// Being on the back stack lets Back undo this transaction.
			fragmentTransaction.addToBackStack(null);
			Fragment  newDetailsFragment = new TrendingDetailFragment();
			Bundle bundle = intent.getBundleExtra("extra_param_trending");
			newDetailsFragment.setArguments(bundle);
			fragmentTransaction.add(R.id.trending_details_layout,
					newDetailsFragment,
					"trending_fragment");
			// Commits even after Home has saved its state, at the cost that the change can be lost
			// if the activity is restored.
			fragmentTransaction.commitAllowingStateLoss();
			// Records one analytics event for each detail opened.
			MobclickAgent.onEvent(home.getApplicationContext(), "negative_mode_details");
		} else if ("action_launcher_remove_web_detail".equals(action)) {
			home.removeWebDetail();
		}

	}

}
