/*
 * Hands the process's cached ad list to an IAdDataBack callback on this handler's looper when
 * message 10 arrives, logging the list size first. Other message codes are ignored, and so is
 * message 10 when no callback was given.
 */
package com.melronia.process;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.melronia.interfaces.IAdDataBack;
import com.melronia.util.DebugLog;

final class AdDataBackHandler extends Handler {
    final AdYmProcess process;
    private final IAdDataBack dataBack;

    AdDataBackHandler(AdYmProcess adYmProcess, Looper looper, IAdDataBack iAdDataBack) {
        super(looper);
        process = adYmProcess;
        dataBack = iAdDataBack;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 10:
                if (dataBack != null) {
                    // The size is logged as 0 when cacheList is null, and the callback then
                    // receives null itself.
                    DebugLog.print2LogDefault("Dex AdYmProcess: getAdDataList() call back list.size = " + (process.cacheList != null ? process.cacheList.size() : 0));
                    dataBack.onDataBack(process.cacheList);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
