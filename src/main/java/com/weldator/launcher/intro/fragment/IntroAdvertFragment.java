/*
 * Second intro page, showing an animated advert illustration. When the page becomes visible it
 * resets the views and runs fade_scale_in on the phone image; IntroAdvertAnimListener then drives
 * the diamond and the nine text strips, and each strip's animation gets an AdvertTailListener
 * through attachTailListener. The fields without private are package level because those listener
 * and runnable classes reach into them. They share currentAnimation as the slot where each step
 * stores the animation it just loaded. The handler holds the delayed strip steps until they run or
 * onDestroyView clears them.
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

public final class IntroAdvertFragment extends Fragment {
	private TextView titleText;
	private TextView descText;
	private LinearLayout functionLayout;
	private View advertView;
	View phoneImage;
	private View textImage;
	ImageView diamondImage;
	ImageView textEdgeImage;
	ImageView textOneImage;
	ImageView textTwoImage;
	ImageView textThreeImage;
	ImageView textFourImage;
	ImageView textFiveImage;
	ImageView textSixImage;
	ImageView textSevenImage;
	ImageView textEightImage;
	/**
	 * Bound to the looper of the thread that builds the fragment; the posted strip runnables run
	 * on it.
	 */
	Handler handler = new Handler();
	/**
	 * Shared by every step of the sequence. Each load overwrites it, so it only holds the
	 * animation loaded most recently.
	 */
	Animation currentAnimation;
	
	public static IntroAdvertFragment newInstance() {
		return new IntroAdvertFragment();
	}
	
	@SuppressLint("NewApi")
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View currentRootView = inflater.inflate(R.layout.introduction_item, container, false);
		
		this.functionLayout = ((LinearLayout) currentRootView.findViewById(R.id.function_layout));
		this.titleText = ((TextView) currentRootView.findViewById(R.id.text_fun));
		this.descText = ((TextView) currentRootView.findViewById(R.id.text_des));
		this.descText.setText(R.string.advertising_push_des);
		this.titleText.setText(R.string.advertising_push);
	
		// Inflated with no parent so it can be added into functionLayout below. introduction_item
		// is the common page layout, and this view fills its function area.
		this.advertView = View.inflate(getActivity(), R.layout.advertise_introduction_item, null);
		
		this.phoneImage = this.advertView.findViewById(R.id.advert_phone);
		this.textImage = this.advertView.findViewById(R.id.advert_text);
		this.diamondImage = ((ImageView) this.advertView.findViewById(R.id.advert_diamond));
		this.textEdgeImage = (ImageView) this.advertView.findViewById(R.id.advert_text_edge);
		this.textOneImage = (ImageView) this.advertView.findViewById(R.id.advert_text_one);
		this.textTwoImage = (ImageView) this.advertView.findViewById(R.id.advert_text_two);
		this.textThreeImage = (ImageView) this.advertView.findViewById(R.id.advert_text_three);
		this.textFourImage = (ImageView) this.advertView.findViewById(R.id.advert_text_four);
		this.textFiveImage = (ImageView) this.advertView.findViewById(R.id.advert_text_five);
		this.textSixImage = (ImageView) this.advertView.findViewById(R.id.advert_text_six);
		this.textSevenImage = (ImageView) this.advertView.findViewById(R.id.advert_text_seven);
		this.textEightImage = (ImageView) this.advertView.findViewById(R.id.advert_text_eight);
		
		this.functionLayout.addView(this.advertView);
		return currentRootView;
	}

	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// advertView is null until onCreateView has run, so a visibility hint that arrives earlier
		// neither starts nor resets anything.
		if (this.advertView != null) {
			if (isVisibleToUser) {
				// Resetting and clearing every view first lets the sequence restart from the
				// beginning each time the page comes back into view.
				resetVisibility();
				this.phoneImage.clearAnimation();
				this.diamondImage.clearAnimation();
				this.textEdgeImage.clearAnimation();
				this.textOneImage.clearAnimation();
				this.textTwoImage.clearAnimation();
				this.textThreeImage.clearAnimation();
				this.textFourImage.clearAnimation();
				this.textFiveImage.clearAnimation();
				this.textSixImage.clearAnimation();
				this.textSevenImage.clearAnimation();
				this.textEightImage.clearAnimation();
				
				this.currentAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_scale_in);
				
				this.phoneImage.setVisibility(View.VISIBLE);
				this.textImage.setVisibility(View.VISIBLE);
				this.phoneImage.startAnimation(this.currentAnimation);
				// Set after startAnimation; the end callback comes later, so
				// IntroAdvertAnimListener still sees this run finish.
				this.currentAnimation.setAnimationListener(new IntroAdvertAnimListener(this));
			} else {
				resetVisibility();
			}
		}
	}

	/**
	 * Hides the phone and diamond, which the sequence brings in later, and shows all nine text
	 * strips.
	 */
	private void resetVisibility() {
		this.phoneImage.setVisibility(View.INVISIBLE);
		this.diamondImage.setVisibility(View.INVISIBLE);
		this.textEdgeImage.setVisibility(View.VISIBLE);
		this.textOneImage.setVisibility(View.VISIBLE);
		this.textTwoImage.setVisibility(View.VISIBLE);
		this.textThreeImage.setVisibility(View.VISIBLE);
		this.textFourImage.setVisibility(View.VISIBLE);
		this.textFiveImage.setVisibility(View.VISIBLE);
		this.textSixImage.setVisibility(View.VISIBLE);
		this.textSevenImage.setVisibility(View.VISIBLE);
		this.textEightImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Replaces the listener of the animation most recently stored in currentAnimation, not
	 * necessarily the one running on strip.
	 */
	public final void attachTailListener(View strip) {
		this.currentAnimation.setAnimationListener(new AdvertTailListener(this,
				strip));
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Drops the strip runnables IntroAdvertAnimListener posted, which need the activity.
		this.handler.removeCallbacksAndMessages(null);
	}
}
