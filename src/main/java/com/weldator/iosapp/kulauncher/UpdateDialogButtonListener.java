/*
 * Logs which button was pressed in the update dialog of a manual check: 5 is update, 6 is not now
 * and 7 is ignore. Each event is sent with trigger "manual" and the downloaded flag shared with
 * ManualUpdateListener. Any other id returns before logging, and no dialog action is taken here.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;

import java.util.HashMap;
import java.util.Map;

final class UpdateDialogButtonListener implements UmengDialogButtonListener {
    final boolean[] downloaded;
    final Context context;
    
    UpdateDialogButtonListener(boolean[] downloaded, Context context) {
        this.downloaded = downloaded;
        this.context = context;
    }

    public final void onClick(int id) {
        String eventName = "";
        switch (id) {
        case 5:
            eventName = "evt_update_dialog_click_update";
            break;
        case 6:
            eventName = "evt_update_dialog_click_not_now";
            break;
        case 7:
            eventName = "evt_update_dialog_click_ignore";
            break;
        default:
            return;
        }

        Map<String, String> extraValues = new HashMap<String, String>();
        extraValues.put("key_trigger_from", "val_trigger_from_manual");
        extraValues.put("key_is_downloaded", String.valueOf(downloaded[0]));
        MobclickAgent.onEvent(context, eventName, extraValues);
    }
}
