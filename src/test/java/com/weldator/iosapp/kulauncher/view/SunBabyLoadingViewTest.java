package com.weldator.iosapp.kulauncher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SunBabyLoadingViewTest {

    @Test
    public void arcRestoreBringsTheSunkArcBackToRest() {
        // The view's own endless loop never lets the looper idle, so its animator is driven by hand.
        SunBabyLoadingView view = new SunBabyLoadingView(RuntimeEnvironment.getApplication());
        int spec = View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 240, 240);
        view.arcOffset = view.baseArcOffset = -40f;
        view.updateArcRect();
        float top = view.arcRect.top;
        view.savedRectPending = false;

        ValueAnimator restore = view.createArcRestoreAnimator();
        restore.setCurrentPlayTime(200);
        assertEquals(20f, view.arcOffset, 0.01f);
        // The arc moved down with its offset: 60 in all.
        assertEquals(top + 60f, view.arcRect.top, 0.01f);
        restore.start();
        restore.end();
        assertTrue(view.savedRectPending);
    }
}
