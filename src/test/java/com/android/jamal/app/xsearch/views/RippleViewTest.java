/*
 * Checks in Robolectric that a touch down on the ripple view starts its animation, that the
 * animation is still running 100 ms after the touch up and has ended 600 ms later, and that the
 * press and release together deliver exactly one click to the listener.
 */
package com.android.jamal.app.xsearch.views;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RippleViewTest {

    @Test
    public void pressAndReleaseAnimateTheRippleAndClickStillArrives() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RippleView ripple = new RippleView(activity);
        activity.setContentView(ripple, new ViewGroup.LayoutParams(300, 100));
        // Idling the main looper runs the pending layout pass, so the view has its 300 by 100 size
        // before any touch reaches it.
        shadowOf(Looper.getMainLooper()).idle();
        final AtomicInteger clicks = new AtomicInteger();
        ripple.setOnClickListener(v -> clicks.incrementAndGet());
        long t = SystemClock.uptimeMillis();

        ripple.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ripple.animating);

        // The up event keeps the down time t as its gesture start and comes 100 ms later, so down
        // and up form one press that can count as a click.
        ripple.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ripple.animating);
        // This brings the time to about 800 ms after the down event, by which point the animation
        // must be over and the single click recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(ripple.animating);
        assertEquals(1, clicks.get());
    }
}
