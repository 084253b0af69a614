package com.android.jamal.app.xsearch.views;

/**
 * Tracks the release animation in the same way: it sets the flag on start, and on end clears the
 * ripple and restores full alpha.
 */
final class RippleUpListener implements com.nineoldandroids.a.a_2.a_3 {
    final RippleView rippleView;

    RippleUpListener(RippleView rippleView) {
        this.rippleView = rippleView;
    }

    @Override
    public final void a(com.nineoldandroids.a.a_2 animator) {
        this.rippleView.animating = true;
    }

    @Override
    public final void b(com.nineoldandroids.a.a_2 animator) {
        this.rippleView.setRadius(0.0f);
        com.nineoldandroids.b.a_2.a(this.rippleView, 1.0f);

        this.rippleView.animating = false;
    }

    @Override
    public final void c(com.nineoldandroids.a.a_2 animator) {
    }

    @Override
    public final void d(com.nineoldandroids.a.a_2 animator) {
    }
}
