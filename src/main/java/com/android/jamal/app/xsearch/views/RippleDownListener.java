package com.android.jamal.app.xsearch.views;

/**
 * Tracks the press animation: it sets the animating flag on start, and on end resets the radius
 * and restores full alpha.
 */
final class RippleDownListener implements com.nineoldandroids.a.a_2.a_3 {
    final RippleView rippleView;

    RippleDownListener(RippleView rippleView) {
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
