/*
 * Launcher home menu shown as a grid of six items. onCreate builds one map per item from the
 * default title and icon arrays and binds them through MenuAdapter. onItemClick starts the screen
 * matching the tapped position and then closes the dialog. Taps on the outer layout and the Menu
 * or Back key also close it, and show adds an enter animation. MenuAdapter shows a prompt badge on
 * the theme item until it is opened, and on the settings item while Prefs reports a pending
 * prompt.
 */
package com.weldator.iosapp.kulauncher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.weldator.iosapp.kulauncher.activity.ChooserForWpActivity;
import com.weldator.iosapp.kulauncher.activity.EffectActivity;
import com.weldator.iosapp.kulauncher.activity.SettingsActivity4Launcher;
import com.weldator.themestore.activity.ThemeActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home Menu对话框
 * 
 */
public final class WorkspaceMenuDialog extends BaseMenuDialog implements
		AdapterView.OnItemClickListener {

	private GridView menuGrid;// 父容器
	private Context context;

	private List<Map<String, Object>> menuItems;// 条目数据结构
	private final String imageKey = "imageKey";
	private final String textKey = "textKey";
	private MenuAdapter menuAdapter;
	/**
	 * Parallel to iconIdsDefault: index i pairs a title with an icon. The order fixes the
	 * positions that onItemClick and MenuAdapter test.
	 */
	private int[] titleIdsDefault = { R.string.wallpapers, R.string.effect,
			R.string.theme, R.string.rate_me, R.string.sys_setting,
			R.string.mysettings };

	private int[] iconIdsDefault = { R.drawable.menu_item_wallpaper_selector,
			R.drawable.menu_item_effect_selector,
			R.drawable.menu_item_theme_selector,
			R.drawable.menu_item_rate_me_selector,
			R.drawable.menu_item_setting_selector,
			R.drawable.menu_item_mysettings_selector };

	private int[] titleIdsWithGesture = { R.string.wallpapers,
			R.string.effect, R.string.gesture_setting, R.string.rate_me,
			R.string.sys_setting, R.string.mysettings };
	private int[] iconIdsWithGesture = {
			R.drawable.menu_item_wallpaper_selector,
			R.drawable.menu_item_effect_selector,
			R.drawable.menu_item_gesture_selector,// gesture setting icon
			R.drawable.menu_item_rate_me_selector,
			R.drawable.menu_item_setting_selector,
			R.drawable.menu_item_mysettings_selector };

	/**
	 * The byte argument only gives this constructor a separate signature; it passes the menu theme
	 * to the base dialog.
	 */
	private WorkspaceMenuDialog(Context context, byte b) {
		// 指定菜单Theme
		super(context, R.style.Theme_MenuDialog);
		this.context = context;
	}

	public WorkspaceMenuDialog(Context context) {
		this(context, (byte) 0);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置布局
		setContentView(R.layout.workspace_menu_layout);

		menuGrid = (GridView) findViewById(R.id.menu_gridview);

		// 初始化界面数据结构
		menuItems = new ArrayList();
		// Bounded by the title array, so the icon array must be at least as long.
		for (int i = 0; i < titleIdsDefault.length; i++) {
			Map<String, Object> map = new HashMap();
			map.put(imageKey, iconIdsDefault[i]);
			map.put(textKey, context.getResources().getString(
					titleIdsDefault[i]));
			menuItems.add(map);
		}
		// 设置adapter
		menuAdapter = new MenuAdapter(context, menuItems, // 数据结构中可读Key
				new String[] { imageKey, textKey },
				// 对应的布局中id，对应的哪些组件
				new int[] { R.id.item_image, R.id.item_text });

		// 设置Adapter
		menuGrid.setAdapter(menuAdapter);
		menuGrid.setOnItemClickListener(this);

		// 设置最外层监听，用于消除menu，点击最外层时关闭menu
		findViewById(R.id.menu_layout).setOnClickListener(
				new MenuDismissClickListener(this));
		setOnKeyListener(new MenuKeyListener(this));
	}

	public void show() {
		super.show();
		// 设置gridview弹出显示动画
		LayoutAnimationController anim = AnimationUtils.loadLayoutAnimation(context,
				R.anim.gridview_enter_anim);
		menuGrid.setLayoutAnimation(anim);
	}

	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Positions follow titleIdsDefault: wallpapers, effect, theme, rate, system settings, then
		// launcher settings.
		switch (position) {
		case 0:
			// 跳转到壁纸选择
			Intent intent = new Intent(context, ChooserForWpActivity.class);
			intent.putExtra("key_start_choose_wp_from",
					"val_from_menu");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The cast below requires the dialog's context to be an Activity, here and in cases 1,
			// 2 and 5.
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(
					R.anim.slide_in_from_right_to_left,
					R.anim.slide_out_from_right_to_left);
			break;
		case 1:
			// 跳转到过渡效果选择界面
			Intent intentEffect = new Intent(context, EffectActivity.class);
			intentEffect.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentEffect.putExtra("key_effect_from",
					"val_from_menu");
			context.startActivity(intentEffect);
			((Activity) context).overridePendingTransition(
					R.anim.slide_in_from_right_to_left,
					R.anim.slide_out_from_right_to_left);
			break;
		case 2:
			// 跳转到主题商店
			Prefs.putBoolean(context, "conf_prompt_theme", false);
			Intent themeIntent = new Intent(context, ThemeActivity.class);
			themeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(themeIntent);
			((Activity) context).overridePendingTransition(
					R.anim.slide_in_from_right_to_left,
					R.anim.slide_out_from_right_to_left);
			break;
		case 3:
			// 跳转到market
			Uri uri = Uri.parse("market://details?" + // 包含market id（package
														// name）的link
					"id=" + context.getPackageName());
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Devices with no app for market links end up in the toast instead of a crash.
			try {
				context.startActivity(marketIntent);
			} catch (ActivityNotFoundException e) {
				// 没找到market
				Toast.makeText(context, "Sorry,Not able to open!",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 4:
			// 跳转到系统设置界面
			Intent settingsIntent = new Intent(Settings.ACTION_SETTINGS);
			settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			context.startActivity(settingsIntent);
			// Reports an analytics event for opening system settings.
			MobclickAgent.onEvent(context, "m_sys_settings");
			break;
		case 5:
			// 跳转到设置界面
			Intent intentSettings = new Intent(context,
					SettingsActivity4Launcher.class);
			intentSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentSettings.putExtra("go_ms_from",
					"from_menu");
			context.startActivity(intentSettings);
			((Activity) context).overridePendingTransition(
					R.anim.slide_in_from_right_to_left,
					R.anim.slide_out_from_right_to_left);
			break;
		default:
			break;
		}

		// Runs for every position, including the default branch, so any tap closes the menu.
		dismiss();
	}

	private final class MenuAdapter extends SimpleAdapter {

		public MenuAdapter(Context context,
				List<? extends Map<String, ?>> data, String[] from, int[] to) {
			super(context, data, R.layout.menu_item, from, to);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View contentView = super.getView(position, convertView, parent);

			// The theme flag defaults to true, so its badge shows until the theme item has been
			// opened once.
			boolean showPrompt = ((position == 5 && Prefs.hasSettingsPrompt(context)) || (position == 2 && Prefs
					.getBoolean(context, "conf_prompt_theme", true)));

			contentView.findViewById(R.id.item_prompt).setVisibility(
					showPrompt ? View.VISIBLE : View.GONE);
			return contentView;
		}

	}

}
