/*
 * Plays the Tada technique on a bare View through YoYo.Composer on Robolectric's paused main
 * looper. After 300 ms the scale and rotation must be off their resting values. After a further
 * second they must be back to 1 and 0.
 */
package com.android.jamal.app.xsearch.anim;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YoYoTest {

    @Test
    public void tadaRocksTheViewAndSettlesBack() {
        View view = new View(RuntimeEnvironment.getApplication());
        YoYo.Composer composer = new YoYo.Composer(Techniques.Tada, (byte) 0);
        composer.target = view;
        YoYo.play(new YoYo(composer, (byte) 0));

        // idleFor moves the looper clock forward, so the animation frames run without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotEquals(1f, view.getScaleX(), 0.01f);
        assertNotEquals(0f, view.getRotation(), 0.1f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(1f, view.getScaleX(), 0.001f);
        assertEquals(0f, view.getRotation(), 0.001f);
    }
}
