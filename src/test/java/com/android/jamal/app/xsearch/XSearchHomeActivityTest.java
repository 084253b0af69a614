/*
 * Drives XSearchHomeActivity under Robolectric against a local stub server. It covers the home
 * page's site grid, tags and ad row, the local-app search, the query page and the hot-word tags.
 * Each test points UrlConstants.hotTrendsUrl where it needs, and the After method restores the
 * value captured when the test instance was built. Helpers build the activity, run the main
 * looper, and poll for results made on background threads. Another helper reads the URL last
 * loaded in the web fragment's WebView.
 */
package com.android.jamal.app.xsearch;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.jamal.app.xsearch.utils.SectionListView;
import com.android.jamal.app.xsearch.utils.AppLoadTask;
import com.android.jamal.app.xsearch.utils.UrlConstants;
import com.android.jamal.app.xsearch.views.FlowTagLayout;
import com.mobvista.msdk.out.Campaign;
import com.weldator.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class XSearchHomeActivityTest {
    /**
     * Read when the instance is created, before any test changes the static field, so
     * restoreSettings can put the default back.
     */
    final String hotTrendsUrl = UrlConstants.hotTrendsUrl;
    ActivityController<XSearchHomeActivity> controller;
    XSearchHomeActivity activity;

    @Before
    public void startServer() {
        // Started before every test, because the activity fetches hot words while it starts.
        LocalServer.start();
    }

    @After
    public void restoreSettings() {
        UrlConstants.hotTrendsUrl = hotTrendsUrl;
    }

    void start() {
        // setup() runs create, start, post-create, resume and visible, so all views exist when it
        // returns.
        controller = Robolectric.buildActivity(XSearchHomeActivity.class).setup();
        activity = controller.get();
    }

    void idle() {
        // Runs the tasks already due on the paused main looper; delayed tasks keep waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, letting background threads work. */
    void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of 50 ms, about 10 s, each followed by an idle so results posted from
        // background threads are handled. The final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.call());
    }

    String shownUrl() {
        idle();
        // Idling first lets a pending fragment transaction commit. If no fragment is tagged
        // web_fragment, this line throws.
        Fragment web = activity.getSupportFragmentManager().findFragmentByTag("web_fragment");
        return shadowOf((WebView) web.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    FlowTagLayout tags() {
        return (FlowTagLayout) activity.findViewById(R.id.tips_layout);
    }

    String tagText(int i) {
        return ((TextView) tags().getChildAt(i).findViewById(R.id.tv_tag)).getText().toString();
    }

    @Test
    public void homeShowsSitesTagsAndAdRowOnlyWithAds_sitesAndTagsOpenPages_backClosesThenLeaves() {
        UrlConstants.hotTrendsUrl = LocalServer.url("/none?htd=%s"); // no hot words: the default tags stay
        start();
        GridView sites = (GridView) activity.findViewById(R.id.hotsite_grid);
        // With no ad loaded, the home shows eight sites and ten default tags, the first being
        // AppStore. The ad row stays hidden and its backup view is shown.
        assertEquals(8, sites.getAdapter().getCount());
        assertEquals(10, tags().getChildCount());
        assertEquals("AppStore", tagText(0));
        assertEquals(View.GONE, activity.findViewById(R.id.ad_recycler).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_backup_view).getVisibility());

        // The first tag starts the ad wall with the default unit id instead of opening a web page.
        tags().getChildAt(0).performClick();
        Intent wall = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.app.demo.mobadlibs.ad_wall_action", wall.getAction());
        assertEquals("YOUR_WALL_UNIT_ID", wall.getStringExtra("mob_ad_unit_id"));

        sites.performItemClick(null, 3, 3);
        assertEquals("http://www.google.com", shownUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.root_container).getVisibility());
        // Back removes the web fragment and shows the home again.
        activity.onBackPressed();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("web_fragment"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_container).getVisibility());

        Campaign ad = new Campaign();
        ad.setAppName("Puzzle Town");
        ad.setRating(4.5);
        // Delivering one ad by hand hides the backup view and shows the ad row. Its first item
        // carries the ad's name and a 4.5 rating.
        activity.onAdLoaded(new ArrayList<>(Collections.singletonList(ad)), 0);
        idle();
        ViewGroup adRow = (ViewGroup) activity.findViewById(R.id.ad_recycler);
        assertEquals(View.VISIBLE, adRow.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ad_backup_view).getVisibility());
        assertEquals("Puzzle Town", ((TextView) adRow.getChildAt(0).findViewById(R.id.ad_item_title)).getText().toString());
        assertEquals(4.5f, ((RatingBar) adRow.getChildAt(0).findViewById(R.id.ad_item_rate)).getRating(), 0);

        // Tag 4 opens its page; the first back closes that page and the second leaves the
        // activity.
        tags().getChildAt(4).performClick();
        assertEquals("http://m.aol.com/games/", shownUrl());
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    EditText openSearchPage() {
        // Tapping the search box opens the search page, whose edit text is then looked up on the
        // activity.
        activity.findViewById(R.id.search_layout).performClick();
        idle();
        return (EditText) activity.findViewById(R.id.search_edittext);
    }

    /**
     * Registers a launcher activity pkg.Main with the given label in the shadow package manager. A
     * nonzero color makes the icon resource an 8 by 8 bitmap of that color; 0 leaves the default
     * icon.
     */
    static void addApp(PackageManager pm, String pkg, CharSequence label, int color) {
        ShadowPackageManager spm = shadowOf(pm);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        ActivityInfo info = spm.addActivityIfNotPresent(main);
        info.nonLocalizedLabel = label;
        info.icon = 0x7f0f0001;
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        if (color != 0) spm.addDrawableResolution(pkg, info.icon, new BitmapDrawable(bitmap)); // else the default (adaptive) icon
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(main, filter);
    }

    @Test
    public void typingListsAppsWhoseLabelStartsWithTheText_tapLaunchesIt() throws Exception {
        UrlConstants.hotTrendsUrl = LocalServer.url("/none?htd=%s");
        // AppLoadTask.apps is static and would carry over from an earlier test, so it is cleared
        // before the apps below are registered.
        AppLoadTask.apps = null;
        start();
        PackageManager pm = activity.getPackageManager();
        addApp(pm, "org.example.calc", "Calc", 0xff0000ff);
        addApp(pm, "org.example.calendar", "Calendar", 0xff00ff00);
        addApp(pm, "org.example.maps", Html.fromHtml("<b>Maps</b>", 0), 0xffff0000); // a styled label
        addApp(pm, "org.example.clock", "Clock", 0);
        EditText text = openSearchPage();
        final View results = activity.findViewById(R.id.result_layout);
        final GridView grid = (GridView) activity.findViewById(R.id.local_app_grid);

        // Matching is by label prefix: Clo finds only Clock, the app with the default icon.
        text.setText("Clo");
        await(() -> results.getVisibility() == View.VISIBLE && grid.getAdapter() != null);
        assertEquals("Clock", ((SectionListView.ListEntry) grid.getAdapter().getItem(0)).text);
        text.setText("");
        idle();

        // Case is ignored: cal matches both Calc and Calendar.
        text.setText("cal");
        await(() -> results.getVisibility() == View.VISIBLE && grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());

        // Emptying the text hides the results.
        text.setText("");
        idle();
        assertEquals(View.GONE, results.getVisibility());

        // The styled label is matched and shown by its plain text, Maps.
        text.setText("Ma");
        await(() -> results.getVisibility() == View.VISIBLE && grid.getAdapter().getCount() == 1);
        assertEquals("Maps", ((SectionListView.ListEntry) grid.getAdapter().getItem(0)).text);
        // Tapping the result launches org.example.maps.Main and finishes the search activity.
        grid.performItemClick(null, 0, 0);
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("org.example.maps", "org.example.maps.Main"), launch.getComponent());
        assertTrue(activity.isFinishing());
        pm.setComponentEnabledSetting(launch.getComponent(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        grid.performItemClick(null, 0, 0); // the app has no launcher activity now: nothing starts
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void searchKeyOpensTheQueryPage_backClosesItThenLeaves() {
        UrlConstants.hotTrendsUrl = LocalServer.url("/none?htd=%s");
        start();
        EditText text = openSearchPage();
        text.setText("a");
        // The search action opens the query page only after a delay. The two cases that follow
        // cancel or defer it within that delay.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        activity.onBackPressed(); // the search page closes within the second: no page opens
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("web_fragment"));

        text = openSearchPage();
        text.setText("a b&c");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        controller.pause().saveInstanceState(new Bundle()).stop(); // the user leaves within the second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once the activity is back, the deferred query page is shown. The text is percent-encoded
        // in the q parameter, a space as %20 and & as %26.
        controller.restart().start().resume();
        assertEquals("http://www.query-portal.example/search/?c=YOUR_PARTNER_ID&q=a%20b%26c", shownUrl());

        // Back closes the query page and its real_search fragment and shows the home; a second
        // back leaves.
        activity.onBackPressed();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.root_container).getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("real_search"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hotWordsFromTheServerReplaceTheTags() throws Exception {
        start();
        // The stub server's hot words give eight tags. The first is still AppStore, and the third
        // opens its news link.
        await(() -> tags().getChildCount() == 8);
        assertEquals("AppStore", tagText(0));
        assertEquals("Chess final", tagText(2));
        tags().getChildAt(2).performClick();
        assertEquals("https://news.example/topic/chess-final", shownUrl());
    }
}
