/*
 * Tracks the expansion animation that RippleView starts on ACTION_UP, with the same steps as the
 * press listener. Animating is set at the start; at the end the radius drops to 0, alpha returns
 * to 1 and animating is cleared. The ripple therefore vanishes once it has spread across the
 * button.
 */
package com.android.jamal.app.xsearch.views;

final class RippleUpListener implements com.nineoldandroids.animation.Animator.AnimatorListener {
    final RippleView rippleView;

    RippleUpListener(RippleView rippleView) {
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
