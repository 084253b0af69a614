/*
 * Cleans up a DownLoadFinishView when its animation ends, then notifies the caller.
 */
package com.weldator.recommend.activity.view;

import android.view.animation.Animation;

public final class RemoveViewAnimationListener implements Animation.AnimationListener{
	
	final DownLoadFinishView view; 
	
	final DownLoadFinishView.OnFinishListener callback;
	
	public RemoveViewAnimationListener(DownLoadFinishView view,DownLoadFinishView.OnFinishListener callback){
		this.view = view;
		this.callback = callback;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// Removal and clearing happen before onFinish, so the callback sees the image gone and the
		// view free of its animation; callback must not be null.
		view.removeView(view.movedImageView);
		view.movedImageView = null;
		view.movedBitmap = null;
		view.clearAnimation();
		callback.onFinish();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}

}
