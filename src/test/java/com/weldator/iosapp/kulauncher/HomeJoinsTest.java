/*
 * Robolectric tests of how Home reacts to events from outside the workspace. An INSTALL_SHORTCUT
 * broadcast adds an icon that keeps its title and bitmap across a restart and that launches the
 * shortcut's intent when tapped. Returning to Home after launching an app adds one AnimationSet to
 * the page container. An upward swipe starting on the dock starts the all-apps activity. Every
 * test goes through HomeTest.start, which waits for loading and lays out the views.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.animation.AnimationSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeJoinsTest {

	@Test
	public void installShortcutBroadcastAddsTheShortcutsIconThatARestartKeeps() throws Exception {
		// The controller is kept so the same activity can later be paused, stopped and destroyed
		// before a second Home is started.
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
		Home home = HomeTest.start(controller);
		int before = home.getApps(false, true).size();
		Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The shortcut intent is a VIEW intent on a web URI, sent with a name and an 8 by 8 bitmap
		// as the icon.
		home.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/")))
				.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Example").putExtra(Intent.EXTRA_SHORTCUT_ICON, icon));
		// The broadcast receiver runs on the main looper, so it is idled before the app count is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, home.getApps(false, true).size());
		// Pages are numbered from 1, so getPage(getPageCount()) is the last page, and the new
		// shortcut is expected in its last cell.
		SpringBoardPage last = home.getPage(home.getPageCount());
		AppInfo added = last.getIcon(last.getCount() - 1);
		assertEquals("Example", added.getTitle());
		// assertSame requires the very bitmap object from the broadcast, not an equal copy.
		assertSame(icon, added.iconBitmap);

		// After a restart it is there again, with its icon, and a tap starts it.
		Thread.sleep(300);
		// The pause, stop, destroy sequence ends the first activity before a second one loads from
		// saved state.
		controller.pause().stop().destroy();
		Home again = HomeTest.start(Robolectric.buildActivity(Home.class));
		// The restarted Home is expected to show, as its current page, the page that holds the
		// shortcut in its last cell.
		SpringBoardPage page = again.getCurrentPage();
		AppInfo kept = page.getIcon(page.getCount() - 1);
		assertEquals("Example", kept.getTitle());
		// After reloading, the bitmap is a different object, so only its width of 8 is compared.
		assertEquals(8, kept.iconBitmap.getWidth());
		Point p = page.getIconLocation(page.getCount() - 1);
		HomeTest.tap(again.workspace, p.x + 5, p.y + 5);
		// Tapping the kept icon must start an activity whose data is the shortcut's URI.
		assertEquals(Uri.parse("http://example.com/"), shadowOf(again).getNextStartedActivity().getData());
	}

	@Test
	public void returningFromALaunchZoomsTheWorkspaceBackToTheIcon() throws Exception {
		// HomeTest's @Before is not inherited here, so the apps are registered explicitly to fill
		// page 1 up to cell 5.
		new HomeTest().addApps();
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
		Home home = HomeTest.start(controller);
		SpringBoardPage page = home.getPage(1);
		Point p = page.getIconLocation(5);
		HomeTest.tap(home.workspace, p.x + 5, p.y + 5);
		assertEquals(page.getIcon(5).intent.getComponent(),
				shadowOf(home).getNextStartedActivity().getComponent());
		// The number of animations already recorded on pageContainer is taken first, so only the
		// animation added by the return is counted.
		int before = shadowOf(home.pageContainer).getAnimations().size();
		// Restart, start and resume after pause and stop follow the lifecycle of coming back to
		// Home after another activity was in front.
		controller.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, shadowOf(home.pageContainer).getAnimations().size());
		// The single new animation, at index before, must be an AnimationSet.
		assertTrue(shadowOf(home.pageContainer).getAnimations().get(before) instanceof AnimationSet);
	}

	@Test
	public void swipeUpFromTheDockOpensAllApps() throws Exception {
		Home home = HomeTest.start(Robolectric.buildActivity(Home.class));
		// The gesture starts at x 100, 20 px below the dock's top edge.
		float x = 100, y = home.dockBar.getTop() + 20;
		long t = android.os.SystemClock.uptimeMillis();
		home.searcherScroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The move goes 200 px up within 50 ms, and the release happens at the same raised point.
		home.searcherScroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 200, 0));
		home.searcherScroll.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 200, 0));
		// The started component is compared by class name as a string.
		assertEquals("com.weldator.iosapp.kulauncher.allapps.AllAppsActivity",
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
