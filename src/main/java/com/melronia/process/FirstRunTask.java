/*
 * Runs loadApiData with the given handler and then stores "firstrun" as false. The flag is cleared
 * only if loading returns without throwing.
 */
package com.melronia.process;

import android.os.Handler;

final class FirstRunTask implements Runnable {
    final AdYmProcess process;
    private final Handler handler;

    FirstRunTask(AdYmProcess adYmProcess, Handler handler) {
        process = adYmProcess;
        this.handler = handler;
    }

    public final void run() {
        process.loadApiData(handler);
        process.sharePre.save("firstrun", false);
    }
}
