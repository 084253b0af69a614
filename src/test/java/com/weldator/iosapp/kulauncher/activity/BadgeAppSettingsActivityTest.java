/*
 * Checks the badge settings grid and the notification counting service together. Registering a
 * launcher activity for a fake mail package makes the package appear in the grid. Tapping its cell
 * shows the badge and enables it at once, and leaving the screen writes the enabled set to shared
 * preferences. A notification-state accessibility event for that package is then passed to the
 * service, which must broadcast a badge intent naming the launcher class with a count of 1.
 */
package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.GridView;

import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.utilities.NotificationAccessibilityService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BadgeAppSettingsActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void tapTogglesTheBadgeSavedOnLeavingAndNotificationsAreCounted() {
		ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// The MAIN/LAUNCHER filter is what makes the package manager report the activity as
		// launchable, so the grid can list it and the broadcast can name its class.
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, launcher);

		ActivityController<BadgeAppSettingsActivity> c = Robolectric
				.buildActivity(BadgeAppSettingsActivity.class).setup();
		GridView grid = (GridView) c.get().findViewById(R.id.hide_app_gridview);
		// The grid position is the index of the flattened component in AppInfoCache.packages,
		// which assumes the adapter lists apps in that same order.
		int pos = new AppInfoCache(app).packages.indexOf(mail.flattenToShortString());
		View cell = grid.getAdapter().getView(pos, null, grid);
		View badge = cell.findViewById(R.id.app_badge);
		assertEquals(View.GONE, badge.getVisibility());
		cell.performClick();
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertTrue(NotificationAccessibilityService.isBadgeEnabled("com.example.mail"));
		// The preference is checked only after pause, stop and destroy, because the set is written
		// on leaving the screen.
		c.pause().stop().destroy();
		assertTrue(app.getSharedPreferences("badge_settings", Context.MODE_PRIVATE)
				.getStringSet("badge_packages", null).contains("com.example.mail"));

		NotificationAccessibilityService service = Robolectric
				.buildService(NotificationAccessibilityService.class).create().get();
		AccessibilityEvent event = AccessibilityEvent
				.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		event.setPackageName("com.example.mail");
		// A bare Notification is attached as the event's parcelable data, and this single event is
		// expected to give a count of 1.
		event.setParcelableData(new Notification());
		service.onAccessibilityEvent(event);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// Only the most recent broadcast is inspected.
		Intent badgeIntent = sent.get(sent.size() - 1);
		assertEquals(NotificationAccessibilityService.ACTION_BADGE, badgeIntent.getAction());
		assertEquals("com.example.mail.Main", badgeIntent.getStringExtra("badge_count_class_name"));
		assertEquals(1, badgeIntent.getIntExtra("badge_count", 0));
	}
}
