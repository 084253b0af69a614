/*
 * Runs on the given looper. For message 20 while process.needDoClickAd is set, it passes the
 * message's AdData to getDataListener.onCompleteOne. Any exception there, including a failed cast
 * of msg.obj, is logged and dropped.
 */
package com.melronia.process;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melronia.entity.AdData;
import com.melronia.util.DebugLog;

final class ClickHandler extends Handler {
    final AdYmProcess process;

    ClickHandler(AdYmProcess adYmProcess, Looper looper) {
        super(looper);
        process = adYmProcess;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 20:
                if (process.needDoClickAd) {
                    try {
                        process.getDataListener.onCompleteOne((AdData) msg.obj);
                        return;
                    } catch (Exception ex) {
                        DebugLog.e(ex);
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
