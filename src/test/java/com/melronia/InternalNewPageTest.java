/*
 * Shows the overlay ad page twice through the window manager. It must appear only after its images
 * are fetched from the stub server and its impression is reported, and its close area removes it.
 * A tap elsewhere on it removes it and starts the click page with the ad's click URL.
 */
package com.melronia;

import static com.weldator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;

import com.melronia.api.MelroniaAPI;
import com.melronia.entity.AdData;
import com.melronia.view.InternalNewPage;
import com.weldator.stubserver.AdsRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class InternalNewPageTest extends AdsTestSupport {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the host's graphics: the downloaded images decode
    public void pageShowsOnceImageIsDownloadedLogsItAndTapClicksCloseHides() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MelroniaAPI api = MelroniaAPI.getInstance(app, "app", "slot");
        // The ad is built by hand, so no list request is made; its image, icon, click and
        // impression URLs all point at routes on the stub server.
        AdData ad = new AdData();
        ad.setAdID("9");
        ad.setTitle("Overlay");
        ad.setImgUrl(base + "/ads/img/big9.png");
        ad.setIconUrl(base + "/ads/img/icon9.png");
        ad.setClickTrackUrl(base + "/ads/click/c.d");
        ad.setImpression_record_url(new String[]{base + "/ads/track?show=9"});
        // The shadow of the application's window manager lists the views added to it, which is how
        // the overlay's presence and removal are checked.
        final ShadowWindowManagerImpl wm = (ShadowWindowManagerImpl) shadowOf((WindowManager) app.getSystemService(Context.WINDOW_SERVICE));

        new InternalNewPage(app, api, ad, true).show();
        // The page counts as shown only with exactly one overlay view added and the first
        // impression URL's query received by the server.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return wm.getViews().size() == 1 && AdsRoute.tracked.contains("show=9");
            }
        });
        wm.getViews().get(0).findViewById(8).performClick(); // the close area (InternalNewPage.ID_CLOSEBG)
        assertEquals(0, wm.getViews().size());

        // A new page for the same ad is shown, and this time the test waits only for the view,
        // since the impression was checked above.
        new InternalNewPage(app, api, ad, true).show();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return wm.getViews().size() == 1;
            }
        });
        // A click on the root view, not on the close area, must both remove the overlay and start
        // an activity from the application context whose url extra is the click track URL.
        wm.getViews().get(0).performClick();
        assertEquals(0, wm.getViews().size());
        Intent click = shadowOf(app).getNextStartedActivity();
        assertNotNull(click);
        assertEquals(base + "/ads/click/c.d", click.getStringExtra("url"));
    }
}
