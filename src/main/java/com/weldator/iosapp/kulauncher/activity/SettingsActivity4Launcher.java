/*
 * Builds the launcher's settings screen. onCreate finds each row and wires it to this activity as
 * a click or toggle listener, then starts the optional ad load and the rating prompt; onResume
 * reloads every toggle from stored preferences each time the screen returns. Clicks go to onClick,
 * which opens sub-screens, external apps or store pages. Toggles go to onCheckedChanged, which
 * writes preferences, broadcasts changes inside this package or switches the default home app.
 * Pick-list dialogs report back through onStyleSelected, using the style code they were opened
 * with (4, 5 or 7).
 */
package com.weldator.iosapp.kulauncher.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.weldator.common.activity.TitleBarActivity;
import com.weldator.common.view.CommonItemLayout;
import com.weldator.common.view.CommonTitleBar;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.LauncherApplication;
import com.weldator.iosapp.kulauncher.MockHome;
import com.weldator.iosapp.kulauncher.Prefs;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.UpdateChecker;
import com.weldator.iosapp.kulauncher.config.LauncherFlags;
import com.weldator.iosapp.kulauncher.dialog.ChoiceDialog;
import com.weldator.iosapp.kulauncher.dialog.ConfirmDialog;
import com.weldator.iosapp.kulauncher.customitem.ClockConfig;
import com.weldator.iosapp.kulauncher.utilities.Util;
import com.weldator.themestore.activity.ThemeActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateListener;
import com.umobi.android.ad.CurtainAd;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance handles row clicks, toggle changes and ChoiceDialog results; each handler tells the
 * rows apart by comparing the view against the fields below.
 */
public class SettingsActivity4Launcher extends TitleBarActivity implements
		View.OnClickListener, CommonItemLayout.OnCheckedChangeListener,
		ChoiceDialog.ChoiceListener {

	private CommonTitleBar titleBar;
	private CommonItemLayout preferLauncherLayout;
	private CommonItemLayout notificationLayout;
	private CommonItemLayout chargeLayout;
	private CommonItemLayout negativeLayout;
	private CommonItemLayout entryAnimationLayout;
	private CommonItemLayout lockscreenLayout;
	private CommonItemLayout iconSwingLayout;
	private CommonItemLayout gravityEffectLayout;
	private CommonItemLayout noticeLayout;
	private CommonItemLayout noticeColorLayout;
	private CommonItemLayout gestureLayout;
	CommonItemLayout iphone6sStyleLayout;
	private CommonItemLayout titleShadowLayout;
	private CommonItemLayout secondHandLayout;
	private CommonItemLayout wallpaperLayout;
	private CommonItemLayout effectLayout;
	private CommonItemLayout ucWallLayout;
	private CommonItemLayout backupLayout;
	private CommonItemLayout titleColorLayout;
	private CommonItemLayout themeLayout;
	private CommonItemLayout livePaperLayout;
	private CommonItemLayout feedbackLayout;
	private CommonItemLayout uninstallHelperLayout;
	private CommonItemLayout iconSizeLayout;
	private CommonItemLayout uninstallLayout;
	private CommonItemLayout badgeAppLayout;
	Dialog progressDialog;
	private View checkUpdateView;
	private View newTagView;
	private View httpTextView;
	Context appContext;
	private TextView versionText;
	/**
	 * Overwritten on every getVersionName call.
	 */
	private String versionName;
	private Button helpButton;
	private View rateButtonView;
	private TextView rateText;
	TextView adText;
	/**
	 * Created only in onCreate and only when the live Home has ads enabled; otherwise it stays
	 * null.
	 */
	Handler handler;
	String adContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used for preference writes, broadcasts and the live-wallpaper store launch; that launch
		// adds FLAG_ACTIVITY_NEW_TASK because it starts from this non-activity context.
		appContext = getApplicationContext();
		setContentView(R.layout.launcher_settings_main);
		// commonTitleBar is inherited from TitleBarActivity.
		titleBar = commonTitleBar;
		titleBar.setLeftText(R.string.back_to_launcher);
		titleBar.setTitleText(R.string.mysettings);

		preferLauncherLayout = (CommonItemLayout) findViewById(R.id.prefer_launcher_layout);
		preferLauncherLayout.setOnCheckedChangeListener(this);

		notificationLayout = (CommonItemLayout) findViewById(R.id.notifition_layout);
		notificationLayout.setOnClickListener(this);

		chargeLayout = (CommonItemLayout) findViewById(R.id.charge_layout);
		chargeLayout.setOnClickListener(this);

		negativeLayout = (CommonItemLayout) findViewById(R.id.negative_layout);
		negativeLayout.setOnClickListener(this);

		lockscreenLayout = (CommonItemLayout) findViewById(R.id.lockscreen_settings_layout);
		lockscreenLayout.setOnClickListener(this);

		gestureLayout = (CommonItemLayout) findViewById(R.id.gesture_setting_layout);
		gestureLayout.setOnClickListener(this);

		entryAnimationLayout = (CommonItemLayout) findViewById(R.id.entry_animation_layout);
		entryAnimationLayout.setOnCheckedChangeListener(this);
		iphone6sStyleLayout = (CommonItemLayout) findViewById(R.id.is_iphone6s_style_layout);
		iphone6sStyleLayout.setOnCheckedChangeListener(this);

		badgeAppLayout = (CommonItemLayout) findViewById(R.id.badge_app_layout);
		badgeAppLayout.setOnClickListener(this);

		secondHandLayout = (CommonItemLayout) findViewById(R.id.second_hand_layout);
		secondHandLayout.setOnCheckedChangeListener(this);

		iconSwingLayout = (CommonItemLayout) findViewById(R.id.icon_swing_layout);
		iconSwingLayout.setOnClickListener(this);

		gravityEffectLayout = (CommonItemLayout) findViewById(R.id.gravity_effect_layout);
		gravityEffectLayout.setOnCheckedChangeListener(this);

		noticeLayout = (CommonItemLayout) findViewById(R.id.notice_layout);
		noticeLayout.setOnCheckedChangeListener(this);
		noticeColorLayout = (CommonItemLayout) findViewById(R.id.notice_color_layout);
		noticeColorLayout.setOnClickListener(this);

		titleShadowLayout = (CommonItemLayout) findViewById(R.id.title_shadow_layout);
		titleShadowLayout.setOnCheckedChangeListener(this);

		effectLayout = (CommonItemLayout) findViewById(R.id.effect_layout);
		effectLayout.setOnClickListener(this);

		themeLayout = (CommonItemLayout) findViewById(R.id.theme_layout);
		themeLayout.setOnClickListener(this);
		wallpaperLayout = (CommonItemLayout) findViewById(R.id.wallpaper_layout);
		wallpaperLayout.setOnClickListener(this);
		iconSizeLayout = (CommonItemLayout) findViewById(R.id.iconsize_layout);
		iconSizeLayout.setOnClickListener(this);

		feedbackLayout = (CommonItemLayout) findViewById(R.id.feedback_layout);
		feedbackLayout.setOnClickListener(this);

		livePaperLayout = (CommonItemLayout) findViewById(R.id.livepaper_layout);
		livePaperLayout.setOnClickListener(this);
		titleColorLayout = (CommonItemLayout) findViewById(R.id.title_color_layout);
		titleColorLayout.setOnClickListener(this);
		ucWallLayout = (CommonItemLayout) findViewById(R.id.ucwall_layout);
		ucWallLayout.setOnClickListener(this);
		uninstallHelperLayout = (CommonItemLayout) findViewById(R.id.uninstall_helper_layout);
		uninstallHelperLayout.setTitleTextColer(Color.RED);// red
		uninstallHelperLayout.setSubTitleColer(Color.RED);
		uninstallHelperLayout.setOnClickListener(this);

		backupLayout = (CommonItemLayout) findViewById(R.id.backup_setting_layout);
		backupLayout.setOnClickListener(this);

		uninstallLayout = (CommonItemLayout) findViewById(R.id.uninstall_layout);
		uninstallLayout.setOnClickListener(this);

		checkUpdateView = findViewById(R.id.mysettings_check_update);
		checkUpdateView.setOnClickListener(this);

		rateButtonView = findViewById(R.id.rate_btn);
		rateButtonView.setOnClickListener(this);
		rateText = (TextView) findViewById(R.id.rate_text);
		rateText.getPaint().setFakeBoldText(true);

		httpTextView = findViewById(R.id.http_text);
		httpTextView.setOnClickListener(this);

		newTagView = findViewById(R.id.mysettings_new_tag);
		// This tag is hidden again as soon as the user taps the update check row in onClick.
		newTagView.setVisibility(Prefs.shouldShowNewTag(appContext) ? View.VISIBLE
				: View.INVISIBLE);

		versionText = (TextView) findViewById(R.id.cur_vn);
		versionText.setText(getResources().getString(R.string.current_version_str, getVersionName()));
		
		helpButton = (Button) findViewById(R.id.help);
		helpButton.setOnClickListener(this);

		// hide the notice settings
		noticeLayout.setVisibility(View.GONE);

		noticeColorLayout.setVisibility(View.GONE);

		adText = (TextView) findViewById(R.id.ad);
		
		Home home = LauncherApplication.getInstance().getHome();
		if (home != null && home.adEnabled) {
			// A Handler built here on the UI thread is bound to the main looper, while
			// AdLoadRunnable runs on its own thread.
			handler = new Handler();
			new Thread(new AdLoadRunnable(this)).start();
		}
		iconSwingLayout.setPrimeVisible(View.GONE);
		gravityEffectLayout.setPrimeVisible(View.GONE);
		
		 // The receiver field is set when the object is constructed, so it already exists here;
		 // onDestroy unregisters it.
		 IntentFilter filter = new IntentFilter("com.weldator.iosapp.AdminStatusChanger");
		 registerReceiver(adminStatusReceiver, filter);
		 
		 if (!LauncherFlags.noRatingPrompt) {
		 // A stored time of 0 means no time was ever saved. In that case the time is seeded as now
		 // minus 7 days plus 3 days, which is now minus 4 days, so the 7-day check below first
		 // passes three days after the first launch.
		 if (getLastRatingTime(this) <= 0) {
		 saveRatingTime(this, System.currentTimeMillis() - 7*24*3600000 +
		 3*24*3600000);
		 }
		
		 long lastRatingTime = getLastRatingTime(this);
		 long curTime = System.currentTimeMillis();
		 // The prompt shows only when it has not been switched off by clearRatingPrompt, a time is
		 // stored, and at least 7 days (604,800,000 ms) have passed. Saving the current time
		 // afterwards makes the next prompt wait another 7 days.
		 if
		 (getPreferences(this).getBoolean("show_rating_prompt_dialog", true)
		 && lastRatingTime > 0
		 && (curTime - lastRatingTime) >= 7l*24*3600000) {
		 new RatingPromptDialog(this).show();
		 saveRatingTime(this, curTime);
		 }
		 }
	}

	/**
	 * Home's automatic iPhone 6s style; false while no Home is alive (settings restored alone).
	 */
	private boolean defaultIphone6sStyle() {
		Home home = LauncherApplication.getInstance().getHome();
		return home != null && home.metrics.useIphone6sStyle;
	}

	private String getVersionName() {
		try {
			// Reads this package's own version name; the "1.0" fallback is used if the lookup
			// fails.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "1.0";
		}
		return versionName;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the onResume call so the analytics session covers exactly the time this
		// screen is visible.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Read live from the system every time, because the default home app can change while the
		// user is away from this screen.
		preferLauncherLayout.setChecked(Util.isDefaultLauncher(this));
		entryAnimationLayout.setChecked(Prefs.getBoolean(this,
				"key_entry_animation_enable", true));
		iconSwingLayout.setChecked(Prefs.getBoolean(this,
				"key_swing_effect_enable", false));
		gravityEffectLayout.setChecked(Prefs.getBoolean(this,
				"key_y_rotate_effect_enable", false));
		iconSwingLayout.setChecked(Prefs.getBoolean(this,
				"key_swing_effect_enable", false));
		gravityEffectLayout.setChecked(Prefs.getBoolean(this,
				"key_y_rotate_effect_enable", false));
		// If the preference was never stored, the checkbox falls back to the style the running
		// Home computed, or false when no Home exists.
		iphone6sStyleLayout.setChecked(Prefs
				.getBoolean(this, "key_is_iphone6s_style_enable", defaultIphone6sStyle()));
		// On legacy SDKs the notification row is left in its layout state.
		if (!LauncherApplication.isLegacySdk())
			notificationLayout.setChecked(Prefs.isNotificationEnabled(this));
		titleShadowLayout.setChecked(Prefs.getBoolean(this, "conf_title_shadow",
				false));
		secondHandLayout.setChecked(Prefs.getBoolean(this, "clock_draw_second", true));
		// These rows are hidden on every resume whatever the flags say; hideExtras additionally
		// hides the website link and its divider.
		iconSwingLayout.setVisibility(View.GONE);
		gravityEffectLayout.setVisibility(View.GONE);
		findViewById(R.id.ucwall_layout).setVisibility(View.GONE);
		if (LauncherFlags.hideExtras) {
			iconSwingLayout.setVisibility(View.GONE);
			gravityEffectLayout.setVisibility(View.GONE);
			httpTextView.setVisibility(View.GONE);
			findViewById(R.id.http_text_divider).setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// Unmatched views, and the uninstall-helper row, fall through without any effect.
		if (v == wallpaperLayout) {
			Intent intent = new Intent(SettingsActivity4Launcher.this,
					ChooserForWpActivity.class);
			// The extra tells the chooser that it was opened from this settings screen.
			intent.putExtra("key_start_choose_wp_from",
					"val_from_msettings");
			startActivity(intent);
		} else if (v == notificationLayout) {
			Intent i = new Intent(this, NotificationSettingsActivity.class);
			startActivity(i);
		} else if (v == chargeLayout) {
			Intent i = new Intent(this, ChargeSettingsActivity.class);
			startActivity(i);
		} else if (v == negativeLayout) {
			Intent i = new Intent(this, NegativeSettingsActivity.class);
			startActivity(i);
		} 
		else if (v == effectLayout) {
			Intent i = new Intent(this, EffectActivity.class);
			i.putExtra("key_effect_from",
					"val_from_msettings");
			startActivity(i);
		} else if (v == checkUpdateView) {
			// Tapping the row clears the new-version marker before the check even starts.
			newTagView.setVisibility(View.INVISIBLE);
			final String message = getResources().getString(R.string.message_plz_wait);

			progressDialog = new ProgressDialog(this);
			// The user can dismiss the dialog by touching outside it; the check itself keeps
			// running.
			progressDialog.setCanceledOnTouchOutside(true);
			((ProgressDialog) progressDialog).setMessage(message);
			progressDialog.show();
			// Forces an update check whose result goes to updateListener, an UpdateCheckListener
			// built with this activity.
			UpdateChecker.forceUpdate(this, updateListener);
			MobclickAgent.onEvent(SettingsActivity4Launcher.this,
					"ms_check_update");
		} else if (v == feedbackLayout) {
			// Opens the feedback screen with the same slide-in transition used for the badge
			// settings screen.
			FeedbackAgent agent = new FeedbackAgent(this);
			agent.startFeedbackActivity();
			overridePendingTransition(R.anim.slide_in_from_right_to_left,
					R.anim.slide_out_from_right_to_left);
		} else if (v == lockscreenLayout) {
			// open the lock screen app's settings, or its store page when it is not installed
			String pkNote8Lockscreen = "com.note8.lockscreen.samsunggalaxy";
			// When the lock screen app is installed, its settings activity is started by explicit
			// component with NEW_TASK and CLEAR_TOP; a failure is only printed.
			if (isPackageInstalled(pkNote8Lockscreen)) {
				String settingsClassName = "com.weldator.iosapp.lockscreen.SettingsActivity";
				ComponentName component = new ComponentName(pkNote8Lockscreen,
						settingsClassName);
				try {
					Intent settingActivity = new Intent();
					settingActivity.setComponent(component);
					settingActivity
							.setFlags(
									Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(settingActivity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Without the lock screen app, the store app is used if present; otherwise a web
				// details page is opened through ACTION_VIEW.
				if (Util.isAppInstalled(this, "com.android.vending")) {
					Util.openInPlayStore(this, pkNote8Lockscreen, null);
				} else {
					Intent intent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="
									+ pkNote8Lockscreen));
					startActivity(intent);
				}
			}
		} else if (v == uninstallHelperLayout) {

		} else if (v == themeLayout) {
			Intent i = new Intent(this, ThemeActivity.class);

			// ThemeActivity is started in a new task, with CLEAR_TOP removing any activities above
			// an existing instance.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(i);
		}else if (v == gestureLayout) {
			Intent gestureSettingIntent = new Intent(this, GestureSettingActivity.class);
			startActivity(gestureSettingIntent);
			MobclickAgent.onEvent(this, "go_gesture_setting");
		} else if (v == livePaperLayout) {

			// Same pattern as the lock screen row: launch the installed app's main activity,
			// otherwise open its market page. Here both failures are ignored silently.
			if (Util.isAppInstalled(this, "com.weldator.fish3d")) {
				String mainClassName = "com.weldator.fish3d.MainActivity";
				ComponentName component = new ComponentName(
						"com.weldator.fish3d", mainClassName);
				try {
					Intent settingActivity = new Intent();
					settingActivity.setComponent(component);
					startActivity(settingActivity);
				} catch (Exception e) {
				}
			} else {
				Uri uri = Uri
						.parse("market://details?id=com.weldator.fish3d");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					appContext.startActivity(intent);
				} catch (ActivityNotFoundException anfe) {
				}
			}
			MobclickAgent.onEvent(SettingsActivity4Launcher.this,
					"go_live_wallpaper_dialog");
		} else if (v == uninstallLayout) {
			// ACTION_DELETE with this app's own package URI asks the system to uninstall this
			// launcher; the screen finishes right away.
			Uri packageUri = Uri.parse("package:" + getPackageName());
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,
					packageUri);
			startActivity(uninstallIntent);
			finish();
			MobclickAgent.onEvent(SettingsActivity4Launcher.this,
					"use_settings_uninstall");
		} else if (v == noticeColorLayout) {
			// Stored colour to list index: red gives 0 and blue gives 2. Anything else, including
			// the green default, gives 1. The 7 passed below is the style code that
			// onStyleSelected receives.
			int value = Prefs.getInt(this, "conf_notice_color", Color.GREEN);
			int choice;
			if (value == Color.RED) {
				choice = 0;
			} else if (value == Color.BLUE) {
				choice = 2;
			} else {
				choice = 1;
			}
			Dialog dialog = new ChoiceDialog(this,
					getString(R.string.notice_color), choice, getResources()
							.getStringArray(R.array.all_notice_color),
					7, this);
			dialog.show();
		} else if (v == badgeAppLayout) {
			startActivity(new Intent(this, BadgeAppSettingsActivity.class));
			overridePendingTransition(R.anim.slide_in_from_right_to_left,
					R.anim.slide_out_from_right_to_left);
		} else if (v == iconSizeLayout) {
			// The stored value is the list index itself, 1 when unset. The dialog reports back
			// with style code 4.
			int value = Prefs.getInt(this, "conf_icon_size", 1);
			Dialog dialog = new ChoiceDialog(this, getString(R.string.iconsize),
					value, getResources().getStringArray(R.array.all_icon_size),
					4, this);
			dialog.show();
		} else if (v == titleColorLayout) {
			// White maps to index 0 and any other stored colour maps to 1. The dialog reports back
			// with style code 5.
			int value = Prefs.getInt(this, "conf_title_color", Color.WHITE);
			int choice = 0;
			if (value == Color.WHITE) {
				choice = 0;
			} else {
				choice = 1;
			}
			Dialog dialog = new ChoiceDialog(this,
					getString(R.string.titlecolor), choice, getResources()
							.getStringArray(R.array.all_title_color),
					5, this);
			dialog.show();
		} else if (v == backupLayout) {
			startActivity(new Intent(this, BackupActivity.class));
			MobclickAgent.onEvent(SettingsActivity4Launcher.this,
					"go_backup_setting");
		} else if (v == ucWallLayout) {
			MobclickAgent
					.onEvent(SettingsActivity4Launcher.this, "uc_recommend",
							"from_settings");
			CurtainAd.quickShow(SettingsActivity4Launcher.this,
					"YOUR_CURTAIN_AD_ID");
		}
		// rate button
		else if (v == rateButtonView) {
			// Opens this package's market page; if no app handles the market URI, a toast is shown
			// instead.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				Toast.makeText(this, "Sorry,Not able to open!",
						Toast.LENGTH_SHORT).show();
			}
			MobclickAgent.onEvent(this, "ms_rate_us");
		} else if (v == httpTextView) {
			Uri uri = Uri.parse("https://social.example/pages/home-screen-app?ref=hl");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A missing browser is ignored, but the analytics event below is still sent.
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
			}
			MobclickAgent.onEvent(this, "ms_one_launcher_website");
		} else if (v == helpButton) {
			startActivity(new Intent(this, QuestionHelpActivity.class));
		}
	}

	@Override
	public final void onCheckedChanged(CommonItemLayout v, boolean isChecked) {
		// Checking the row makes this app the default launcher, if it is not already; unchecking
		// gives up that role. Both paths finish this screen.
		if (v == preferLauncherLayout) {
			if (isChecked) {
				if (!Util.isDefaultLauncher(this)) {
					List<IntentFilter> filters = new ArrayList<IntentFilter>();
					List<ComponentName> activities = new ArrayList<ComponentName>();
					PackageManager packageManager = getPackageManager();
					// getPreferredActivities fills the two lists in parallel, so filters.get(i) is
					// the filter belonging to activities.get(i). The first filter with MAIN, HOME
					// and DEFAULT marks the currently preferred home app.
					packageManager.getPreferredActivities(filters, activities,
							null);
					ComponentName cn = null;

					for (int i = 0; i < activities.size(); i++) {
						IntentFilter filter = filters.get(i);
						if (filter.hasAction(Intent.ACTION_MAIN)
								&& filter.hasCategory(Intent.CATEGORY_HOME)
								&& filter
										.hasCategory(Intent.CATEGORY_DEFAULT)) {
							cn = activities.get(i);
							break;
						}
					}
					// When another home app is preferred, MockHome is enabled only while the home
					// intent is started, then returned to its default state. DONT_KILL_APP keeps
					// this process alive while its own component changes. The settings screen is
					// then started again on top.
					if (cn != null) {
						ComponentName mockHome = new ComponentName(this,
								MockHome.class);
						packageManager.setComponentEnabledSetting(mockHome,
								PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
								PackageManager.DONT_KILL_APP);

						Intent selector = new Intent(Intent.ACTION_MAIN);
						selector.addCategory(Intent.CATEGORY_HOME);
						selector.addCategory(Intent.CATEGORY_DEFAULT);
						startActivity(selector);

						packageManager.setComponentEnabledSetting(mockHome,
								PackageManager.COMPONENT_ENABLED_STATE_DEFAULT,
								PackageManager.DONT_KILL_APP);
						startActivity(new Intent(this,
								SettingsActivity4Launcher.class));
					} else {
						// With no preferred home, the platform's resolver activity is started
						// directly. If that fails, a generic chooser for home intents is shown
						// instead.
						Intent intent = new Intent(Intent.ACTION_MAIN);
						intent.addCategory(Intent.CATEGORY_HOME);
						intent.setComponent(new ComponentName("android",
								"com.android.internal.app.ResolverActivity"));
						try {
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
							Intent i = Intent.createChooser(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), "Choose Home").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
						}
					}
					finish();
					MobclickAgent.onEvent(SettingsActivity4Launcher.this,
							"ms_set_default_launcher");
				}
			} else {
				// Clears every preferred-activity entry for this package, so it stops being the
				// default home app. The home picker is then shown, with the same chooser fallback
				// as above.
				getPackageManager().clearPackagePreferredActivities(
						getPackageName());
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setComponent(new ComponentName("android",
						"com.android.internal.app.ResolverActivity"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Intent i = Intent.createChooser(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), "Choose Home").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
				finish();
				MobclickAgent.onEvent(SettingsActivity4Launcher.this,
						"set_not_default_launcher");
			}
		} else if (v == entryAnimationLayout) {
			Prefs.putBoolean(appContext, "key_entry_animation_enable", isChecked);
		} else if (v == iconSwingLayout) {
			Prefs.putBoolean(appContext, "key_swing_effect_enable", isChecked);
		} else if (v == gravityEffectLayout) {
			Prefs.putBoolean(appContext, "key_y_rotate_effect_enable", isChecked);
		} else if (v == iphone6sStyleLayout) {
			// The current value is the stored one, or the Home default when unset. The confirm
			// dialog appears only when the toggle differs from it. Its listener receives both the
			// new and the old value; nothing is written here.
			boolean defaultValue = Prefs
					.getBoolean(this, "key_is_iphone6s_style_enable", defaultIphone6sStyle());
			if (defaultValue != isChecked) {
				final ConfirmDialog dialog = new ConfirmDialog(this,
						getString(R.string.iphone6s_style_settings),
						getString(R.string.iphone6s_style_settings_text));
				dialog.listener = new Iphone6sStyleConfirmListener(this, isChecked, defaultValue);
				dialog.show();
			}
		} else if (v == noticeLayout) {
		} else if (v == titleShadowLayout) {
			// Writes and broadcasts only on a real change. setPackage limits the broadcast to
			// receivers in this package.
			boolean oldValue = PreferenceManager.getDefaultSharedPreferences(
					this).getBoolean("conf_title_shadow", false);
			if (oldValue != isChecked) {
				Prefs.putBoolean(this, "conf_title_shadow", isChecked);
				appContext.sendBroadcast(new Intent(
						"com_weldator_action_change_title_shadow").setPackage(getPackageName()));
				finish();
			}
		} else if (v == secondHandLayout) {
			// The old value defaults to false, so enabling the second hand for the first time
			// always shows the toast.
			boolean oldValue = Prefs.getBoolean(this, "clock_draw_second", false);
			Prefs.putBoolean(this, "clock_draw_second", isChecked);
			if (isChecked) {
				// ClockConfig.updateIntervalMs is a static field shared across the process: 1000
				// ms with the second hand on, 60000 ms with it off.
				ClockConfig.updateIntervalMs = 1000;
				if (isChecked != oldValue) {
					Toast.makeText(this, R.string.display_second_hand_info,
							Toast.LENGTH_LONG).show();
				}
			} else {
				ClockConfig.updateIntervalMs = 60000;
			}
		}
	}

	/**
	 * Field initializers run when the object is constructed, before onCreate, so both listeners
	 * exist by the time onCreate and onClick use them.
	 */
	private UmengUpdateListener updateListener = new UpdateCheckListener(this);

	private BroadcastReceiver adminStatusReceiver = new AdminStatusReceiver(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered, and that exception is
		// swallowed here.
		try {
			unregisterReceiver(adminStatusReceiver);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If the current live wallpaper belongs to this package, the event is tagged with the
		// request code. If no live wallpaper is set, a different event is logged. A live wallpaper
		// from another package logs nothing.
		WallpaperInfo info = WallpaperManager.getInstance(this)
				.getWallpaperInfo();
		if (info != null) {
			if (info.getPackageName().equals(getPackageName()))
				MobclickAgent.onEvent(SettingsActivity4Launcher.this,
						"set_live_wallpaper", String.valueOf(requestCode));
		} else {
			MobclickAgent.onEvent(SettingsActivity4Launcher.this,
					"choose_live_wallpaper");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onStyleSelected(int style, int option) {
		// The style codes match those passed to ChoiceDialog in onClick: 4 is icon size, 5 is
		// title colour and 7 is notice colour. Other codes are ignored.
		switch (style) {
		case 4:
			Prefs.putInt(this, "conf_icon_size", option);
			// The activity finishes before the broadcast, which goes out through the application
			// context.
			finish();
			Intent iconSizeIntent = new Intent("com_weldator_action_change_icon_size");
			iconSizeIntent.setPackage(getPackageName());
			appContext.sendBroadcast(iconSizeIntent);
			break;
		case 5:
			Prefs.putInt(this, "conf_title_color",
					option == 0 ? Color.WHITE : Color.BLACK);
			finish();
			Intent titleColorIntent = new Intent("com_weldator_action_change_title_color");
			titleColorIntent.setPackage(getPackageName());
			appContext.sendBroadcast(titleColorIntent);
			break;
		case 7:
			// Index 0 gives red and index 2 gives blue; any other index, including 1, stays green.
			// Unlike the other cases, this one neither finishes nor broadcasts.
			int color = Color.GREEN;
			if (option == 0) {
				color = Color.RED;
			} else if (option == 2) {
				color = Color.BLUE;
			}
			Prefs.putInt(this, "conf_notice_color", color);
			break;
		}
	}

	private static SharedPreferences getPreferences(Context context) {
		// The rating prompt keys live in this separate named preference file.
		return context.getApplicationContext().getSharedPreferences(
				"launcher_preferences",
				Context.MODE_PRIVATE);
	}

	/**
	 * Switches the prompt off for good; commit writes synchronously before returning.
	 */
	public static void clearRatingPrompt(Context context) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putBoolean("show_rating_prompt_dialog", false);
		editor.commit();
	}

	private static long getLastRatingTime(Context context) {
		// Returns 0 when no time was ever saved, which onCreate treats as the first run.
		return getPreferences(context).getLong("last_show_rating_prompt_dialog",
				0);
	}

	private static void saveRatingTime(Context context, long time) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putLong("last_show_rating_prompt_dialog", time);
		editor.commit();
	}
	
	/**
	 * Any exception from the lookup, such as an unknown package name, is reported as not
	 * installed.
	 */
	private boolean isPackageInstalled(String packageName) {
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
			if (packageInfo == null) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
