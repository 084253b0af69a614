/*
 * Renders AppleProgressBar and DownLoadFinishView with native graphics and checks them by pixel
 * alpha and by their fields. alphaAt draws a view into a fresh bitmap and reads one pixel's alpha:
 * 0 means the spot was left open, and 0xb2 means the veil covers it. The progress test moves the
 * bar from Normal through Downloading and Pausing to 100, idling the looper so each state's
 * animation can complete. The finish test flies an image with a bezier animation and checks what
 * the removal listener leaves behind.
 */
package com.weldator.recommend.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadViewsTest {

    /**
     * The bitmap is always 100×100, so x and y must lie in 0 to 99, and anything the view draws
     * beyond that is cut off.
     */
    private static int alphaAt(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return Color.alpha(bitmap.getPixel(x, y));
    }

    @Test
    public void progressBarDrawsProgressPauseAndFinish() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppleProgressBar bar = new AppleProgressBar(activity, null);
        bar.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 100, 100);
        assertEquals(0, alphaAt(bar, 50, 50)); // Normal: nothing drawn

        bar.setStatus(AppleProgressBar.Status.Downloading);
        bar.setProgress(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // (60, 40) lies up and right of the centre (50, 50) and (40, 60) lies down and left, on
        // opposite sides of the 25 % boundary.
        assertEquals(0, alphaAt(bar, 60, 40));    // the first quarter of the ring is open
        assertEquals(0xb2, alphaAt(bar, 40, 60)); // the rest is still veiled

        bar.setStatus(AppleProgressBar.Status.Pausing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second of looper time lets the change to Pausing run its animation, which leaves
        // scaled set.
        assertTrue(bar.scaled);
        assertEquals(0, alphaAt(bar, 46, 50));    // left pause bar
        assertEquals(0xb2, alphaAt(bar, 40, 60)); // the inner pie veils the rest

        bar.setProgress(100);
        // Reaching 100 sets finished and animating together; the draw below runs while both are
        // still set, and one more second of looper time clears both.
        assertTrue(bar.finished && bar.animating);
        alphaAt(bar, 50, 50);                     // drawn through the finish clip
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(bar.finished || bar.animating);
    }

    @Test
    public void finishViewFliesTheImageAndRemovesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownLoadFinishView view = new DownLoadFinishView(activity, null);
        activity.setContentView(view);
        view.setMovedBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // The test creates movedImageView and adds it itself, so the animation has a child to
        // remove.
        view.movedImageView = new ImageView(activity);
        view.movedImageView.setImageBitmap(view.movedBitmap);
        view.addView(view.movedImageView);
        final boolean[] finished = {false};
        // LinearInterpolator keeps the animation's progress proportional to elapsed time.
        Animation fly = DownLoadFinishView.createBezierAnimation(200, 300, 100, new LinearInterpolator());
        fly.setAnimationListener(new RemoveViewAnimationListener(view, () -> finished[0] = true));
        view.movedImageView.startAnimation(fly);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds let the animation end; the listener's callback must have run, the image view
        // must be gone and movedBitmap cleared.
        assertTrue(finished[0]);
        assertEquals(0, view.getChildCount());
        assertNull(view.movedBitmap);
    }
}
