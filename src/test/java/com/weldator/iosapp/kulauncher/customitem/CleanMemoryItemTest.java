/*
 * Checks under Robolectric that tapping the clean-memory icon on Home's second page acts on the
 * shadowed ActivityManager and then adds a banner window. The test seeds two running processes,
 * finds the icon by its type, converts its page position into workspace coordinates and taps
 * there. It then reads back the last package the shadow was asked to kill and the newest view
 * added to the shadowed window manager.
 */
package com.weldator.iosapp.kulauncher.customitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.weldator.clearbanner.ClearBannerView;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.HomeTest;
import com.weldator.iosapp.kulauncher.SpringBoardPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanMemoryItemTest {

    @Test
    public void tappingTheItemOnHomeKillsOtherBackgroundAppsAndShowsTheResultBanner() throws Exception {
        Home home = HomeTest.start(Robolectric.buildActivity(Home.class));
        ActivityManager am = (ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE);
        // The game is the process expected to be targeted; the launcher's own process is listed
        // beside it, so the tap meets a list that also holds Home itself.
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(
                "com.example.game", 4321, new String[] { "com.example.game" });
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(
                home.getPackageName(), 1234, new String[] { home.getPackageName() });
        shadowOf(am).setProcesses(Arrays.asList(self, game));

        SpringBoardPage page = home.getPage(1);
        int i = 0;
        // The scan has no upper bound and relies on page 1 holding a CleanMemoryItem.
        while (!(page.getIcon(i) instanceof CleanMemoryItem)) {
            i++;
        }
        Point p = page.getIconLocation(i);
        // getIconLocation is relative to the page, so adding the page's left edge and subtracting
        // the workspace's horizontal scroll gives workspace coordinates; the +5 offsets land the
        // tap just inside the icon's top-left corner.
        HomeTest.tap(home.workspace, page.getLeft() - home.workspace.getScrollX() + p.x + 5, p.y + 5);

        // The shadow records the package last passed to killBackgroundProcesses.
        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        WindowManager wm = (WindowManager) home.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        // The banner is taken to be the most recently added window view.
        ClearBannerView banner = (ClearBannerView) views.get(views.size() - 1);
        // The text must start with digits followed by "% ", as in "37% ...".
        assertTrue(banner.contentView.getText().toString().matches("\\d+% .*"));
    }
}
