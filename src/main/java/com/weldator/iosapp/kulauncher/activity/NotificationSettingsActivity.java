/*
 * Settings screen that turns the launcher's notification on or off and picks its style. The toggle
 * handler saves the flag and enables or disables the style row. It then either starts
 * BackgroundService with the "startNotification" command or broadcasts a cancel action, and logs
 * an analytics event. Tapping the style row opens a ChoiceDialog preselected with the stored
 * style; onChoiceSelected saves a changed choice and broadcasts a restart action. onResume syncs
 * the toggle from Prefs, except on a legacy SDK, before setting whether the row is clickable.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weldator.common.activity.BaseActivity;
import com.weldator.common.view.CommonItemLayout;
import com.weldator.common.view.CommonTitleBar;
import com.weldator.iosapp.kulauncher.BackgroundService;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.LauncherApplication;
import com.weldator.iosapp.kulauncher.Prefs;
import com.weldator.iosapp.kulauncher.dialog.ChoiceDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class NotificationSettingsActivity extends BaseActivity implements View.OnClickListener, CommonItemLayout.OnCheckedChangeListener, ChoiceDialog.ChoiceListener
{
	private CommonTitleBar titleBar;
	
	private CommonItemLayout notificationToggle;
	private CommonItemLayout styleLayout; 
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_setting_activity);
        titleBar = commonTitleBar;
        titleBar.setTitleText( R.string.notify_setting );
		notificationToggle = (CommonItemLayout) findViewById(R.id.notifition_layout_toggle);
		notificationToggle.setOnCheckedChangeListener(this);
		
		styleLayout = (CommonItemLayout) findViewById(R.id.notify_setting_style_layout);
		styleLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (!LauncherApplication.isLegacySdk()) {
			notificationToggle.setChecked(Prefs.isNotificationEnabled(NotificationSettingsActivity.this));
		}
		// Runs after the sync so the style row follows the toggle's current state. On a legacy SDK
		// the toggle keeps whatever state it already had.
		styleLayout.setClickable(notificationToggle.isChecked());
	}
	
	@Override
	public void onClick(View v) 
	{
		// The view is not checked, because styleLayout is the only view registered with this
		// listener. A missing style defaults to 0.
		int curSelectItem = Prefs.getInt(this, "conf_notification_style", 0);
		ChoiceDialog choiceDialog = new ChoiceDialog(this, getString(R.string.notify_setting_style), curSelectItem,
				getResources().getStringArray(R.array.all_notify_style), 4, this);
		choiceDialog.show();
	}

	@Override
	public final void onChoiceSelected(int which, int select)
	{
		int oldStyle = Prefs.getInt(this, "conf_notification_style", 0);
		// which is ignored. Picking the stored style again, e.g. choosing 2 while 2 is saved,
		// neither writes nor broadcasts.
		if (oldStyle != select) 
		{
			Prefs.putInt(this, "conf_notification_style", select);
			Intent updateServiceIntent = new Intent("com_weldator_action_restart_notification");
			sendBroadcast(updateServiceIntent);
		}
	}

	@Override
	public final void onCheckedChanged(CommonItemLayout buttonView, boolean isChecked)
	{
		Prefs.setNotificationEnabled(this, isChecked);
		Map<String, String> map = new HashMap<String, String>();
		map.put("key_click_notification_from", "val_click_from_preference");
		String eventName = null;
		// The style row is only clickable while notifications are on, matching the rule applied in
		// onResume.
		if (isChecked) {
			styleLayout.setClickable(true);
			Intent service = (new Intent(NotificationSettingsActivity.this, BackgroundService.class)).setPackage(getPackageName()).putExtra("control", "startNotification");
			startService(service);
			eventName = "n_toggle_wanna_open";
		} else {
			styleLayout.setClickable(false);
			Intent cancelIntent = new Intent("com_weldator_action_cancel_notification")
				.putExtra("notification_command", 0)
				.setPackage(getPackageName());
			sendBroadcast(cancelIntent);
			eventName = "n_toggle_wanna_close";
		}
		// Both branches send the same source map, so only the event name tells turning on from
		// turning off.
		MobclickAgent.onEvent(this, eventName, map);
	}
}
