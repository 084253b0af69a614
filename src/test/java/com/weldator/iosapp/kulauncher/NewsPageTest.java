/*
 * Drives the home screen's news page end to end against the local stub server, and tests the news
 * adapter on its own. The main test walks one page through its first load, pull-to-refresh,
 * load-more at the footer, the detail view and its teardown, the settings button and an empty
 * result. Each step either waits on the page's adapter count or advances the main looper. The news
 * toggle is switched on in preferences before Home starts, and with the choreographer paused,
 * every timed step depends on explicit looper advances.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.android.jamal.app.xsearch.model.TrendingNews;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;
import com.weldator.iosapp.kulauncher.adapter.TrendingAdapter;
import com.weldator.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import static com.weldator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {
	/** Starts the local server, waiting while another test run holds its port. */
	static void startServer() throws Exception {
		// Makes up to 121 attempts, 500 ms apart (about a minute). Only IllegalStateException is
		// retried, and the one thrown on attempt 120 is rethrown.
		for (int i = 0; ; i++) {
			try {
				LocalServer.start();
				return;
			} catch (IllegalStateException e) {
				if (i == 120) {
					throw e;
				}
				Thread.sleep(500);
			}
		}
	}

	@Test
	public void newsPageLoadsRefreshesLoadsMoreAndShowsTheDetail() throws Exception {
		startServer();
		// the loading view animates without end: frames only run when the clock is advanced
		ShadowChoreographer.setPaused(true);
		new HomeTest().addApps();
		// Set before Home is built, because the news page is expected as the first child of the
		// page container right after start.
		Prefs.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "conf_negative_toggle", true);
		final Home home = HomeTest.start(Robolectric.buildActivity(Home.class));
		final NegativeLayout page = home.negativePage;
		assertSame(page, home.pageContainer.getChildAt(0));
		Home.scrollToPreviousPage(home, null);
		// Half a second lets the scroll settle before the index is read.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		assertEquals(0, home.getCurrentIndex());
		waitFor(() -> page.adapter.getCount() == 10);
		assertEquals(View.VISIBLE, page.trendingList.getVisibility());

		// pull to refresh
		long t = SystemClock.uptimeMillis();
		// A 290 px downward drag from near the top of the refresh layout starts the refresh. The
		// test expects the count to stay at 10 afterwards rather than grow.
		page.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		page.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 300, 0));
		page.refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 300, 0));
		assertTrue(page.refreshLayout.isRefreshing());
		waitFor(() -> !page.refreshLayout.isRefreshing());
		assertEquals(10, page.adapter.getCount());

		// scrolled to the footer: the older news are added
		page.onScroll(page.trendingList, 5, 6, 11);
		// The scroll above reports first visible 5 plus 6 visible, which reaches the total of 11
		// (ten news and the footer), so the last row is in view. This idle state is what should
		// bring in two more items.
		page.onScrollStateChanged(page.trendingList, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> page.adapter.getCount() == 12);

		// a tap opens the detail page with the article; Back closes it
		TrendingNews first = (TrendingNews) page.adapter.getItem(0);
		// Tapping position 0 opens the item read above, whose URL must match the detail web view's
		// last load.
		page.trendingList.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		assertEquals(View.VISIBLE, home.webDetailContainer.getVisibility());
		Fragment detail = home.getSupportFragmentManager().findFragmentByTag("trending_fragment");
		WebView web = detail.getView().findViewById(R.id.trending_details_webview);
		assertEquals(first.getUrl(), shadowOf(web).getLastLoadedUrl());
		home.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		assertEquals(View.GONE, home.webDetailContainer.getVisibility());
		assertNull(home.getSupportFragmentManager().findFragmentByTag("trending_fragment"));
		// the closed page's web view goes on the UI thread once the zoom controls have expired
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getZoomControlsTimeout()));
		assertTrue(shadowOf(web).wasDestroyCalled());

		// the settings button opens the news page's settings
		page.findViewById(R.id.trending_negative_layout_menu).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		Intent settings = shadowOf(home).getNextStartedActivity();
		assertEquals("com.weldator.iosapp.kulauncher.activity.NegativeSettingsActivity.NEGATIVE_SETTINGS_ACTION",
				settings.getAction());
		// The settings button only starts an activity, and Home must stay open.
		assertFalse(home.isFinishing());

		// a load that brings no news shows the empty list
		page.handler.obtainMessage(1, new java.util.ArrayList<TrendingNews>()).sendToTarget();
		// Runs the message sent straight to the page's handler, so the count reflects it with no
		// server answer involved.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, page.adapter.getCount());
	}

	@Test
	public void newsCachedByAnEarlierStartShowAfterARestart() throws Exception {
		startServer();
		ShadowChoreographer.setPaused(true);
		Prefs.putBoolean(org.robolectric.RuntimeEnvironment.getApplication(), "conf_negative_toggle", true);
		// Each pass builds a fresh Home and tears it fully down, so the second pass starts from a
		// new activity and must again reach ten items.
		for (int start = 0; start < 2; start++) {
			ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
			final Home home = HomeTest.start(controller);
			Home.scrollToPreviousPage(home, null);
			waitFor(() -> home.negativePage.adapter.getCount() == 10);
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void adRowsBindWithoutAnAdHandlerAndShowOneAdEach() {
		Context context = RuntimeEnvironment.getApplication();
		ViewGroup parent = new FrameLayout(context);
		List<TrendingNews> news = new ArrayList<TrendingNews>();
		LinkedList<Campaign> campaigns = new LinkedList<Campaign>();
		for (int i = 0; i < 9; i++) {
			news.add(new TrendingNews());
			campaigns.add(new Campaign() {
				@Override
				public String getImageUrl() {
					return LocalServer.url("/ads/img/ad.png");
				}
			});
		}
		// no ad handler (the SDK gave none): the ad row still binds
		TrendingAdapter adapter = new TrendingAdapter(context, news, null);
		adapter.setCampaigns(campaigns);
		// Position 3 holds slot 1's ad, and the call passes if binding it with a null handler does
		// not throw.
		adapter.getView(3, null, parent);

		// the row that showed slot 1 is reused for slot 2, whose ad sits in another row
		adapter = new TrendingAdapter(context, news, new MvNativeHandler(null, context));
		adapter.setCampaigns(campaigns);
		View row = adapter.getView(3, null, parent);
		adapter.getView(6, null, parent);
		// Rebinding row, built for position 3, to position 6 reuses it. A single child in its ad
		// container means the row holds only slot 2's ad, not slot 1's as well.
		adapter.getView(6, row, parent);
		assertEquals(1, ((ViewGroup) row.findViewById(R.id.trending_layout_ad)).getChildCount());
	}
}
