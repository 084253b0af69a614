package com.weldator.iosapp.kulauncher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class SunBabyLoadingViewTest {

    @Test
    public void arcRestoreBringsTheSunkArcBackToRest() {
        // The view's own endless loop never lets the looper idle, so its animator is driven by hand.
        SunBabyLoadingView view = new SunBabyLoadingView(RuntimeEnvironment.getApplication());
        // A 240 px square gives arcRect a real size to be computed from.
        int spec = View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 240, 240);
        // Starting at -40, the restore runs the offset to 20, a change of 60.
        view.arcOffset = view.baseArcOffset = -40f;
        view.updateArcRect();
        float top = view.arcRect.top;

        ValueAnimator restore = view.createArcRestoreAnimator();
        restore.setCurrentPlayTime(99); // the last frame before half way: down 29.53
        // At 200 ms the offset has reached its end value, 20.
        restore.setCurrentPlayTime(200);
        assertEquals(20f, view.arcOffset, 0.01f);
        // The arc moved down with its offset: 60 in all, less the 0.47 that the half-way frame skips.
        assertEquals(top + 59.53f, view.arcRect.top, 0.01f);
        // Running the animator to its end marks the saved rect for restoring.
        restore.start();
        restore.end();
        assertTrue(view.savedRectPending);
    }

    /** Runs the paused main looper's frames, one each 100 ms. */
    private static void runFrames(int seconds) {
        // Ten 100 ms steps per second; for example, 10 seconds is 100 frames.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void detachStopsTheAnimationAndAttachStartsItAgain() {
        // the animation is endless: frames only run when the clock is advanced
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        SunBabyLoadingView view = new SunBabyLoadingView(activity);
        parent.addView(view);
        runFrames(1);
        // Detaching must stop the motion; only the arc's pass already under way may still finish.
        parent.removeView(view);
        // the arc loop's current pass ends, then nothing moves
        runFrames(10);
        // Values taken once that pass has ended must not change over ten more seconds.
        float rotation = view.rotation, offset = view.arcOffset;
        runFrames(10);
        assertEquals(rotation, view.rotation, 0f);
        assertEquals(offset, view.arcOffset, 0f);

        // Reattaching restarts both motions, so two seconds move each value away from the
        // snapshot.
        parent.addView(view);
        runFrames(2);
        assertNotEquals(rotation, view.rotation, 0f);
        assertNotEquals(offset, view.arcOffset, 0f);
    }
}
