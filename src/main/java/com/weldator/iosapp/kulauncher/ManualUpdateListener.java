/*
 * Receives the result of the manual check started by UpdateChecker.forceUpdate. It first forwards
 * the result to the wrapped listener, if there is one, then stores in the shared downloaded[0]
 * whether the update file is already on disk; UpdateDialogButtonListener reads that flag when it
 * logs. Finally it logs a "manual" check event with the described result code.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;

import com.weldator.common.analytics.CommonStats;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.Map;

final class ManualUpdateListener implements UmengUpdateListener {
    final UmengUpdateListener listener;
    final boolean[] downloaded;
    final Context context;
    
    ManualUpdateListener(UmengUpdateListener listener, boolean[] downloaded, Context context) {
        this.listener = listener;
        this.downloaded = downloaded;
        this.context = context;
    }
    
    public final void onUpdateReturned(int result, UpdateResponse response) {
        
        if (listener != null) {
            listener.onUpdateReturned(result, response);
        }

        downloaded[0] = UpdateChecker.isDownloaded(context, response);

        Map<String, String> extraValues = CommonStats.newEventMap(context);
        extraValues.put("key_trigger_from", "val_trigger_from_manual");
        extraValues.put("key_check_result", UpdateChecker.describeCheckResult(result));
        extraValues.put("key_is_downloaded", String.valueOf(downloaded[0]));
        MobclickAgent.onEvent(context, "evt_check_update_manual", extraValues);
    }
}
