/*
 * Checks the all-apps list from end to end. Thirty launchable activities with chosen labels are
 * registered and Home is loaded, then the list is read back as sections made of rows of three
 * apps. Further checks cover refiltering keeping the row count, the index bar scrolling to a
 * letter, a tapped cell starting its app and finishing the activity, the featured cell and search
 * panel starting their intents, and a recreated activity holding a single list. open() and waitFor
 * poll until the fragment's list has rows, because the list fills after setup.
 */
package com.weldator.iosapp.kulauncher.allapps;

import static com.weldator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.allapps.adapter.AppsAdapter;
import com.weldator.iosapp.kulauncher.allapps.model.SectionItem;
import com.weldator.iosapp.kulauncher.allapps.view.IndexBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllAppsActivityTest {
    /**
     * The labels give four A names to force a second A row, one name for every letter, a
     * digit-first title and a Chinese title.
     */
    private static final String[] LABELS = {"Alpha", "Apex", "Atlas", "Axe", "Bravo", "Charlie", "Delta",
            "Echo", "Foxtrot", "Golf", "Hotel", "India", "Juliet", "Lima", "Mike", "November", "Oscar",
            "Papa", "Quebec", "Romeo", "Sierra", "Tango", "Uniform", "Victor", "Whiskey", "Xray",
            "Yankee", "Zulu", "2048", "日历"};

    private static AllAppsActivity open() throws Exception {
        final AllAppsActivity activity = Robolectric.buildActivity(AllAppsActivity.class).setup().get();
        waitFor(() -> ((AllAppsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container))
                .listView.getCount() > 0);
        return activity;
    }

    private static AllAppsFragment fragment(AllAppsActivity activity) {
        return (AllAppsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void listsHomeAppsInSectionsAndStartsWhatIsTapped() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        for (int i = 0; i < LABELS.length; i++) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = "com.example.app" + i;
            ri.activityInfo.name = "com.example.app" + i + ".Main";
            ri.activityInfo.applicationInfo = new ApplicationInfo();
            ri.activityInfo.applicationInfo.packageName = ri.activityInfo.packageName;
            ri.nonLocalizedLabel = LABELS[i];
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(main, ri);
        }
        // Home must finish loading first, since the list shows the apps Home holds.
        final Home home = Robolectric.buildActivity(Home.class).setup().get();
        waitFor(() -> home.loadStatus == 0 && home.getPageCount() > 0);

        AllAppsActivity activity = open();
        AllAppsFragment fragment = fragment(activity);
        AppsAdapter adapter = (AppsAdapter) fragment.listView.getAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            SectionItem row = adapter.getItem(i);
            // Each row is encoded as type, section, a colon, then its three titles separated by
            // commas, with empty text for an empty cell; for example a type 1 A row of Alpha, Apex
            // and Atlas becomes 1A:Alpha,Apex,Atlas.
            StringBuilder sb = new StringBuilder(row.type + row.section + ":");
            for (int j = 0; j < 3; j++) {
                sb.append(row.apps[j] == null ? "" : row.apps[j].title).append(j < 2 ? "," : "");
            }
            rows.add(sb.toString());
        }
        // Featured first, rows of three, Chinese titles by their pinyin.
        assertEquals("1#:Featured Apps,2048,", rows.get(0));
        assertEquals("1A:Alpha,Apex,Atlas", rows.get(1));
        // The fourth A app spills into a type 0 row with two empty cells, so type 1 marks the
        // first row of a section.
        assertEquals("0A:Axe,,", rows.get(2));
        assertTrue(rows.contains("1R:日历,Romeo,"));
        assertEquals("#", adapter.getSections()[0]);
        // Filtering again keeps the one Featured entry.
        final boolean[] filtered = {false};
        // An empty constraint refilters everything, and the listener's flag lets the test wait for
        // the asynchronous result.
        adapter.getFilter().filter("", count -> filtered[0] = true);
        waitFor(() -> filtered[0]);
        assertEquals(rows.size(), adapter.getCount());

        // The index bar jumps to the touched letter.
        IndexBarView bar = fragment.indexBarView;
        Object[] sections = adapter.getSections();
        int m = java.util.Arrays.asList(sections).indexOf("M");
        // The bar is split evenly among the sections, so index m spans m to m+1 times height /
        // count, and m + 0.5 hits its middle; with 20 sections on a 400 px bar and m = 10, y =
        // 210.
        float y = (m + 0.5f) * bar.getHeight() / sections.length;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("M", adapter.getItem(fragment.listView.getFirstVisiblePosition()).section);

        // Tapping an app starts it and closes the list.
        ViewGroup first = (ViewGroup) fragment.listView.getChildAt(0);
        // Child 1 of the cells group is the row's first app, apps[0], here Mike at LABELS index
        // 14, so the started class is com.example.app14.Main.
        ViewGroup cells = (ViewGroup) first.getChildAt(1);
        cells.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("Mike", adapter.getItem(fragment.listView.getFirstVisiblePosition()).apps[0].title);
        assertEquals("com.example.app14.Main", started.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The Featured entry opens the app wall, the search panel the search app.
        activity = open();
        fragment = fragment(activity);
        ((ViewGroup) ((ViewGroup) fragment.listView.getChildAt(0)).getChildAt(1)).getChildAt(1).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.app.alpha.mobadlibs.ad_wall_action", started.getAction());
        // The app wall intent must carry the ad unit id extra.
        assertEquals("912", started.getStringExtra("mob_ad_unit_id"));

        activity = open();
        activity.findViewById(R.id.all_apps_search_panel).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.jamal.app.xsearch.XSearchHomeActivity", started.getAction());
        // The search action must resolve to an activity in the test package manager.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0) != null);

        // Recreated, it keeps its one list, which still starts what is tapped.
        activity = Robolectric.buildActivity(AllAppsActivity.class).setup().recreate().get();
        final AllAppsActivity recreated = activity;
        waitFor(() -> fragment(recreated).listView.getCount() > 0);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.container)).getChildCount());
        ((ViewGroup) ((ViewGroup) fragment(activity).listView.getChildAt(0)).getChildAt(1)).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }
}
