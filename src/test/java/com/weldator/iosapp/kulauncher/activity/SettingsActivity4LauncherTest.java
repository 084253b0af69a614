/*
 * Tests the launcher's main settings screen: each row starting its screen or store page, switches
 * and choice dialogs saving preferences and sending broadcasts, the confirmation before the
 * iphone6s style, the home chooser, the update check and the weekly rating prompt. open() first
 * turns the rating prompt off so no prompt sits on top when a test reads the latest dialog. pick()
 * and lastBroadcast() read whatever the most recent action left, so they must be called straight
 * after it.
 */
package com.weldator.iosapp.kulauncher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.Prefs;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.customitem.ClockConfig;
import com.weldator.themestore.activity.ThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivity4LauncherTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private SettingsActivity4Launcher open() {
		// commit() writes synchronously, so the activity sees the flag during setup.
		app.getSharedPreferences("launcher_preferences", Context.MODE_PRIVATE).edit()
				.putBoolean("show_rating_prompt_dialog", false).commit();
		return Robolectric.buildActivity(SettingsActivity4Launcher.class).setup().get();
	}

	/** Picks an entry of the ChoiceDialog on top. */
	static void pick(int choice) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The choice list is taken as the first child of the content frame, so the choice dialog
		// must put its ListView there.
		ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content))
				.getChildAt(0);
		list.performItemClick(null, choice, choice);
	}

	private Intent lastBroadcast() {
		java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1);
	}

	@Test
	public void rowsOpenTheirScreens() {
		SettingsActivity4Launcher a = open();
		// Setting switch states while resuming must not run their handlers; several handlers
		// finish the activity, which this assertion would catch.
		assertFalse("switches set on resume must not act", a.isFinishing());
		int[] rows = { R.id.notifition_layout, R.id.charge_layout, R.id.negative_layout,
				R.id.gesture_setting_layout, R.id.badge_app_layout, R.id.effect_layout,
				R.id.theme_layout, R.id.wallpaper_layout, R.id.backup_setting_layout, R.id.help };
		Class<?>[] screens = { NotificationSettingsActivity.class, ChargeSettingsActivity.class,
				NegativeSettingsActivity.class, GestureSettingActivity.class,
				BadgeAppSettingsActivity.class, EffectActivity.class, ThemeActivity.class,
				ChooserForWpActivity.class, BackupActivity.class, QuestionHelpActivity.class };
		// rows and screens are parallel arrays, and each tap's started intent is consumed so the
		// next pass reads its own.
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		a.findViewById(R.id.feedback_layout).performClick(); // the feedback stand-in opens nothing
		a.findViewById(R.id.rate_btn).performClick();
		assertEquals("market://details?id=" + app.getPackageName(),
				shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.lockscreen_settings_layout).performClick();
		assertTrue(shadowOf(a).getNextStartedActivity().getDataString()
				.endsWith("com.note8.lockscreen.samsunggalaxy"));
		// This row starts its page through the application context, so the intent is read from the
		// application shadow rather than the activity's.
		a.findViewById(R.id.livepaper_layout).performClick();
		assertEquals("market://details?id=com.weldator.fish3d",
				shadowOf(app).getNextStartedActivity().getDataString());
		// With activity checking on and nothing resolving the store intent, the second tap must
		// not throw; checking is switched off again so later starts are recorded as usual.
		shadowOf(app).checkActivities(true); // no store app either: the tap opens nothing
		a.findViewById(R.id.livepaper_layout).performClick();
		shadowOf(app).checkActivities(false);
		assertTrue(((TextView) a.findViewById(R.id.cur_vn)).getText().toString().contains("1.0"));
		a.findViewById(R.id.uninstall_layout).performClick();
		// Uninstall asks the system to delete this package, and the settings screen closes.
		Intent delete = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertTrue(a.isFinishing());
	}

	@Test
	public void switchesAndChoicesAreSavedAndSent() {
		SettingsActivity4Launcher a = open();
		a.findViewById(R.id.entry_animation_layout).performClick();
		assertFalse(Prefs.getBoolean(app, "key_entry_animation_enable", true));
		a.findViewById(R.id.second_hand_layout).performClick();
		assertFalse(Prefs.getBoolean(app, "clock_draw_second", true));
		// Turning off the second hand slows the clock refresh to once a minute, 60000 ms.
		assertEquals(60000, ClockConfig.updateIntervalMs);

		a.findViewById(R.id.iconsize_layout).performClick();
		// Entry 0 is stored as 0 under conf_icon_size, replacing the fallback of 1, and the change
		// broadcast is addressed only to this app's package.
		pick(0);
		assertEquals(0, Prefs.getInt(app, "conf_icon_size", 1));
		assertEquals("com_weldator_action_change_icon_size", lastBroadcast().getAction());
		assertEquals(app.getPackageName(), lastBroadcast().getPackage());

		// Each change starts from a freshly opened screen, since a change may finish the activity,
		// as the title shadow case asserts.
		a = open();
		a.findViewById(R.id.title_color_layout).performClick();
		pick(1);
		// Entry 1 of the title color choices stores black; white is only the fallback used when
		// the key is unset.
		assertEquals(Color.BLACK, Prefs.getInt(app, "conf_title_color", Color.WHITE));
		assertEquals("com_weldator_action_change_title_color", lastBroadcast().getAction());

		a = open();
		a.findViewById(R.id.title_shadow_layout).performClick();
		assertTrue(Prefs.getBoolean(app, "conf_title_shadow", false));
		assertEquals("com_weldator_action_change_title_shadow", lastBroadcast().getAction());
		assertTrue(a.isFinishing());
	}

	@Test
	public void iphone6sStyleAsksFirst() {
		SettingsActivity4Launcher a = open();
		// The first attempt is cancelled, so the switch must stay unchecked and the row-change
		// flag unsaved.
		a.findViewById(R.id.is_iphone6s_style_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_cancel).performClick();
		assertFalse(a.iphone6sStyleLayout.isChecked());
		assertFalse(Prefs.getBoolean(app, "key_is_row_change", false));

		a.findViewById(R.id.is_iphone6s_style_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
		// Confirming saves both the style flag and the row-change flag, broadcasts the icon row
		// change and closes settings.
		assertTrue(Prefs.getBoolean(app, "key_is_iphone6s_style_enable", false));
		assertTrue(Prefs.getBoolean(app, "key_is_row_change", false));
		assertEquals("com_weldator_action_change_icon_row", lastBroadcast().getAction());
		assertTrue(a.isFinishing());
	}

	@Test
	public void defaultLauncherSwitchOpensTheHomeChooser() {
		SettingsActivity4Launcher a = open();
		a.findViewById(R.id.prefer_launcher_layout).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// Either form passes: a direct HOME-category intent or a chooser intent.
		assertTrue(chooser.hasCategory(Intent.CATEGORY_HOME)
				|| Intent.ACTION_CHOOSER.equals(chooser.getAction()));
		assertTrue(a.isFinishing());
	}

	@Test
	public void updateCheckEndsWithAMessage() {
		SettingsActivity4Launcher a = open();
		a.findViewById(R.id.mysettings_check_update).performClick();
		// The progress dialog shows at once and is dismissed only after the looper runs the posted
		// result.
		assertTrue(a.progressDialog.isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.progressDialog.isShowing());
		// Entry 1 of update_check_results is the toast text expected from this check.
		assertEquals(a.getResources().getStringArray(R.array.update_check_results)[1],
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ratingPromptShowsAfterAWeekAndRateStopsIt() {
		// The last prompt time is set 8 days back (8 × 24 × 3600000 ms), past the one-week wait,
		// and the show flag keeps its default, so setup shows the prompt.
		app.getSharedPreferences("launcher_preferences", Context.MODE_PRIVATE).edit()
				.putLong("last_show_rating_prompt_dialog",
						System.currentTimeMillis() - 8L * 24 * 3600000).commit();
		Activity a = Robolectric.buildActivity(SettingsActivity4Launcher.class).setup().get();
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt instanceof RatingPromptDialog && prompt.isShowing());
		prompt.findViewById(R.id.confirm_ok).performClick();
		assertEquals("market://details?id=" + app.getPackageName(),
				shadowOf(app).getNextStartedActivity().getDataString());
		// Rating turns the prompt off for good; the read uses true as its default, so a missing
		// key would fail.
		assertFalse(app.getSharedPreferences("launcher_preferences", Context.MODE_PRIVATE)
				.getBoolean("show_rating_prompt_dialog", true));
	}
}
