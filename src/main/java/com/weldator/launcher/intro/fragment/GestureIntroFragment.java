/*
 * Intro page for gestures. onCreateView fills the shared intro layout with a title, a description
 * and four gesture images, and each time the page is marked visible the images play as a chain.
 * gestureZero fades and scales in, then GestureAnimListener grows gestureOne and gestureTwo, then
 * GestureAlphaListener fades in gestureThree. The listeners reach back through the package-visible
 * image fields and the shared animation field.
 */
package com.weldator.launcher.intro.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.launcher.start.R;

public final class GestureIntroFragment extends Fragment {

	public static GestureIntroFragment newInstance() {
		return new GestureIntroFragment();
	}

	private Handler handler = new Handler();
	private TextView titleText, descText;
	private ViewGroup functionLayout;
	private View gestureView;
	private ImageView gestureZero;
	/**
	 * Package-visible so the listener classes can show and animate them.
	 */
	ImageView gestureOne, gestureTwo, gestureThree;
	/**
	 * Holds the most recently loaded animation; each chain step overwrites it and attaches the
	 * next listener to it.
	 */
	Animation animation;

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.introduction_item, container, false);
		functionLayout = (LinearLayout) v.findViewById(R.id.function_layout);
		titleText = (TextView) v.findViewById(R.id.text_fun);
		descText = (TextView) v.findViewById(R.id.text_des);
		
		titleText.setText(R.string.more_gestures);
		descText.setText(R.string.more_gestures_des);

		gestureView = View.inflate(getActivity(), R.layout.gesture_introduction_item, null);
		gestureZero = (ImageView) gestureView.findViewById(R.id.gesture_zero);
		gestureOne = (ImageView) gestureView.findViewById(R.id.gesture_one);
		gestureTwo = (ImageView) gestureView.findViewById(R.id.gesture_two);
		gestureThree = (ImageView) gestureView.findViewById(R.id.gesture_three);
		functionLayout.addView(gestureView);
		return v;
	}

	@SuppressLint("NewApi")
	@Override
	public final void setUserVisibleHint(final boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The hint can arrive before onCreateView, when the views are still null, so nothing is
		// touched until they exist.
		if (gestureView != null) {
			if (isVisibleToUser) {
				// Hiding and clearing first makes the sequence restart from gestureZero each time
				// the page is shown, rather than leaving images from an earlier run on screen.
				hideGestures();
				gestureZero.clearAnimation();
				gestureOne.clearAnimation();
				gestureTwo.clearAnimation();
				gestureThree.clearAnimation();
				animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_scale_in);
				gestureZero.setVisibility(View.VISIBLE);
				gestureZero.startAnimation(animation);
				animation.setAnimationListener(new GestureAnimListener(this));
			} else {
				hideGestures();
			}
		}
	}

	private void hideGestures() {
		gestureZero.setVisibility(View.INVISIBLE);
		gestureOne.setVisibility(View.INVISIBLE);
		gestureTwo.setVisibility(View.INVISIBLE);
		gestureThree.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Removes any queued messages with code 0 from this fragment's handler once its views are
		// gone.
		handler.removeMessages(0);
	}
}
