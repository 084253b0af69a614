/*
 * Settings screen for the charging-locker switch and the notification style. The switch state
 * lives in the boolean preference conf_charge_locker_toggle. It is loaded in onResume and written
 * on each change, but on legacy SDKs it is never loaded and never stored as true. A click opens a
 * ChoiceDialog listing the notification styles. The chosen index is saved to
 * conf_notification_style, and a restart broadcast is sent only when it differs from the stored
 * style.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weldator.common.activity.BaseActivity;
import com.weldator.common.view.CommonItemLayout;
import com.weldator.common.view.CommonTitleBar;
import com.weldator.iosapp.kulauncher.LauncherApplication;
import com.weldator.iosapp.kulauncher.Prefs;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.dialog.ChoiceDialog;

public class ChargeSettingsActivity extends BaseActivity implements View.OnClickListener,
        CommonItemLayout.OnCheckedChangeListener, ChoiceDialog.ChoiceListener{
    private CommonTitleBar titleBar;
    private CommonItemLayout toggleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_setting_activity);
        titleBar = commonTitleBar;
        titleBar.setTitleText(R.string.charge_locker_setting);
        toggleItem = (CommonItemLayout) findViewById(R.id.charge_locker_toggle);
        toggleItem.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!LauncherApplication.isLegacySdk()) {
            final boolean switchOn =
                    !LauncherApplication.isLegacySdk() && Prefs.getBoolean(this, "conf_charge_locker_toggle", false);
            toggleItem.setChecked(switchOn);
        }
    }

    @Override
    public void onCheckedChanged(CommonItemLayout item, boolean isChecked) {
        // The stored value is forced to false on legacy SDKs, so even a checked switch records off
        // there.
        Prefs.putBoolean(this, "conf_charge_locker_toggle", isChecked && !LauncherApplication.isLegacySdk());
    }

    @Override
    public void onClick(View v) {
        int style = Prefs.getInt(this, "conf_notification_style",
                0);
        // Passes the stored style, default 0, as the current choice, and this activity as the
        // ChoiceListener that receives onStyleSelected.
        new ChoiceDialog(this, getString(R.string.notify_setting_style), style,
                getResources().getStringArray(R.array.all_notify_style),
                4, this).show();
    }

    // 通知状态样式回调
    @Override
    public final void onStyleSelected(int type, int which) {
        int oldStyle = Prefs.getInt(this, "conf_notification_style",
                0);
        // Reselecting the style already stored writes nothing and sends no broadcast.
        if (oldStyle != which) {
            Prefs.putInt(this, "conf_notification_style", which);
            // 发送广播，重启通知状态
            sendBroadcast(new Intent("com_weldator_action_restart_notification"));
        }
    }
}
