package com.weldator.iosapp.kulauncher.customitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.weldator.clearbanner.ClearBannerView;
import com.weldator.iosapp.kulauncher.CustomItemBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanMemoryItemTest {

    @Test
    public void launchKillsOtherBackgroundAppsAndShowsTheResultBanner() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo(
                "com.example.game", 4321, new String[] { "com.example.game" });
        ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1234, new String[] { app.getPackageName() });
        shadowOf(am).setProcesses(Arrays.asList(self, game));

        CustomItemBase item = CustomItemBase.create("cleanMemory");
        assertTrue(item instanceof CleanMemoryItem);
        item.launch(app);

        assertEquals("com.example.game", shadowOf(am).getBackgroundPackage());
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
        ClearBannerView banner = (ClearBannerView) views.get(views.size() - 1);
        assertTrue(banner.contentView.getText().toString().matches("\\d+% .*"));
    }
}
