package com.weldator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the tests of several packages share. */
public final class TestSupport {
    /** Runs the main looper, its clock going on, until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds, each sleeping 50 ms for other threads and then advancing the main
        // looper clock 50 ms: about 10 s in all.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // A last check after the loop, so a condition met on the final round still passes.
        assertTrue(condition.call());
    }
}
