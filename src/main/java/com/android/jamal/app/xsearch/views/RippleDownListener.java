/*
 * Tracks the press animation that RippleView starts on ACTION_DOWN. At the start it raises the
 * view's animating flag. At the end it hides the ripple with radius 0, restores full alpha and
 * clears the flag. RippleView reads that flag on ACTION_UP to cancel a running press animation.
 */
package com.android.jamal.app.xsearch.views;

final class RippleDownListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final RippleView rippleView;

    RippleDownListener(RippleView rippleView) {
        this.rippleView = rippleView;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        this.rippleView.animating = true;
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        this.rippleView.setRadius(0.0f);
        com.nineoldandroids.view.ViewHelper.setAlpha(this.rippleView, 1.0f);

        this.rippleView.animating = false;
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(com.nineoldandroids.animation.Animator animator) {
    }
}
