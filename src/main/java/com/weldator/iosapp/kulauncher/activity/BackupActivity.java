/*
 * Shows backup, restore and reset-to-default entries, and shows whether a backup file exists. At
 * creation, and whenever an ACTION_BACKUP_UPDATE broadcast arrives, getBackupStatus reads the
 * backup file for the current launcherMode and writes its text under the backup entry. When that
 * text equals the no_backup string, the restore entry is greyed out and made unclickable. Tapping
 * any entry opens a ConfirmDialog whose last argument tells the three requests apart. The receiver
 * is registered in onCreate and unregistered in onDestroy, so it lives only as long as the
 * activity.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.weldator.common.activity.BaseActivity;
import com.weldator.common.view.CommonSecondItemLayout;
import com.weldator.common.view.CommonTitleBar;
import com.weldator.iosapp.kulauncher.LauncherApplication;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.dialog.ConfirmDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 备份与还原页面，主要实现备份与还原的切换逻辑
 */
public class BackupActivity extends BaseActivity implements View.OnClickListener {
    private CommonTitleBar titleBar;
    private CommonSecondItemLayout defaultItem;
    /**
     * Read by updateReceiver as well as onCreate, so these views must be assigned before any
     * backup-update broadcast can be handled.
     */
    CommonSecondItemLayout backupItem;
    CommonSecondItemLayout restoreItem;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_activity);
        titleBar = commonTitleBar;
        titleBar.setTitleText(R.string.backup_setting);
        backupItem = (CommonSecondItemLayout) findViewById(R.id.data_backup_layout);
        backupItem.setOnClickListener(this);
        restoreItem = (CommonSecondItemLayout) findViewById(R.id.data_restroe_layout);
        restoreItem.setOnClickListener(this);
        defaultItem = (CommonSecondItemLayout) findViewById(R.id.data_default_layout);
        defaultItem.setOnClickListener(this);
        // Only an exact match with the no_backup text disables restore; a status made of the
        // recent_backup prefix plus a timestamp never matches, so restore stays enabled.
        String status = getBackupStatus();
        backupItem.setSubTitleText(status);
        if (status.equals(getResources().getString(R.string.no_backup))) {
            restoreItem.setClickable(false);
            restoreItem.setTitleTextColer(getResources().getColor(
                    R.color.mysettings_item_disable_textcolor));
            restoreItem.setSubTitleColer(getResources().getColor(
                    R.color.mysettings_item_disable_textcolor));
        }

        // Any broadcast carrying ConfirmDialog.ACTION_BACKUP_UPDATE re-runs the status check in
        // updateReceiver while this screen exists.
        IntentFilter filter = new IntentFilter(ConfirmDialog.ACTION_BACKUP_UPDATE);
        registerReceiver(updateReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the three stored items. The last constructor
        // argument is 0 for backup, 1 for restore and 2 for default, and each message has the app
        // name formatted into it.
        if (v == backupItem) {
            new ConfirmDialog(this, getString(R.string.data_backup),
                    getString(R.string.backup_text, getString(R.string.launcher_app_name)),
                    0).show();
        } else if (v == restoreItem) {
            new ConfirmDialog(this, getString(R.string.data_restroe),
                    getString(R.string.restore_text, getString(R.string.launcher_app_name)),
                    1).show();
        } else if (v == defaultItem) {
            new ConfirmDialog(this, getString(R.string.backup_default),
                    getString(R.string.default_text, getString(R.string.launcher_app_name)),
                    2).show();
        }

    }

    /**
     * 备份文件的状态，从而展示UI
     */
    @SuppressLint("SimpleDateFormat")
    final String getBackupStatus() {
        // The backup is the file named after LauncherApplication.launcherMode inside
        // weldator_ioslauncher/databases on external storage. A missing or zero-length file counts
        // as no backup. Otherwise the file's last-modified time is appended to the recent_backup
        // text, formatted as year-month-day hour:minute:second in the default locale and time
        // zone.
        String status = null;
        File file = new File(Environment.getExternalStorageDirectory(),
                "weldator_ioslauncher/databases/" + LauncherApplication.launcherMode);
        if (file.exists() && file.length() > 0L) {
            long lastModifyDate = file.lastModified();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date backupDate = new Date(lastModifyDate);
            status = getResources().getString(R.string.recent_backup) + format.format(backupDate);
        } else {
            status = getResources().getString(R.string.no_backup);
        }
        return status;
    }

    /**
     * Unlike onCreate, which can only disable the restore entry, this receiver also re-enables it
     * and restores the normal title colour once a backup file exists. The entry therefore follows
     * the file in both directions.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String status = getBackupStatus();
            backupItem.setSubTitleText(status);
            if (status.equals(getResources().getString(R.string.no_backup))) {
                restoreItem.setClickable(false);
                restoreItem.setTitleTextColer(getResources().getColor(
                        R.color.mysettings_item_disable_textcolor));
                restoreItem.setSubTitleColer(getResources().getColor(
                        R.color.mysettings_item_disable_textcolor));
            } else {
                restoreItem.setClickable(true);
                restoreItem.setTitleTextColer(getResources().getColor(
                        R.color.mysettings_item_title_textcolor));
                restoreItem.setSubTitleColer(getResources().getColor(
                        R.color.mysettings_item_title_textcolor));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; the receiver refers to this activity's views and
        // resources.
        unregisterReceiver(updateReceiver);
    }
}
