/*
 * Follows Home's first-run guide dialog from showing to dismissal and checks that it is not shown
 * again. A fully set-up Home shows the "guide" fragment, and five seconds of looper time leave it
 * in place. A click on its start button removes it within two seconds and sets key_guide_shown. A
 * second Home, started after the first is destroyed, has no guide fragment.
 */
package com.weldator.iosapp.kulauncher.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.HomeTest;
import com.weldator.iosapp.kulauncher.Prefs;
import com.weldator.iosapp.kulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideDialogFragmentTest {

    @Test
    public void firstStartShowsTheGuideWhoseStartButtonHandsBackToHome() throws Exception {
        ActivityController<Home> first = Robolectric.buildActivity(Home.class).setup();
        Home home = first.get();
        shadowOf(Looper.getMainLooper()).idle();
        GuideDialogFragment guide = (GuideDialogFragment) home.getSupportFragmentManager().findFragmentByTag("guide");
        // The fragment is looked up by its "guide" tag; first start must have added it and shown
        // its dialog.
        assertTrue(guide.getDialog().isShowing());
        assertNotNull(guide.getDialog().findViewById(R.id.guide_slogan));

        // Waiting does not close it; the start button plays the exit, then Home takes over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("guide"));
        guide.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("guide"));
        assertTrue(Prefs.getBoolean(home, "key_guide_shown", false));
        first.pause().stop().destroy();

        Home again = HomeTest.start(Robolectric.buildActivity(Home.class));
        // Both Homes share the application's preferences, so the key_guide_shown value stored
        // above is what the second start sees.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("guide"));
    }
}
