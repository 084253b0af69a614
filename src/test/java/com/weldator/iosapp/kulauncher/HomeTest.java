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
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	static final int APPS = 30;

	@Before
	public void addApps() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		for (int i = 0; i < APPS; i++) {
			ResolveInfo ri = new ResolveInfo();
			ri.activityInfo = new ActivityInfo();
			ri.activityInfo.packageName = "com.example.app" + i;
			ri.activityInfo.name = "com.example.app" + i + ".Main";
			ri.activityInfo.applicationInfo = new ApplicationInfo();
			ri.activityInfo.applicationInfo.packageName = ri.activityInfo.packageName;
			ri.nonLocalizedLabel = String.format("App %02d", i);
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
					.addResolveInfoForIntent(main, ri);
		}
	}

	/** Starts Home and runs its looper until the pages are shown. */
	static Home start(ActivityController<Home> controller) throws InterruptedException {
		Home home = controller.setup().get();
		long end = System.currentTimeMillis() + 10000;
		while ((home.loadStatus != 0 || home.getPageCount() == 0)
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		home.rootView.measure(
				android.view.View.MeasureSpec.makeMeasureSpec(home.metrics.screenWidth, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(home.metrics.screenHeight, android.view.View.MeasureSpec.EXACTLY));
		home.rootView.layout(0, 0, home.metrics.screenWidth, home.metrics.screenHeight);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		return home;
	}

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

	static void tap(android.view.View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void applicationStartsWithItsSdkStandIns() {
		LauncherApplication app = (LauncherApplication) RuntimeEnvironment.getApplication();
		assertEquals("aiLauncher", LauncherApplication.launcherMode);
		assertNotNull(app.hiddenAppsManager);
		assertTrue(LauncherApplication.getIosModel().length() > 0);
	}

	@Test
	public void homeShowsEveryAppOnPagesAndDockAndKeepsTheOrder() throws Exception {
		ActivityController<Home> first = Robolectric.buildActivity(Home.class);
		Home home = start(first);
		// The apps, Home's own entry, the all-apps entry, and the clock, weather and memory items:
		// 4 in the dock, 31 on pages of 20.
		assertEquals(4, home.dockBar.getCount());
		assertEquals(2, home.getPageCount());
		assertEquals(20, home.getPage(1).getCount());
		assertEquals(11, home.getPage(2).getCount());
		List<String> before = order(home);
		assertEquals(APPS + 5, before.size());
		Thread.sleep(300);
		first.pause().stop().destroy();

		Home again = start(Robolectric.buildActivity(Home.class));
		assertEquals(before, order(again));
	}

	@Test
	public void tappingAnIconStartsItsApp() throws Exception {
		Home home = start(Robolectric.buildActivity(Home.class));
		SpringBoardPage page = home.getPage(1);
		android.graphics.Point p = page.getIconLocation(5);
		int[] at = new int[2];
		page.getLocationInWindow(at);
		int[] ws = new int[2];
		home.workspace.getLocationInWindow(ws);
		tap(home.workspace, at[0] - ws[0] + p.x + 5, at[1] - ws[1] + p.y + 5);
		Intent started = shadowOf(home).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(page.getIcon(5).intent.getComponent(), started.getComponent());

		android.graphics.Point d = home.dockBar.getIconPosition(2);
		tap(home.dockBar, d.x + 5, d.y + 5);
		started = shadowOf(home).getNextStartedActivity();
		assertNotNull(started);
		assertEquals(home.dockBar.getIcon(2).intent.getComponent(), started.getComponent());
	}
}
