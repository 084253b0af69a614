/*
 * Drives the ad choices badge with single down events. The first tap widens it without starting
 * anything, and a second tap while it is wide opens the given link in an activity. After the delay
 * the badge is back at its collapsed width, and a tap starts nothing.
 */
package com.facebook.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.ads.internal.view.adchoices.AdChoicesView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdChoicesViewTest {
    /**
     * Sends only ACTION_DOWN at (1, 1) with no matching up, so the view must react to the down
     * event alone.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void firstTapExpandsSecondOpensUrlAndItCollapsesAfterDelay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdChoicesView view = new AdChoicesView(activity, "https://example.org/adchoices", "ref", new float[]{2, 2, 2, 2});
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        View badge = view.getChildAt(0);
        // This is the width after the first layout pass, the collapsed size that the later layout
        // widths are compared against.
        int collapsed = badge.getWidth();

        tap(badge);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(badge.getLayoutParams().width > collapsed);
        assertNull(shadowOf(activity).getNextStartedActivity());

        tap(badge);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://example.org/adchoices", open.getDataString());

        // The 400 ms and 3400 ms of idling since the first tap pass the collapse delay, so the
        // following tap lands on a collapsed badge and must start no activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3400));
        assertEquals(collapsed, badge.getLayoutParams().width);
        tap(badge);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
