package com.weldator.iosapp.kulauncher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Closes the loop that SunBabyLoopStartListener sets up by restarting the animator it was given.
 */
final class SunBabyLoopRestartListener extends AnimatorListenerAdapter {
	final SunBabyLoopStartListener loopStartListener;

	SunBabyLoopRestartListener(SunBabyLoopStartListener loopStartListener) {
		this.loopStartListener = loopStartListener;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// Restarting here makes the two animators alternate for as long as both keep ending. A loop
		// that the view no longer holds (it was detached) ends here.
		if (this.loopStartListener.animator == this.loopStartListener.loadingView.loopAnimator)
			this.loopStartListener.animator.start();
	}
}
