/*
 * Checks that the home screen's workspace menu opens both from the menu key and from a two-finger
 * upward push, and that each of its six grid items closes the menu and starts its own screen. The
 * loop alternates the two triggers across the six items, so each trigger is used three times.
 * twoFingerPush builds the gesture as a down, a second-pointer-down and a move, then drains the
 * main looper so work posted by the gesture runs before the dialog is read.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkspaceMenuTest {
	/** A two-finger push from y to y + dy on v. */
	static void twoFingerPush(android.view.View v, float dy) {
		// All three events share one down time, and the move is stamped 50 ms later so the gesture
		// has a nonzero duration.
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 100 + 100 * i;
			coords[i].y = 500;
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// The pointer index is shifted into the action bits so pointer index 1 is reported as the
		// one going down, and the pointer count rises to 2.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// Both pointers move by the same dy, so a dy of -200 takes each of them from y 500 to y
		// 300, an upward push.
		coords[0].y += dy;
		coords[1].y += dy;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void menuKeyAndPushUpOpenTheMenuWhoseItemsStartTheirScreens() throws Exception {
		new HomeTest().addApps();
		Home home = HomeTest.start(Robolectric.buildActivity(Home.class));
		String[] expected = {"activity.ChooserForWpActivity", "activity.EffectActivity",
				"com.weldator.themestore.activity.ThemeActivity", Intent.ACTION_VIEW, Settings.ACTION_SETTINGS,
				"activity.SettingsActivity4Launcher"};
		for (int i = 0; i < expected.length; i++) {
			// Even i uses the menu key and odd i the push, so the view-action item at i = 3 is
			// reached by a push.
			if (i % 2 == 0) {
				home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			} else {
				twoFingerPush(home.searcherScroll, -200);
			}
			Dialog menu = ShadowDialog.getLatestDialog();
			assertTrue("menu " + i, menu instanceof WorkspaceMenuDialog && menu.isShowing());
			GridView grid = menu.findViewById(R.id.menu_gridview);
			assertEquals(6, grid.getAdapter().getCount());
			grid.performItemClick(null, i, i);
			assertFalse(menu.isShowing());
			Intent started = shadowOf(home).getNextStartedActivity();
			// Explicit intents are matched by component class name, and implicit ones such as the
			// view and settings actions by their action string.
			String what = started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
			assertTrue(what, what.endsWith(expected[i]));
			if (i == 3) {
				assertEquals("market://details?id=" + home.getPackageName(), started.getDataString());
			}
		}
	}
}
