/*
 * Drives GuideActivity's five-page ViewPager and its two buttons under Robolectric's main looper.
 * The idle helper advances the looper clock, so each page's timed picture chain runs to its end,
 * while stopping and starting the controller turns the automatic page advance off and on. The
 * button test builds one activity per button and checks that back finishes it, and that download
 * starts a VIEW intent for the pro-launcher URL before finishing.
 */
package com.weldator.launcher.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.weldator.launcher.start.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * Advances the main looper's clock by ms and runs every task due by then; idle(0) runs only
     * the tasks that are already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void pagesPlayTheirAnimationsAndAdvanceByThemselves() throws Exception {
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class).setup();
        controller.stop(); // no auto-advance while the pages are checked
        GuideActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.indicator).isShown());
        assertTrue(pager.getHeight() > activity.findViewById(R.id.indicator).getHeight()); // the pages get the room

        // Each page's chain ends on its last picture; the advert strips drop off the phone.
        pager.setCurrentItem(1);
        // Two seconds of looper time are taken to be enough for a page's whole picture chain to
        // finish.
        idle(2000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.advert_diamond).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.advert_text_eight).getVisibility());
        // The last picture of pages 2, 3 and 4 in order; entry i is checked after moving to page i
        // + 2.
        int[] lastPicture = {R.id.effects_five, R.id.safety_lock_five, R.id.gesture_three};
        for (int i = 0; i < lastPicture.length; i++) {
            pager.setCurrentItem(i + 2);
            idle(2000);
            assertEquals(View.VISIBLE, activity.findViewById(lastPicture[i]).getVisibility());
        }

        // Off the first page the pager moves on by itself (first run 1 s after start).
        controller.start();
        pager.setCurrentItem(2);
        // Waits in real time, polling up to 50 times at 100 ms and running whatever the main
        // looper has due, until the pager leaves page 2; the next page is expected to be 3.
        for (int i = 0; i < 50 && pager.getCurrentItem() == 2; i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertEquals(3, pager.getCurrentItem());
        controller.stop();
    }

    @Test
    public void backFinishesAndDownloadOpensTheProPage() {
        GuideActivity back = Robolectric.buildActivity(GuideActivity.class).setup().get();
        back.findViewById(R.id.back_btn_for_guide).performClick();
        assertTrue(back.isFinishing());

        GuideActivity download = Robolectric.buildActivity(GuideActivity.class).setup().get();
        download.findViewById(R.id.download_pro_launcher).performClick();
        // The next activity started by the download button must be a VIEW whose data string equals
        // the pro_launcher_download_url resource.
        Intent intent = shadowOf(download).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(download.getString(R.string.pro_launcher_download_url), intent.getDataString());
        assertTrue(download.isFinishing());
    }
}
