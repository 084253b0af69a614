/*
 * Third intro page, showing a chain of effects images. When the page becomes visible it hides all
 * five images, clears their animations and runs fade_scale_in on the first one.
 * EffectsAnimListener, EffectsRotateRunnable, EffectsRotateEndListener and EffectsFadeEndListener
 * then carry the sequence through images two to five, and each stores its animation in
 * currentAnimation. The fields are package level so those classes can reach the views, the handler
 * and currentAnimation.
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

public final class IntroEffectsFragment extends Fragment {
	private TextView titleText;
	private TextView descText;
	private LinearLayout functionLayout;
	private View effectsView;
	ImageView effectsOneImage;
	ImageView effectsTwoImage;
	ImageView effectsThreeImage;
	ImageView effectsFourImage;
	ImageView effectsFiveImage;
	/**
	 * Holds the delayed EffectsRotateRunnable until it runs or onDestroyView removes it.
	 */
	Handler handler = new Handler();
	Animation currentAnimation;

	public static IntroEffectsFragment newInstance() {
		return new IntroEffectsFragment();
	}
	
	@SuppressLint("NewApi")
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View currentRootView = inflater.inflate(R.layout.introduction_item, container, false);
		this.functionLayout = ((LinearLayout) currentRootView.findViewById(R.id.function_layout));
		this.titleText = ((TextView) currentRootView.findViewById(R.id.text_fun));
		this.descText = ((TextView) currentRootView.findViewById(R.id.text_des));

		this.titleText.setText(R.string.special_effects);
		this.descText.setText(R.string.special_effects_des);

		// Inflated without a parent and then added into the function area of the common page
		// layout below.
		this.effectsView = View.inflate(getActivity(), R.layout.effects_introduction_item, null);
		this.effectsOneImage = ((ImageView) this.effectsView.findViewById(R.id.effects_one));
		this.effectsTwoImage = ((ImageView) this.effectsView.findViewById(R.id.effects_two));
		this.effectsThreeImage = ((ImageView) this.effectsView.findViewById(R.id.effects_three));
		this.effectsFourImage = ((ImageView) this.effectsView.findViewById(R.id.effects_four));
		this.effectsFiveImage = ((ImageView) this.effectsView.findViewById(R.id.effects_five));
		this.functionLayout.addView(this.effectsView);
		return currentRootView;
	}

	@Override
	public final void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// effectsView is null until onCreateView has run, so a hint that arrives earlier does
		// nothing.
		if (this.effectsView != null) {
			if (isVisibleToUser) {
				// Hiding and clearing every image restarts the sequence from the first image each
				// time the page becomes visible.
				hideEffects();
				this.effectsOneImage.clearAnimation();
				this.effectsTwoImage.clearAnimation();
				this.effectsThreeImage.clearAnimation();
				this.effectsFourImage.clearAnimation();
				this.effectsFiveImage.clearAnimation();
				this.effectsOneImage.setVisibility(View.VISIBLE);
				this.currentAnimation = AnimationUtils.loadAnimation(
						getActivity(), R.anim.fade_scale_in);
				this.effectsOneImage.startAnimation(this.currentAnimation);

				// Set after startAnimation, which works because the end callback fires later.
				this.currentAnimation.setAnimationListener(new EffectsAnimListener(this));
			} else {
				// Leaving the page only hides the images. Their animations are cleared the next
				// time the page becomes visible.
				hideEffects();
			}
		}
	}

	private void hideEffects() {
		this.effectsOneImage.setVisibility(View.INVISIBLE);
		this.effectsTwoImage.setVisibility(View.INVISIBLE);
		this.effectsThreeImage.setVisibility(View.INVISIBLE);
		this.effectsFourImage.setVisibility(View.INVISIBLE);
		this.effectsFiveImage.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Drops the posted EffectsRotateRunnable, which needs the activity.
		this.handler.removeCallbacksAndMessages(null);
	}
}
