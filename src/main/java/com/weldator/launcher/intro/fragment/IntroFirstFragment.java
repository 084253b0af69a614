/*
 * First intro page: inflates a static layout and fills in its title and description strings.
 * Unlike the advert and effects pages, it has no setUserVisibleHint override and runs no
 * animation.
 */
package com.weldator.launcher.intro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.launcher.start.R;

public final class IntroFirstFragment extends Fragment {
	private ImageView iconView;
	private TextView titleText;
	private TextView descText;

	public static IntroFirstFragment newInstance() {
		return new IntroFirstFragment();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to
		// container itself.
		View currentRootView = inflater.inflate(
				R.layout.first_introduction_item, container, false);
		this.titleText = ((TextView) currentRootView
				.findViewById(R.id.first_text_fun));
		this.descText = ((TextView) currentRootView
				.findViewById(R.id.first_text_des));
		this.iconView = ((ImageView) currentRootView
				.findViewById(R.id.first_item_icon));
		this.titleText.setText(R.string.first_text_fun);
		this.descText.setText(R.string.first_text_des);
		return currentRootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		// Only calls through to the superclass; no extra setup happens here.
		super.onActivityCreated(savedInstanceState);
	}
}
