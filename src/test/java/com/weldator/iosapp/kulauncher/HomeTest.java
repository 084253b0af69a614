/*
 * Robolectric tests of the Home launcher screen, each starting from the 30 launcher entries that
 * addApps registers. They check how the dock and pages are filled, taps and swipes, reactions to
 * badge, package, weather, settings, recommend, title-colour and theme broadcasts, edit mode,
 * dragging on a page and into the dock, folders, and deletion. Persistence is checked by comparing
 * order() before destroying an activity with order() of a newly started one. In edit mode a page
 * is drawn scaled by editingScale about its centre, so page coordinates p become screen
 * coordinates c + (p - c) * s in drag and similar helpers. The static helpers start, tap and
 * addApps are also used by the other test classes.
 */
package com.weldator.iosapp.kulauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Number of launcher entries registered; the layout test expects APPS + 5 items in total once
	 * Home's own entries are added.
	 */
	static final int APPS = 30;

	/**
	 * Runs before each test here, and is public so other classes can call it on a new HomeTest.
	 * Entry i has package com.example.appi, activity com.example.appi.Main and a label, all
	 * registered against the MAIN/LAUNCHER intent of the shadow package manager.
	 */
	@Before
	public void addApps() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (int i = 0; i < APPS; i++) {
			ResolveInfo ri = new ResolveInfo();
			ri.activityInfo = new ActivityInfo();
			ri.activityInfo.packageName = "com.example.app" + i;
			ri.activityInfo.name = "com.example.app" + i + ".Main";
			ri.activityInfo.applicationInfo = new ApplicationInfo();
			// The applicationInfo's package name is set to match the activity's.
			ri.activityInfo.applicationInfo.packageName = ri.activityInfo.packageName;
			// The label is zero-padded (App 05, App 10), so string order of the labels matches the
			// order of i.
			ri.nonLocalizedLabel = String.format("App %02d", i);
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.addResolveInfoForIntent(main, ri);
		}
	}

	/** Starts Home and runs its looper until the pages are shown. */
	public static Home start(ActivityController<Home> controller) throws InterruptedException {
		// setup() takes the activity through create, start, resume and making it visible.
		Home home = controller.setup().get();
		// Loading is polled for at most 10 seconds: loadStatus must return to 0 and at least one
		// page must exist. On timeout the loop simply ends, and the caller's assertions then fail.
		long end = System.currentTimeMillis() + 10000;
		while ((home.loadStatus != 0 || home.getPageCount() == 0)
				&& System.currentTimeMillis() < end) {
			// The real sleep lets work on other threads progress, while idle() runs whatever that
			// work posted to the main looper.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// rootView is measured and laid out at the screen size from metrics, so icon locations and
		// view bounds used by the touch helpers have real values.
		home.rootView.measure(
				android.view.View.MeasureSpec.makeMeasureSpec(home.metrics.screenWidth, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(home.metrics.screenHeight, android.view.View.MeasureSpec.EXACTLY));
		home.rootView.layout(0, 0, home.metrics.screenWidth, home.metrics.screenHeight);
		// idleFor moves the main looper's clock three seconds ahead, running delayed tasks that
		// were posted during loading.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		return home;
	}

	/**
	 * Lists every item as dock:class for the dock, then page:class for pages 1 to getPageCount(),
	 * such as 1:com.example.app3.Main, so two lists compare the whole layout including order.
	 */
	static List<String> order(Home home) {
		List<String> names = new ArrayList<String>();
		for (AppInfo item : home.dockBar.getIcons()) {
			names.add("dock:" + item.getClassName());
		}
		for (int i = 1; i <= home.getPageCount(); i++) {
			for (AppInfo item : home.getPage(i).getIcons()) {
				names.add(i + ":" + item.getClassName());
			}
		}
		return names;
	}

	/**
	 * Sends a press and a release at the same point, 50 ms apart, in v's own coordinates, then
	 * idles the main looper so click work posted by the release runs before the caller asserts.
	 */
	public static void tap(android.view.View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void applicationStartsWithItsSdkStandIns() {
		// The application object Robolectric created is the one LauncherApplication reports as its
		// instance.
		assertEquals(RuntimeEnvironment.getApplication(), LauncherApplication.getInstance());
		assertEquals("aiLauncher", LauncherApplication.launcherMode);
		// the resource's model is a known one, so it is kept; the ad SDK gets the json.txt asset's units
		assertEquals("ios7", LauncherApplication.getIosModel());
		// The ad configuration's slot ids must be exactly this single value.
		assertEquals(java.util.Collections.singleton(10645),
				com.duapps.ad.base.SdkConfig.getInstance(RuntimeEnvironment.getApplication()).getSlotIds());
	}

	/**
	 * Checks the item counts on the dock and pages, then that a restart restores the same order.
	 */
	@Test
	public void homeShowsEveryAppOnPagesAndDockAndKeepsTheOrder() throws Exception {
		ActivityController<Home> first = Robolectric.buildActivity(Home.class);
		Home home = start(first);
		// The apps, Home's own entry, the all-apps entry, and the clock, weather and memory items:
		// 4 in the dock, 31 on pages of 20.
		assertEquals(4, home.dockBar.getCount());
		// With 20 icons a page, 31 items need two pages: 20 on the first and 11 on the second.
		assertEquals(2, home.getPageCount());
		assertEquals(20, home.getPage(1).getCount());
		assertEquals(11, home.getPage(2).getCount());
		List<String> before = order(home);
		// 30 apps plus 5 of Home's own items gives 35 entries, which is 4 in the dock plus 31 on
		// the pages.
		assertEquals(APPS + 5, before.size());
		// A real-time pause, which idles no looper, is made before each destroy that is followed
		// by a reload in these tests.
		Thread.sleep(300);
		first.pause().stop().destroy();

		Home again = start(Robolectric.buildActivity(Home.class));
		// The new activity reloads the layout, and its order must equal the list taken before the
		// destroy.
		assertEquals(before, order(again));
	}

	@Test
	public void tappingAnIconStartsItsApp() throws Exception {
		Home home = start(Robolectric.buildActivity(Home.class));
		SpringBoardPage page = home.getPage(1);
		// getIconLocation gives the icon's position in page coordinates.
		android.graphics.Point p = page.getIconLocation(5);
		int[] at = new int[2];
		page.getLocationInWindow(at);
		int[] ws = new int[2];
		home.workspace.getLocationInWindow(ws);
		// Subtracting the workspace's window position from the page's converts the page point to
		// workspace coordinates; the 5 px offset puts the tap inside the icon.
		tap(home.workspace, at[0] - ws[0] + p.x + 5, at[1] - ws[1] + p.y + 5);
		Intent started = shadowOf(home).getNextStartedActivity();
		assertNotNull(started);
		// The started activity must be the component of the icon that was tapped.
		assertEquals(page.getIcon(5).intent.getComponent(), started.getComponent());

		// getIconPosition gives the slot position in dockBar's coordinates, so the dock touch
		// events use it directly.
		android.graphics.Point d = home.dockBar.getIconPosition(2);
		// A press the system cancels is no tap.
		long t = SystemClock.uptimeMillis();
		home.dockBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, d.x + 5, d.y + 5, 0));
		home.dockBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, d.x + 5, d.y + 5, 0));
		// No activity may start for a cancelled press; the real tap that follows must then start
		// the icon in slot 2.
		assertNull(shadowOf(home).getNextStartedActivity());
		tap(home.dockBar, d.x + 5, d.y + 5);
		started = shadowOf(home).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(home.dockBar.getIcon(2).intent.getComponent(), started.getComponent());
	}

	/**
	 * Reads DockBar's currentPage field by reflection. The swipe test shows it counts from 0 while
	 * getCurrentIndex counts from 1: index 1 gives 0 and index 2 gives 1.
	 */
	static int dot(Home home) throws Exception {
		java.lang.reflect.Field f = DockBar.class.getDeclaredField("currentPage");
		f.setAccessible(true);
		return f.getInt(home.dockBar);
	}

	/**
	 * Swipes from page 1 to page 2, then draws both pages half scrolled under each of the 19 page
	 * effects.
	 */
	@Test
	public void swipeTurnsThePageAndEveryEffectDrawsWhileScrolling() throws Exception {
		Home home = start(Robolectric.buildActivity(Home.class));
		assertEquals(1, home.getCurrentIndex());
		assertEquals(0, dot(home));
		long t = SystemClock.uptimeMillis();
		// The swipe runs across a third of the screen's height, away from the dock at the bottom.
		int y = home.metrics.screenHeight / 3;
		// x goes from 250 to 80, a 170 px leftward swipe: a press, two moves and a release, 15 ms
		// apart.
		float[] xs = {250, 200, 140, 80};
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			home.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 15, action, xs[i], y, 0));
		}
		// One second of looper time lets the page scroll finish before its position is read.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(2, home.getCurrentIndex());
		// Page index n rests at scrollX n * pageWidth, so page 2 is at 2 * pageWidth.
		assertEquals(2 * home.pageWidth, home.workspace.getScrollX());
		assertEquals(1, dot(home));

		// Half way between the pages, each page effect draws both pages.
		home.workspace.scrollTo(home.pageWidth * 3 / 2, 0);
		// The bitmap is one page wide and one page high; the drawing is only required not to
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(home.pageWidth, home.getPage(1).getHeight(),
				Bitmap.Config.ARGB_8888);
		// Effects 0 to 18 inclusive; each is stored under conf_page_anim and must be read back by
		// ScrollEvent.getEffectId before both pages are drawn.
		for (int effect = 0; effect <= 18; effect++) {
			Prefs.put(home, "conf_page_anim", effect);
			assertEquals(effect, ScrollEvent.getEffectId());
			home.getPage(1).draw(new Canvas(bitmap));
			home.getPage(2).draw(new Canvas(bitmap));
		}
	}

	@Test
	public void aWeatherUpdateReloadsThePagesWhichDraw() throws Exception {
		Home home = start(Robolectric.buildActivity(Home.class));
		SpringBoardPage old = home.getPage(1);
		Bitmap bitmap = Bitmap.createBitmap(home.pageWidth, home.metrics.screenHeight, Bitmap.Config.ARGB_8888);
		old.draw(new Canvas(bitmap));
		// The weather update broadcast is sent after page 1 has been drawn once.
		home.sendBroadcast(new Intent("com.weldator.apps.launcher.widgets.weather.update_weather"));
		// Up to 5 seconds are given for page 1 to be replaced by a new object and for loading to
		// finish.
		long end = System.currentTimeMillis() + 5000;
		while ((home.getPage(1) == old || home.loadStatus != 0) && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Object identity shows the page was rebuilt rather than updated in place.
		assertTrue(home.getPage(1) != old);
		home.getPage(1).draw(new Canvas(bitmap));
		// No buffer left in the pool and no far page to give one back: the page is left undrawn.
		home.getPage(1).releaseBackBuffer();
		// releaseAll empties the back-buffer pool after the page has given its own buffer back, so
		// the draw below runs with no buffer to take.
		home.backBuffers.releaseAll();
		home.getPage(1).draw(new Canvas(bitmap));
	}

	/**
	 * Draws the clock after it has ticked, then returns to Home and draws while the icons fly in
	 * until loading ends.
	 */
	@Test
	public void clockTicksAndIconsFlyInOnReturn() throws Exception {
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
		Home home = start(controller);
		SpringBoardPage page = home.getCurrentPage();
		// The current page's first cell holds the clock item.
		assertTrue(page.getIcon(0) instanceof com.weldator.iosapp.kulauncher.customitem.ClockConfig);
		Bitmap bitmap = Bitmap.createBitmap(home.pageWidth, page.getHeight(), Bitmap.Config.ARGB_8888);
		// Two seconds of looper time let the clock's scheduled updates run before it is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
		page.draw(new Canvas(bitmap));

		controller.pause().stop().restart().start().resume();
		// Right after the return the launcher is in its loading state, during which the icons fly
		// in.
		assertTrue(home.loading);
		// At most 40 rounds, each drawing the page, advancing the looper 50 ms and sleeping 20 ms,
		// so the fly-in gets up to 2 s of looper time.
		for (int i = 0; i < 40 && home.loading; i++) {
			page.draw(new Canvas(bitmap));
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue(!home.loading);
	}

	/**
	 * Badge, package added, changed and removed broadcasts, including removal of the only app in a
	 * dock folder.
	 */
	@Test
	public void badgeAndPackageBroadcastsReachTheIcons() throws Exception {
		Home home = start(Robolectric.buildActivity(Home.class));
		AppInfo app = home.getPage(1).getIcon(5);
		// The badge broadcast names the icon by activity class name and sets a count of 3 on that
		// AppInfo.
		home.sendBroadcast(new Intent("android.intent.action.BADGE_COUNT_UPDATE")
				.putExtra("badge_count_class_name", app.getClassName()).putExtra("badge_count", 3));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, app.badgeCount);

		// A new app appears at the first free place, a removed one goes.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// A new launcher entry is registered with the package manager before the PACKAGE_ADDED
		// broadcast, so the entry exists when Home handles it.
		ResolveInfo ri = new ResolveInfo();
		ri.activityInfo = new ActivityInfo();
		ri.activityInfo.packageName = "com.example.added";
		ri.activityInfo.name = "com.example.added.Main";
		ri.activityInfo.applicationInfo = new ApplicationInfo();
		ri.activityInfo.applicationInfo.packageName = "com.example.added";
		ri.nonLocalizedLabel = "Added";
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(main, ri);
		home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
				android.net.Uri.parse("package:com.example.added")));
		shadowOf(Looper.getMainLooper()).idle();
		// Page 2 held 11 icons, so the new app is expected in its last cell, and count includes
		// it.
		int count = home.getPage(2).getCount();
		assertEquals("com.example.added.Main", home.getPage(2).getIcon(count - 1).getClassName());
		// The newly installed icon must have its install animation running; the draw below goes
		// through that animation.
		assertTrue(home.getPage(2).newInstallAnimation.running);
		home.getPage(2).draw(new Canvas(Bitmap.createBitmap(home.pageWidth, home.getPage(2).getHeight(),
				Bitmap.Config.ARGB_8888)));

		// An update brings the new title.
		ri.nonLocalizedLabel = "Renamed";
		// The ResolveInfo registered above has been relabelled, and PACKAGE_CHANGED must carry the
		// new title to the same cell.
		home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED,
				android.net.Uri.parse("package:com.example.added")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Renamed", home.getPage(2).getIcon(count - 1).getTitle());

		// The entry leaves the package manager before the PACKAGE_REMOVED broadcast, so both agree
		// the app is gone.
		shadowOf(home.getPackageManager()).removeResolveInfosForIntent(main, "com.example.added");
		home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED,
				android.net.Uri.parse("package:com.example.added")));
		shadowOf(Looper.getMainLooper()).idle();
		// The removed app's cell is gone, so page 2 holds one icon fewer.
		assertEquals(count - 1, home.getPage(2).getCount());

		// An app removed from a dock folder leaves it; its last app takes the folder with it.
		AppInfo docked = home.getPage(1).getIcon(5);
		// The app is taken off page 1 and wrapped in a new folder that is appended directly to the
		// dock's icons, making five dock items.
		home.getPage(1).removeIcon(docked);
		FolderItem folder = home.launcherModel.createFolder(new AppInfo[] {docked});
		home.dockBar.icons.add(folder);
		// Uninstalling the folder's only app must remove the app and the folder, leaving the dock
		// at its original four.
		shadowOf(home.getPackageManager()).removeResolveInfosForIntent(main, docked.getPackageName());
		home.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED,
				android.net.Uri.parse("package:" + docked.getPackageName())));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, home.dockBar.getCount());
		assertTrue(!home.dockBar.getIcons().contains(folder));
	}

	/**
	 * Long press, edit mode, the delete badge, then Back.
	 */
	@Test
	public void longPressEntersEditModeWhereTheBadgeUninstallsAndBackLeaves() throws Exception {
		Home home = start(Robolectric.buildActivity(Home.class));
		SpringBoardPage page = home.getPage(1);
		android.graphics.Point p = page.getIconLocation(5);
		long t = SystemClock.uptimeMillis();
		// The press is held while 700 ms of looper time pass, so the long-press timeout fires
		// before the release.
		home.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
				p.x + 10, p.y + 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
		home.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP,
				p.x + 10, p.y + 10, 0));
		assertTrue(home.springBoard.isEditMode());
		// In edit mode page icons get a jiggleHolder and dock icons an iconHelper.
		assertNotNull(page.getIcon(5).jiggleHolder);
		assertNotNull(home.dockBar.getIcon(0).iconHelper);
		// A long press must not also launch the app.
		assertEquals(null, shadowOf(home).getNextStartedActivity());

		// The badge sits on the icon's top left corner; the page is drawn at editingScale.
		float s = home.editingScale;
		// Page point p + 2, just inside the icon's top-left corner, is scaled about the page
		// centre. With width 720, s 0.9 and p.x + 2 = 100: 360 + (100 - 360) * 0.9 = 126.
		float bx = page.getWidth() / 2f + (p.x + 2 - page.getWidth() / 2f) * s;
		float by = page.getHeight() / 2f + (p.y + 2 - page.getHeight() / 2f) * s;
		tap(home.workspace, bx, by);
		Intent uninstall = shadowOf(home).getNextStartedActivity();
		assertNotNull(uninstall);
		// Tapping the badge starts ACTION_DELETE on a package URI; its scheme-specific part is the
		// app's package name.
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals(page.getIcon(5).getPackageName(), uninstall.getData().getSchemeSpecificPart());

		home.onBackPressed();
		// Back leaves edit mode and clears the icon's jiggleHolder.
		assertTrue(!home.springBoard.isEditMode());
		assertEquals(null, page.getIcon(5).jiggleHolder);
	}

	/** A press, a move and a release on the workspace, in page coordinates drawn at scale s. */
	static void drag(Home home, android.graphics.Point from, float toX, float toY) {
		SpringBoardPage page = home.getCurrentPage();
		// cx and cy are the page centre, used to scale page points into the view by s.
		float s = home.editingScale, cx = page.getWidth() / 2f, cy = page.getHeight() / 2f;
		// The grab point is 20 px right and 30 px below the icon's top-left corner, scaled like
		// every edit-mode page point; the target is already in view coordinates.
		float fx = cx + (from.x + 20 - cx) * s, fy = cy + (from.y + 30 - cy) * s;
		long t = SystemClock.uptimeMillis();
		home.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fx, fy, 0));
		home.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, toY, 0));
		home.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, toY, 0));
		// The events are 100 ms apart with no idling between them; idle() then runs the work the
		// drop posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Moves an icon along page 1 and into the dock, checks the delete badges, and checks that both
	 * moves survive a restart.
	 */
	@Test
	public void draggingInEditModeMovesIconsOnThePageAndIntoTheDockAndSavesThem() throws Exception {
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
		Home home = start(controller);
		home.springBoard.enterEditMode();
		SpringBoardPage page = home.getPage(1);
		AppInfo first = page.getIcon(4);
		// first is cell 4 and fifth is cell 8. Dragging cell 4 onto cell 7 shifts cells 5 to 7
		// back by one, so first lands in 7 and cell 8 keeps fifth.
		AppInfo fifth = page.getIcon(8);
		android.graphics.Point target = page.getIconLocation(7);
		float s = home.editingScale, cx = page.getWidth() / 2f, cy = page.getHeight() / 2f;
		// The lower left of the target cell's icon: beside its middle, so no folder is made.
		drag(home, page.getIconLocation(4), cx + (target.x + 5 - cx) * s, cy + (target.y + 50 - cy) * s);
		assertEquals(first, page.getIcon(7));
		assertEquals(fifth, page.getIcon(8));

		// Into the dock, which takes a fifth icon.
		AppInfo docked = page.getIcon(0);
		// The drop is 5 px from the right edge and 40 px below the dock's top, beyond the last of
		// the four dock icons.
		drag(home, page.getIconLocation(0), home.pageWidth - 5, home.dockBar.getTop() + 40);
		assertEquals(5, home.dockBar.getCount());
		// The dropped icon becomes the fifth item at index 4.
		assertEquals(docked, home.dockBar.getIcon(4));
		// It is drawn with its delete badge, as the dock icon beside it is.
		int[] badges = new int[1];
		// This Canvas counts drawCircle calls into a one-element array, which the anonymous class
		// can update; each badge is expected to add exactly one.
		Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float x, float y, float r, android.graphics.Paint paint) {
				badges[0]++;
			}
		};
		// The last original dock icon and the new one are each drawn once at (50, 50), so a count
		// of 2 means one badge each.
		home.dockBar.getIcon(3).iconHelper.draw(home.dockListener, canvas, 50, 50);
		docked.iconHelper.draw(home.dockListener, canvas, 50, 50);
		assertEquals(2, badges[0]);
		List<String> before = order(home);
		Thread.sleep(300);
		controller.pause().stop().destroy();
		// The restarted Home must show the same order, with the icon in its new cell and the dock
		// holding five.
		assertEquals(before, order(start(Robolectric.buildActivity(Home.class))));
	}

	/**
	 * The icon-size setting rebuilds the pages, then a recommend broadcast adds an item whose icon
	 * survives a restart.
	 */
	@Test
	public void settingsAndRecommendBroadcastsChangeTheIcons() throws Exception {
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
		Home home = start(controller);
		int size = home.metrics.iconSize;
		// conf_icon_size is set to 0 before the change broadcast; the assertion below expects that
		// to give a larger icon than the starting size.
		Prefs.putInt(home, "conf_icon_size", 0);
		home.sendBroadcast(new Intent("com_weldator_action_change_icon_size")
				.setPackage(home.getPackageName()));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		long end = System.currentTimeMillis() + 5000;
		// The change reloads the pages, so loadStatus is polled back to 0 for up to 5 seconds.
		while (home.loadStatus != 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(home.metrics.iconSize > size);
		// After the reload, page 1 uses a layoutConfig equal to Home's metrics.
		assertEquals(home.metrics, home.getPage(1).layoutConfig);

		int before = home.getApps(false, true).size();
		// The recommend broadcast carries a download URL, a package name, a game name and an 8 by
		// 8 icon, and adds one item.
		home.sendBroadcast(new Intent("com.weldator.ioslauncher.ACTION_ADD_RECOMMEND_APP")
				.putExtra("downloadUrl", "http://127.0.0.1:18080/apk/demo.apk")
				.putExtra("packagename", "com.example.game").putExtra("gamename", "Game")
				.putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, home.getApps(false, true).size());
		Thread.sleep(300);
		controller.pause().stop().destroy();
		Home again = start(Robolectric.buildActivity(Home.class));
		assertEquals(before + 1, again.getApps(false, true).size());
		// Its picture is back.
		SpringBoardPage last = again.getPage(again.getPageCount());
		// After the restart, the last item on the last page has its 8 px wide picture back.
		assertEquals(8, last.getIcon(last.getCount() - 1).icon.getWidth());
	}

	/**
	 * A recommend item deleted from edit mode must not come back when Home restarts.
	 */
	@Test
	public void aRecommendItemHandedToTheInstallerStaysGoneAfterARestart() throws Exception {
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
		Home home = start(controller);
		int before = home.getApps(true, true).size();
		// This broadcast has no icon extra, unlike the one in the settings test.
		home.sendBroadcast(new Intent("com.weldator.ioslauncher.ACTION_ADD_RECOMMEND_APP")
				.putExtra("downloadUrl", "http://127.0.0.1:18080/apk/demo.apk")
				.putExtra("packagename", "com.example.game").putExtra("gamename", "Game"));
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(300);
		SpringBoardPage last = home.getPage(home.getPageCount());
		home.springBoard.enterEditMode();
		// The item in the last cell of the last page is the recommend item, which deleteItem takes
		// as a CustomItemBase.
		home.springBoard.deleteItem((CustomItemBase) last.getIcon(last.getCount() - 1));
		// The deletion waits on a confirmation dialog, which is confirmed here.
		confirmLatestDialog();
		// getApps(true, true) is back to the count it had before the broadcast.
		assertEquals(before, home.getApps(true, true).size());
		Thread.sleep(300);
		controller.pause().stop().destroy();
		assertEquals(before, start(Robolectric.buildActivity(Home.class)).getApps(true, true).size());
	}

	/** In the edit mode, drags page 1's sixth icon onto the next one; returns the folder made. */
	static FolderItem makeFolder(Home home) {
		// Edit mode is entered first, because dropping one icon on another only happens while
		// dragging there.
		home.springBoard.enterEditMode();
		SpringBoardPage page = home.getPage(1);
		// After the sixth is lifted, the seventh sits in its cell.
		android.graphics.Point target = page.getIconLocation(5);
		float s = home.editingScale, cx = page.getWidth() / 2f, cy = page.getHeight() / 2f;
		// The drop is 30 px into cell 5 on both axes, nearer the icon's middle than the side drop
		// in the move test, and the item there must become a folder.
		drag(home, page.getIconLocation(5), cx + (target.x + 30 - cx) * s, cy + (target.y + 30 - cy) * s);
		assertTrue(page.getIcon(5) instanceof FolderItem);
		return (FolderItem) page.getIcon(5);
	}

	/**
	 * Makes a folder, leaves edit mode, opens the folder by a tap, launches its first item, closes
	 * it, and checks it after a restart.
	 */
	@Test
	public void droppingAnIconOnAnotherMakesAFolderThatOpensAndIsKept() throws Exception {
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
		Home home = start(controller);
		SpringBoardPage page = home.getPage(1);
		AppInfo a = page.getIcon(5), b = page.getIcon(6);
		FolderItem folder = makeFolder(home);
		assertEquals(2, folder.size());
		// The folder holds exactly the two icons that were in cells 5 and 6.
		assertTrue(folder.containsItem(a) && folder.containsItem(b));
		home.onBackPressed();
		// Back leaves edit mode, clearing the folder icon's jiggleHolder.
		assertEquals(null, folder.jiggleHolder);

		android.graphics.Point p = page.getIconLocation(5);
		// With edit mode left, a plain tap on the folder opens it instead of starting a drag.
		tap(home.workspace, p.x + 10, p.y + 10);
		assertTrue(home.springBoard.isFolderOpen());
		home.springBoard.openFolder.draw(new Canvas(Bitmap.createBitmap(home.pageWidth,
				page.getHeight(), Bitmap.Config.ARGB_8888)));
		// Icon locations in the open folder are in its own coordinates, and the tap goes to that
		// view.
		android.graphics.Point first = home.springBoard.openFolder.getIconLocation(0);
		tap(home.springBoard.openFolder, first.x + 5, first.y + 5);
		assertEquals(folder.getItem(0).intent.getComponent(),
				shadowOf(home).getNextStartedActivity().getComponent());
		// A second Back closes the folder.
		home.onBackPressed();
		assertTrue(!home.springBoard.isFolderOpen());

		Thread.sleep(300);
		controller.pause().stop().destroy();
		Home again = start(Robolectric.buildActivity(Home.class));
		AppInfo kept = again.getPage(1).getIcon(5);
		assertTrue(kept instanceof FolderItem);
		// After the restart cell 5 is still a folder of two.
		assertEquals(2, ((FolderItem) kept).size());
	}

	/**
	 * Works on a FolderItem alone, with no Home: overflow past nine cells, reuse of freed cells,
	 * and gaps left by setItem.
	 */
	@Test
	public void aFolderGivesItemsFreeCellsOfNineAPageAndPassesOverEmptySlots() {
		FolderItem folder = new FolderItem();
		for (int i = 0; i < 11; i++) {
			folder.addItem(new AppInfo());
		}
		// Nine cells a page: the tenth and eleventh go on to the next page's cells 0 and 1.
		folder.takeOverflow((LayoutMetrics) null);
		assertEquals(10, folder.getItem(9).rank);
		assertEquals(11, folder.getItem(10).rank);
		// A new item takes the first free cell: the next page's cell 0, then this page's.
		folder.getItems().remove(9);
		assertEquals(10, folder.putItem(new AppInfo()));
		folder.getItems().remove(0);
		assertEquals(0, folder.putItem(new AppInfo()));
		// An item set past the end leaves empty slots, which a lookup and recycling pass over.
		AppInfo app = new AppInfo();
		app.intent = new Intent().setClassName("com.example.app1", "com.example.app1.Main");
		folder.setItem(12, app);
		// findItem takes the package name and class name as an Object array and must return the
		// item stored past the gap.
		assertEquals(app, folder.findItem(new Object[] {"com.example.app1", "com.example.app1.Main"}));
		folder.recycle();
		// After recycle the folder is empty, gap included.
		assertEquals(0, folder.size());
	}

	/**
	 * Renames a folder through its title editor, drags one icon out, and checks that the last icon
	 * replaces the folder and that the result is kept after a restart.
	 */
	@Test
	public void folderTitleRenamesItAndItsLastIconTakesItsPlaceAndIsKept() throws Exception {
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
		Home home = start(controller);
		SpringBoardPage page = home.getPage(1);
		AppInfo a = page.getIcon(5), b = page.getIcon(6);
		FolderItem folder = makeFolder(home);
		float s = home.editingScale, cx = page.getWidth() / 2f, cy = page.getHeight() / 2f;
		// A real-time pause after the folder is made, before it is opened by cell index.
		Thread.sleep(300);
		home.springBoard.openFolder(5, false);
		// The title is typed into the editor, and Back commits it to the folder and to folderStore
		// under the folder's id.
		home.titleView.titleEditor.setText("Games");
		home.onBackPressed();
		assertEquals("Games", folder.getTitle());
		assertEquals("Games", home.folderStore.getTitle(folder.folderId));
		// A name left in one edit and taken back in the next is the one kept.
		home.springBoard.openFolder(5, false);
		home.titleView.titleEditor.setText("Work");
		// These two calls go between typing Work and typing Games again, and the assertion below
		// expects Games to be the title kept.
		home.titleView.setState(0, false);
		home.titleView.setState(1, false);
		home.titleView.titleEditor.setText("Games");
		home.onBackPressed();
		assertEquals("Games", folder.getTitle());

		// In the edit mode an icon dragged below the folder's icons leaves it, next to the folder.
		home.springBoard.openFolder(5, false);
		// openFolder is the view showing the open folder; the drag events go to it directly.
		SpecialPage open = home.springBoard.openFolder;
		android.graphics.Point first = open.getIconLocation(0);
		// The first folder icon's grab point is scaled about the page centre like the page drags.
		float fx = cx + (first.x + 20 - cx) * s, fy = cy + (first.y + 30 - cy) * s;
		long t = SystemClock.uptimeMillis();
		open.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fx, fy, 0));
		// The move and the release happen at 1.8 * cy, which is 90 percent of the page height,
		// below the folder's icons.
		open.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, fx, cy * 1.8f, 0));
		open.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, fx, cy * 1.8f, 0));
		// Dragging an icon out of the folder closes the folder view.
		assertTrue(!home.springBoard.isFolderOpen());
		// The last one takes the folder's place as the page draws; both keep their places.
		page.draw(new Canvas(Bitmap.createBitmap(home.pageWidth, page.getHeight(), Bitmap.Config.ARGB_8888)));
		// The one item left in the folder now sits in the folder's cell 5.
		assertEquals(folder.getItem(0), page.getIcon(5));
		// The dragged icon lands in cell 6; either of the two original apps may be the one left
		// there.
		assertTrue(page.getIcon(6) == a || page.getIcon(6) == b);
		Thread.sleep(300);
		// Once the folder is gone, folderStore no longer holds a title for its id.
		assertEquals(null, home.folderStore.getTitle(folder.folderId));
		List<String> before = order(home);
		controller.pause().stop().destroy();
		assertEquals(before, order(start(Robolectric.buildActivity(Home.class))));
	}

	/**
	 * Confirms the most recent dialog, which must be showing, by clicking its confirm_ok button,
	 * then idles so the confirmed action runs.
	 */
	static void confirmLatestDialog() {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.confirm_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Deleting an app on unavailable storage and deleting recommend items each wait for a
	 * confirmation dialog.
	 */
	@Test
	public void deletingAnUnavailableAppOrARecommendItemAsksFirst() throws Exception {
		Home home = start(Robolectric.buildActivity(Home.class));
		home.springBoard.enterEditMode();
		// An app on a removed card keeps its icon.
		AppInfo app = home.getPage(1).getIcon(5);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// The app leaves the package manager and is then reported as unavailable external storage
		// rather than removed.
		shadowOf(home.getPackageManager()).removeResolveInfosForIntent(main, app.getPackageName());
		home.sendBroadcast(new Intent(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE)
				.putExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST, new String[] {app.getPackageName()}));
		shadowOf(Looper.getMainLooper()).idle();
		home.springBoard.deleteItem(app);
		// No uninstall activity starts for such an app, and it stays until the dialog is
		// confirmed.
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		assertTrue(home.getApps(true, true).contains(app));
		confirmLatestDialog();
		assertTrue(!home.getApps(true, true).contains(app));

		home.sendBroadcast(new Intent("com.weldator.ioslauncher.ACTION_ADD_RECOMMEND_APP")
				.putExtra("downloadUrl", "http://127.0.0.1:18080/apk/demo.apk")
				.putExtra("packagename", "com.example.game").putExtra("gamename", "Game")
				.putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(300);
		CustomItemBase recommend = null;
		// The loop keeps the last RecommendItem found among the items.
		for (AppInfo item : home.getApps(true, true)) {
			if (item instanceof com.weldator.iosapp.kulauncher.customitem.RecommendItem) {
				recommend = (CustomItemBase) item;
			}
		}
		// A download offer leaves the screen and is kept as handed to the installer (state 4).
		home.springBoard.deleteItem(recommend);
		confirmLatestDialog();
		assertTrue(!home.getApps(true, true).contains(recommend));
		// The item's row in the items table is looked up by _id, and its stored intent must hold
		// recommendstate=4.
		android.database.Cursor c = home.launcherModel.getReadableDatabase().rawQuery(
				"SELECT intent FROM items WHERE _id = ?", new String[] {String.valueOf(recommend.itemId)});
		assertTrue(c.moveToFirst() && c.getString(0).contains("recommendstate=4"));
		c.close();

		// Another recommend item goes from the screen and the database.
		CustomItemBase other = home.launcherModel.createRecommendItem("Other", null, new Intent());
		// This second recommend item, built without an icon, is added directly rather than by
		// broadcast; after the pause it must have a saved location.
		home.addItem(other);
		Thread.sleep(300);
		assertNotNull(home.launcherModel.findAppLocation(other));
		home.springBoard.deleteItem(other);
		confirmLatestDialog();
		assertTrue(!home.getApps(true, true).contains(other));
		Thread.sleep(300);
		// After confirming and pausing, the item no longer has a saved location.
		assertEquals(null, home.launcherModel.findAppLocation(other));
	}

	@Test
	public void recommendListTitleAndThemeBroadcastsReachTheScreen() throws Exception {
		Home home = start(Robolectric.buildActivity(Home.class));
		// The shuffle entries of this app (the manifest's) that the screen lacks are added, once.
		int before = home.getApps(true, true).size();
		// The broadcast is sent twice, and the count must be before + 1 both times, so the second
		// one adds nothing.
		for (int i = 0; i < 2; i++) {
			home.sendBroadcast(new Intent("com.weldator.iosapp.recommend_list_update"));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(before + 1, home.getApps(true, true).size());
		}
		// Scrolls to the last page with no follow-up action, and one second of looper time lets
		// the scroll finish before tapping there.
		home.scrollToPageAndRun(home.getPageCount(), null);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		SpringBoardPage last = home.getCurrentPage();
		android.graphics.Point p = last.getIconLocation(last.getCount() - 1);
		tap(home.workspace, p.x + 5, p.y + 5);
		// The added entry launches ShuffleMainActivity.
		assertEquals(com.ad.yhb.ShuffleMainActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Title colour: the titles are drawn with the new colour; a theme change applies it.
		Prefs.putInt(home, "conf_title_color", 0xFFFF0000);
		// The colour preference is written first, opaque red in ARGB, and then the change
		// broadcast is sent to this package.
		home.sendBroadcast(new Intent("com_weldator_action_change_title_color").setPackage(home.getPackageName()));
		// The paint colour is polled for up to 50 rounds of 20 ms, because the change is not
		// applied synchronously.
		for (int i = 0; i < 50 && home.dockListener.textPaint.getColor() != 0xFFFF0000; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(0xFFFF0000, home.dockListener.textPaint.getColor());
		// The dock uses the very listener whose paint was recoloured.
		assertEquals(home.dockListener, home.dockBar.dockListener);
		// The dock's titles too.
		final List<Integer> colors = new ArrayList<Integer>();
		// This Canvas records each paint colour used by drawText, so no real text is drawn.
		home.dockBar.draw(new Canvas(Bitmap.createBitmap(home.pageWidth, home.dockBar.getHeight(),
				Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, android.graphics.Paint paint) {
				colors.add(paint.getColor());
			}
		});
		// At least one title must be drawn, none in opaque black, and at least one in the new red.
		assertTrue(colors.size() > 0 && !colors.contains(0xFF000000) && colors.contains(0xFFFF0000));
		// The theme change broadcast names a theme package, which must become the current theme.
		home.sendBroadcast(new Intent("com_weldator_action_themecenter_themechange_launcher")
				.setPackage(home.getPackageName()).putExtra("key_change_theme_pkg_name", "com.example.theme"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.example.theme", Prefs.getCurrentTheme(home));
		// the theme's reload ends here, not in the next test's set-up
		com.weldator.TestSupport.waitFor(() -> home.loadStatus == 0);
	}

	/** Moves the dragged dock icon to the dock slot at, then lets time pass. */
	static void hold(Home home, android.graphics.Point at, int millis) {
		// Dock positions are offset by half an icon so each gesture aims at the icon's centre, as
		// every dock gesture here does.
		int half = home.metrics.iconSize / 2;
		long t = SystemClock.uptimeMillis();
		// Only a move is sent; the caller has already sent the press.
		home.dockBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, at.x + half, at.y + half, 0));
		// Looper time is advanced by millis, so timers that react to hovering can fire.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
	}

	/** Lets the dock icon go at the dock slot at; the flight of the icon is drawn to its end. */
	static void release(Home home, android.graphics.Point at) {
		// Half an icon again, so the release is at the slot's centre.
		int half = home.metrics.iconSize / 2;
		long t = SystemClock.uptimeMillis();
		home.dockBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at.x + half, at.y + half, 0));
		// Ten rounds of 50 ms, 500 ms in all, each drawing dragController once, so the icon's
		// flight is drawn to its end.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			home.dragController.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		}
		// The dock is drawn once after the flight.
		home.dockBar.draw(new Canvas(Bitmap.createBitmap(home.pageWidth, home.dockBar.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/**
	 * A page folder is put into the dock, then dock icon 0 is dragged over it three times: too
	 * briefly, long enough to join it, and long enough for it to open.
	 */
	@Test
	public void aDockIconHeldOverADockFolderJoinsItAndHeldLongerOpensItThere() throws Exception {
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
		Home home = start(controller);
		SpringBoardPage page = home.getPage(1);
		// other comes from cell 5 and app from cell 6; the folder's order below is app, then
		// other.
		AppInfo other = page.getIcon(5), app = page.getIcon(6);
		// A page folder dragged down over the dock's right end goes into its fifth slot.
		FolderItem folder = makeFolder(home);
		// The folder is dropped at the dock's right end and becomes dock index 4.
		drag(home, page.getIconLocation(5), home.pageWidth - 5, home.dockBar.getTop() + 40);
		assertEquals(folder, home.dockBar.getIcon(4));
		AppInfo first = home.dockBar.getIcon(0), second = home.dockBar.getIcon(1);
		// d is slot 0, where the dragged icon starts, and f is slot 4, where the folder is.
		android.graphics.Point d = home.dockBar.getIconPosition(0), f = home.dockBar.getIconPosition(4);
		int half = home.metrics.iconSize / 2;
		long t = SystemClock.uptimeMillis();
		// Passing over the folder before the delay does nothing: the icon goes back to its slot.
		home.dockBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, d.x + half, d.y + half, 0));
		hold(home, f, 100);
		hold(home, d, 300);
		// Released back at its own slot: the folder still holds two and the first icon is still at
		// 0.
		release(home, d);
		assertEquals(2, folder.size());
		assertEquals(first, home.dockBar.getIcon(0));
		// Held over the folder, then let go there: the icon joins it.
		t = SystemClock.uptimeMillis();
		// The same press starts a second drag of the first icon.
		home.dockBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, d.x + half, d.y + half, 0));
		hold(home, f, 300);
		release(home, f);
		// The first icon joins as the folder's third item, and the dock holds 4: five items minus
		// the one that joined.
		assertEquals(Arrays.asList(app, other, first), folder.getItems());
		assertEquals(4, home.dockBar.getCount());
		// Held longer: the folder opens with the icon in it.
		f = home.dockBar.getIconPosition(3);
		t = SystemClock.uptimeMillis();
		home.dockBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, d.x + half, d.y + half, 0));
		hold(home, f, 300);
		// A 1 px step sends a fresh move over the folder, followed by 600 ms more, 900 ms in all,
		// long enough for the folder to open.
		hold(home, new android.graphics.Point(f.x + 1, f.y), 600);
		release(home, f);
		assertEquals(folder, home.springBoard.openFolder.folderOwner);
		// The second dock icon joins as the fourth item, and the dock drops to 3.
		assertEquals(Arrays.asList(app, other, first, second), folder.getItems());
		assertEquals(3, home.dockBar.getCount());
		Thread.sleep(300);
		controller.pause().stop().destroy();

		// After the restart the folder sits at dock index 2, and its items are compared by class
		// name because the objects are new.
		FolderItem again = (FolderItem) start(Robolectric.buildActivity(Home.class)).dockBar.getIcon(2);
		assertEquals(Arrays.asList(app.getClassName(), other.getClassName(), first.getClassName(), second.getClassName()),
				Arrays.asList(again.getItem(0).getClassName(), again.getItem(1).getClassName(),
						again.getItem(2).getClassName(), again.getItem(3).getClassName()));
	}

	/** Drags the first dock icon up over the pages and lets it go. */
	static void liftDockIcon(Home home) {
		// A y of -40 lies above the dock's top edge, so the release is over the pages.
		float y = -40;
		android.graphics.Point d = home.dockBar.getIconPosition(0);
		long t = SystemClock.uptimeMillis();
		int half = home.metrics.iconSize / 2;
		// Press at the centre of dock slot 0, a move up above the dock, then a release there, 100
		// ms apart.
		home.dockBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, d.x + half, d.y + half, 0));
		home.dockBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, d.x + half, y, 0));
		home.dockBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, d.x + half, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A dock icon lifted over a full page goes back to the dock; a page icon held at the right
	 * edge turns the page; and a dock icon lifted over page 2 lands there, with both changes kept.
	 */
	@Test
	public void aDraggedIconTurnsThePageAtTheEdgeAndDockIconsGoToThePage() throws Exception {
		ActivityController<Home> controller = Robolectric.buildActivity(Home.class);
		Home home = start(controller);
		home.springBoard.enterEditMode();
		// Page 1 has 20 icons and page 2 has 11, which is why the first lift fails and the second
		// can succeed.
		SpringBoardPage first = home.getPage(1), second = home.getPage(2);
		// Over the full first page a dock icon goes back to the dock.
		AppInfo docked = home.dockBar.getIcon(0);
		liftDockIcon(home);
		// The drag has ended, and the dock keeps its 4 items in their places.
		assertTrue(!home.dragController.isDragging());
		assertEquals(docked, home.dockBar.getIcon(0));
		assertEquals(4, home.dockBar.getCount());

		AppInfo moved = first.getIcon(3);
		android.graphics.Point from = first.getIconLocation(3);
		float s = home.editingScale, cx = first.getWidth() / 2f, cy = first.getHeight() / 2f;
		// The grab point for cell 3 is scaled like the drag helper's, 20 px right and 30 px down
		// into the icon.
		float fx = cx + (from.x + 20 - cx) * s, fy = cy + (from.y + 30 - cy) * s;
		long t = SystemClock.uptimeMillis();
		home.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fx, fy, 0));
		// The move holds the icon 3 px from the right edge, and one second of looper time lets the
		// edge turn the page.
		home.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, home.pageWidth - 3, fy, 0));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(2, home.getCurrentIndex());
		// The drop is at the page centre's x and 1.9 * cy, which is 95 percent of the height, on
		// page 2.
		home.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_MOVE, cx, cy * 1.9f, 0));
		home.workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, cx, cy * 1.9f, 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Page 1 is down to 19, and page 2 holds the moved icon.
		assertEquals(19, first.getCount());
		assertTrue(second.indexOf(moved) >= 0);

		// A dock icon lifted above the dock lands on the page in view, jiggling there.
		liftDockIcon(home);
		// With page 2 in view, the dock icon leaves the dock, which drops to 3, and lands in page
		// 2's last cell.
		assertEquals(3, home.dockBar.getCount());
		assertEquals(docked, second.getIcon(second.getCount() - 1));
		// Still in edit mode, the icon that landed has a jiggleHolder.
		assertNotNull(docked.jiggleHolder);
		List<String> before = order(home);
		Thread.sleep(300);
		controller.pause().stop().destroy();
		// The restarted Home must show the same order with both moves applied.
		assertEquals(before, order(start(Robolectric.buildActivity(Home.class))));
	}
}
