/*
 * Full-screen guide dialog: it inflates the guide layout, slowly zooms the background from 1.2x
 * down to normal, and waits for the start button. StartClickListener then runs the exit
 * animations. GuideAnimationListener removes the fragment and reports onGuideFinished to the host
 * activity, which onAttach requires to implement GuideCallbacks. clearAnimations runs at creation,
 * on the click and at detach, so that an earlier animation is cleared first.
 */
package com.weldator.iosapp.kulauncher.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.R;

public final class GuideDialogFragment extends DialogFragment {

	GuideCallbacks callbacks;
	ImageView backgroundImage;
	ImageView iconImage;
	ImageView titleImage;
	TextView sloganText;
	Button startButton;
	/**
	 * Milliseconds; scaleDuration (1500) is also the length of every exit animation in
	 * StartClickListener.
	 */
	int scaleDuration = 750 * 2;
	int holdDuration = 500 * 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.GuideDialogTheme);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.guide_layout_weldator, container,
				false);

		backgroundImage = (ImageView) view
				.findViewById(R.id.guide_background);
		iconImage = (ImageView) view.findViewById(R.id.guide_icon);
		titleImage = (ImageView) view.findViewById(R.id.guide_title);
		sloganText = (TextView) view.findViewById(R.id.guide_slogan);
		startButton = (Button) view.findViewById(R.id.start_home);
		startButton.setOnClickListener(new StartClickListener(this));

		clearAnimations();

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1f, 1.2f,
				1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		// 1500*4/5 + 1000*4/5*2 = 1200 + 1600, so the intro zoom lasts 2800 ms.
		scaleAnimation.setDuration(scaleDuration * 4 / 5 + holdDuration * 4 / 5
				* 2);
		backgroundImage.setAnimation(scaleAnimation);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A failed cast is rethrown as a ClassCastException with a clearer message, so a host
		// without GuideCallbacks fails at attach time.
		try {
			callbacks = (GuideCallbacks) activity;
		} catch (Exception e) {
			throw new ClassCastException("Activity must implement GuideCallbacks.");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// With callbacks cleared, an animation ending after detach dismisses the guide without
		// calling the old activity.
		callbacks = null;
		clearAnimations();
	}

	/**
	 * Null views are skipped, so this can run before onCreateView has found the views.
	 */
	void clearAnimations() {
		View[] views = { backgroundImage, iconImage, titleImage, sloganText,
				startButton };
		for (View v : views) {
			if (v != null) {
				v.clearAnimation();
			}
		}
	}

	/**
	 * support-v4 r7's DialogFragment lacks this: removing the fragment closes its dialog.
	 */
	void dismissAllowingStateLoss() {
		// Only an added fragment can be removed; commitAllowingStateLoss lets this run from an
		// animation callback even after state has been saved.
		if (isAdded()) {
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}

	public interface GuideCallbacks {
		void onGuideFinished();
	}

}
