/*
 * Listens to the title's fade animation and ignores its start and repeats. When it ends, the view
 * is set to GONE, so it no longer takes layout space or receives touches.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the folder title once it has faded out.
 */
final class FolderTitleAnimationListener implements Animation.AnimationListener {
	final FolderTitleView view;

	FolderTitleAnimationListener(FolderTitleView view) {
		this.view = view;
	}

	public final void onAnimationStart(Animation animation) {
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}
}
