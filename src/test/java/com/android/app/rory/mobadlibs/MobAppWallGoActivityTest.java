/*
 * Checks both ad-wall intent actions, one after the other. The manifest must resolve each action
 * to MobAppWallGoActivity. Creating the activity with an ad unit id must then inflate the wall
 * into its container and finish the activity.
 */
package com.android.app.rory.mobadlibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobAppWallGoActivityTest {
    @Test
    public void eitherActionStartsItAndItLoadsTheWallOnItsContainerThenFinishes() {
        String[] actions = {"com.android.app.alpha.mobadlibs.ad_wall_action", "com.android.app.demo.mobadlibs.ad_wall_action"};
        for (String action : actions) {
            Intent intent = new Intent(action).putExtra("mob_ad_unit_id", "912");
            // Resolving through the package manager proves the intent filter is declared, not just
            // that the class exists.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            assertEquals(MobAppWallGoActivity.class.getName(), info.activityInfo.name);

            MobAppWallGoActivity activity = Robolectric.buildActivity(MobAppWallGoActivity.class, intent).create().get();
            ViewGroup container = activity.findViewById(R.id.nat_mob);
            // The view found by id must be the activity's own adContainer field and clickable. The
            // two tagged children show the wall layout was inflated into it.
            assertTrue(container == activity.adContainer && container.isClickable());
            assertEquals("imageview", container.findViewById(R.id.imageview_mob).getTag());
            assertEquals("newtip", container.findViewById(R.id.newtip_area_mob).getTag());
            // The activity is already finishing right after create.
            assertTrue(activity.isFinishing());
        }
    }
}
