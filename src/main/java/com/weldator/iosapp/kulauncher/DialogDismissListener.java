/*
 * Acts on the choice code left by DialogClickListener when the update dialog closes, then logs one
 * analytics event. Code 5 downloads the update, or installs it when a file is already present; 7
 * marks this update as ignored; 6 only records "not now". The event always carries trigger "auto"
 * and the downloaded flag given at construction.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final int[] result;
    final File file;
    final Context context;
    final UpdateResponse response;
    final boolean downloaded;
    
    DialogDismissListener(int[] result, File file, Context context, UpdateResponse response, boolean downloaded) {
        this.result = result;
        this.file = file;
        this.context = context;
        this.response = response;
        this.downloaded = downloaded;
    }

    public final void onDismiss(DialogInterface dialog) {
        String eventName = "";

        switch (result[0]) {
        case 5:
            // A null file means nothing is on disk, so the download starts instead of an install.
            if (file == null) {
                UmengUpdateAgent.startDownload(context, response);
            } else {
                UmengUpdateAgent.startInstall(context, file);
            }
            eventName = "evt_update_dialog_click_update";
            break;
        case 6:
            eventName = "evt_update_dialog_click_not_now";
            break;
        case 7:
            UmengUpdateAgent.ignoreUpdate(context, response);
            eventName = "evt_update_dialog_click_ignore";
            break;
        // Any other code still logs, with an empty event name.
        default:
            break;
        }

        Map<String, String> extraValues = new HashMap<String, String>();
        extraValues.put("key_trigger_from", "val_trigger_from_auto");
        extraValues.put("key_is_downloaded", String.valueOf(downloaded));
        MobclickAgent.onEvent(context, eventName, extraValues);
    }
}
