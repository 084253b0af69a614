/*
 * Exercises the home screen's pull-down search on a home filled with HomeTest's apps. A downward
 * drag opens the search bar, and typing an app title filters the result list. A result row can
 * launch the app or locate it on its page, including inside a folder. A final pull checks that the
 * launched app heads the recent list, so the steps must run in this order.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpotlightSearchTest {
	/**
	 * Drags down 300 px in two moves over 150 ms, then drains the main looper so work posted by
	 * the gesture has run before the caller checks.
	 */
	static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullDownSearchLaunchAndLocate() throws Exception {
		new HomeTest().addApps();
		Home home = HomeTest.start(Robolectric.buildActivity(Home.class));
		Thread.sleep(300);
		pullDown(home.searcherScroll);
		assertTrue(home.searchBar.active);
		assertEquals(View.VISIBLE, home.searchView.getVisibility());
		// no recent app yet: the "Apps" header, then the apps in rows of five
		assertEquals("Apps", home.searchAdapter.getItem(0).title);
		assertEquals(5, home.searchAdapter.getItem(1).items.length);
		// At least the header plus one row for every five apps.
		assertTrue(home.searchAdapter.getCount() >= 1 + HomeTest.APPS / 5);
		assertEquals(View.VISIBLE, home.searchEmptyView.getVisibility());

		AppInfo target = home.getPage(2).getIcon(0);
		home.searchBar.<android.widget.EditText>findViewById(R.id.search_input).setText(target.getTitle());
		// The title yields three results with types 3, 0 and 1 in that order. Result 0 is the app
		// itself, as the launch below shows.
		assertEquals(3, home.searchList.getAdapter().getCount());
		assertEquals(3, home.searchList.getResult(0).type);
		assertEquals(0, home.searchList.getResult(1).type);
		assertEquals(1, home.searchList.getResult(2).type);

		home.searchList.performItemClick(null, 0, 0);
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(target.intent.getComponent(), started.getComponent());

		home.searchList.getAdapter().getView(0, null, home.searchList)
				.findViewById(R.id.search_item_locate).performClick();
		// The search scroll returns to page 0 at once, while Home's change to page 2 and the
		// jiggle only follow after the 600 ms advance.
		assertEquals(0, home.searcherScroll.getPage());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(2, home.getCurrentIndex());
		assertNotNull(target.jiggleHolder);

		// an app in a folder: locate opens the folder and jiggles the app there
		home.scrollToPageAndRun(1, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// Icon 6 on page 1 is taken before makeFolder. The assertions below show that makeFolder
		// leaves icon 5 as the owner of the open folder.
		AppInfo inFolder = home.getPage(1).getIcon(6);
		HomeTest.makeFolder(home);
		home.onBackPressed();
		Thread.sleep(300);
		pullDown(home.searcherScroll);
		home.searchBar.<android.widget.EditText>findViewById(R.id.search_input).setText(inFolder.getTitle());
		home.searchList.getAdapter().getView(0, null, home.searchList)
				.findViewById(R.id.search_item_locate).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertEquals(1, home.getCurrentIndex());
		assertEquals(home.getPage(1).getIcon(5), home.getOpenFolder().folderOwner);
		assertNotNull(inFolder.jiggleHolder);
		home.onBackPressed();

		// the launched app now heads the recent list
		pullDown(home.searcherScroll);
		assertEquals("Recent", home.searchAdapter.getItem(0).title);
		assertEquals(target, home.searchAdapter.getItem(1).items[0].data);
	}
}
