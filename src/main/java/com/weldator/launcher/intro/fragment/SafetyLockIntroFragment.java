/*
 * Intro page for the safety lock. onCreateView fills the shared intro layout with a title, a
 * description and five lock images, and each time the page is marked visible they play a chain of
 * animations. lockOne fades in, then SafetyLockAnimListener brings in lockTwo and lockThree and
 * SafetyLockAlphaListener fades in lockFour. SafetyLockFadeOutListener then fades out lockThree
 * and lockFour, and SafetyLockFinalListener hides those two and brings in lockFive.
 */
package com.weldator.launcher.intro.fragment;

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

public final class SafetyLockIntroFragment extends Fragment {
	private Handler handler = new Handler();
	private View safetyView;
	private LinearLayout functionLayout;
	private ImageView lockOne;
	/**
	 * Package-visible so the chain's listener classes can reach them.
	 */
	ImageView lockTwo, lockThree, lockFour, lockFive;
	private TextView titleText, descText;
	/**
	 * Shared across chain steps; each step overwrites it and attaches the next listener to the
	 * last animation it loads.
	 */
	Animation animation;

	public static SafetyLockIntroFragment newInstance() {
		return new SafetyLockIntroFragment();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.introduction_item, container, false);
		functionLayout = (LinearLayout) v.findViewById(R.id.function_layout);
		titleText = (TextView) v.findViewById(R.id.text_fun);
		descText = (TextView) v.findViewById(R.id.text_des);

		titleText.setText(R.string.Safety_lock);
		descText.setText(R.string.Safety_lock_des);

		safetyView = View.inflate(getActivity(), R.layout.safety_lock_introduction_item, null);
		lockOne = (ImageView) safetyView.findViewById(R.id.safety_lock_one);
		lockTwo = (ImageView) safetyView.findViewById(R.id.safety_lock_two);
		lockThree = (ImageView) safetyView.findViewById(R.id.safety_lock_three);
		lockFour = (ImageView) safetyView.findViewById(R.id.safety_lock_four);
		lockFive = (ImageView) safetyView.findViewById(R.id.safety_lock_five);
		functionLayout.addView(safetyView);
		return v;
	}

	@Override
	public final void setUserVisibleHint(final boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Stays null until onCreateView runs, and the hint can come earlier, so the views are only
		// hidden or animated once they exist.
		if (safetyView != null) {
			if (isVisibleToUser) {
				// Hiding and clearing every image first lets the chain restart from lockOne each
				// time the page becomes visible.
				hideSafetyLockViews();
				lockOne.clearAnimation();
				lockTwo.clearAnimation();
				lockThree.clearAnimation();
				lockFour.clearAnimation();
				lockFive.clearAnimation();
				animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_scale_in);
				lockOne.setVisibility(View.VISIBLE);
				lockOne.startAnimation(animation);
				animation.setAnimationListener(new SafetyLockAnimListener(this));
			} else {
				hideSafetyLockViews();
			}
		}
	}

	private void hideSafetyLockViews() {
		lockOne.setVisibility(View.INVISIBLE);
		lockTwo.setVisibility(View.INVISIBLE);
		lockThree.setVisibility(View.INVISIBLE);
		lockFour.setVisibility(View.INVISIBLE);
		lockFive.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Removes any queued messages with code 0 from this fragment's handler once its views are
		// gone.
		handler.removeMessages(0);
	}
}
