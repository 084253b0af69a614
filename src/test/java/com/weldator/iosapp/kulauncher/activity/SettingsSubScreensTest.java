/*
 * Exercises the screens reached from the main settings: notification toggle and style, charge
 * locker, news page switches, gestures, page effects and the theme store. Each test opens one
 * activity, taps a toggle or list entry, and reads the result back from Prefs, shared preferences,
 * ScrollEvent or the last broadcast. Choice dialogs are answered with
 * SettingsActivity4LauncherTest.pick. The notification test runs BackgroundService itself from the
 * intent the toggle started, and the theme test starts LocalServer so the store list can load.
 */
package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.weldator.iosapp.kulauncher.BackgroundService;
import com.weldator.iosapp.kulauncher.Prefs;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.ScrollEvent;
import com.weldator.stubserver.LocalServer;
import com.weldator.themestore.activity.ThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsSubScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private Intent lastBroadcast() {
		java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void notificationSwitchStartsAndCancelsItAndStyleRestartsIt() {
		NotificationSettingsActivity a = Robolectric
				.buildActivity(NotificationSettingsActivity.class).setup().get();
		NotificationManager nm = (NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE);
		a.findViewById(R.id.notifition_layout_toggle).performClick();
		assertTrue(Prefs.isNotificationEnabled(app));
		// The toggle only requests the service; building the service from that intent and
		// delivering one start command is what posts the notification.
		Intent start = shadowOf(app).getNextStartedService();
		Robolectric.buildService(BackgroundService.class, start).create().startCommand(0, 1);
		assertEquals(1, shadowOf(nm).size());
		// The color under the first style is kept so the test can show that the restart changed
		// it.
		int lightColor = shadowOf(nm).getAllNotifications().get(0).color;

		a.findViewById(R.id.notify_setting_style_layout).performClick();
		SettingsActivity4LauncherTest.pick(1);
		assertEquals(1, Prefs.getInt(app, "conf_notification_style", 0));
		assertEquals("com_weldator_action_restart_notification", lastBroadcast().getAction());
		// The restart is handled by posted work, so the looper is drained before the colors are
		// compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotEquals(lightColor, shadowOf(nm).getAllNotifications().get(0).color);

		a.findViewById(R.id.notifition_layout_toggle).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Prefs.isNotificationEnabled(app));
		// Turning the toggle off again cancels the notification and leaves none.
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void chargeLockerSwitchIsSaved() {
		ChargeSettingsActivity a = Robolectric.buildActivity(ChargeSettingsActivity.class)
				.setup().get();
		a.findViewById(R.id.charge_locker_toggle).performClick();
		assertTrue(Prefs.getBoolean(app, "conf_charge_locker_toggle", false));
	}

	@Test
	public void newsPageSwitchesAreReadBack() {
		NegativeSettingsActivity a = Robolectric.buildActivity(NegativeSettingsActivity.class)
				.setup().get();
		// Starting values are read first so the test works whatever the defaults are; each tap
		// must invert its value.
		boolean page = Prefs.isNegativeEnabled(app);
		boolean images = Prefs.isNegativeNewsImageEnabled(app);
		a.findViewById(R.id.negative_toggle).performClick();
		a.findViewById(R.id.negative_news_img_toggle).performClick();
		assertEquals(!page, Prefs.isNegativeEnabled(app));
		assertEquals(!images, Prefs.isNegativeNewsImageEnabled(app));
	}

	@Test
	public void gestureChoiceIsSavedPerRow() {
		GestureSettingActivity a = Robolectric.buildActivity(GestureSettingActivity.class)
				.setup().get();
		ListView list = (ListView) a.findViewById(R.id.gesture_list);
		// Row 0 with entry 2 stores 2 for app drawer up; row 1 with entry 5 writes two keys, 100
		// for two-finger up and 2 for two-finger down, so one row sets two gestures.
		list.performItemClick(null, 0, 0);
		SettingsActivity4LauncherTest.pick(2);
		list.performItemClick(null, 1, 1);
		SettingsActivity4LauncherTest.pick(5);
		SharedPreferences gestures = app.getSharedPreferences("conf_gesture_setting",
				Context.MODE_PRIVATE);
		assertEquals(2, gestures.getInt(ScrollEvent.KEY_APPDRAWER_UP, -1));
		assertEquals(100, gestures.getInt(ScrollEvent.KEY_WORKSPACE_TWO_UP, -1));
		assertEquals(2, gestures.getInt(ScrollEvent.KEY_WORKSPACE_TWO_DOWN, -1));
	}

	@Test
	public void effectChoiceIsUsedByThePages() {
		EffectActivity a = Robolectric.buildActivity(EffectActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.settings_list);
		// 19 effects are listed; choosing position 4 makes ScrollEvent report effect id 4 and
		// closes the screen.
		assertEquals(19, list.getCount());
		list.performItemClick(null, 4, 4);
		assertEquals(4, ScrollEvent.getEffectId());
		assertTrue(a.isFinishing());
	}

	@Test
	public void themeStoreListsTheThemes_installedOneIsAppliedOtherOpensItsStorePage() throws Exception {
		LocalServer.start();
		// Only the night theme package is installed, so tapping it applies it while the other
		// theme opens its store page.
		shadowOf(app.getPackageManager()).installPackage(new PackageInfo() {{ packageName = "com.example.theme.night"; }});
		ThemeActivity a = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.settings_list);
		// Polls up to 100 times at 50 ms, about 5 seconds, until the list fetched from the local
		// server arrives.
		for (int i = 0; i < 100 && list.getCount() == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, list.getCount()); // the recommended English themes of the theme list
		assertEquals("Night", list.getItemAtPosition(1));
		list.performItemClick(null, 0, 0);
		assertEquals("market://details?id=com.example.theme.blueglass",
				shadowOf(app).getNextStartedActivity().getDataString());
		list.performItemClick(null, 1, 1);
		// Applying a theme broadcasts its package name to this app only.
		assertEquals("com_weldator_action_themecenter_themechange_launcher", lastBroadcast().getAction());
		assertEquals("com.example.theme.night", lastBroadcast().getStringExtra("key_change_theme_pkg_name"));
		assertEquals(app.getPackageName(), lastBroadcast().getPackage());
	}
}
