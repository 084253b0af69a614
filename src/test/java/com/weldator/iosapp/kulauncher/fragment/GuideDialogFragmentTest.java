package com.weldator.iosapp.kulauncher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.weldator.iosapp.kulauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideDialogFragmentTest {

    public static class Host extends FragmentActivity implements GuideDialogFragment.GuideCallbacks {
        int finished;

        @Override
        public void onGuideFinished() {
            finished++;
        }
    }

    @Test
    public void startButtonPlaysExitThenHandsBack() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        new GuideDialogFragment().show(host.getSupportFragmentManager(), "guide");
        shadowOf(Looper.getMainLooper()).idle();
        GuideDialogFragment guide = (GuideDialogFragment) host.getSupportFragmentManager().findFragmentByTag("guide");
        assertNotNull(guide.getDialog().findViewById(R.id.guide_slogan));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, host.finished);

        guide.startButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, host.finished);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("guide"));
    }
}
