/*
 * Keeps the process's loading and pending-click flags. onStart sets isLoading. onCompleteOne uses
 * a pending click to show the ad page and count the click. onComplete clears both flags and, if a
 * click was still pending, calls AdYmTools.openGpClient instead.
 */
package com.melronia.process;

import com.melronia.entity.AdData;
import com.melronia.interfaces.IGetDataListener;
import com.melronia.util.AdYmTools;
import com.melronia.util.DebugLog;

final class ProcessDataListener implements IGetDataListener {
    final AdYmProcess process;

    ProcessDataListener(AdYmProcess adYmProcess) {
        process = adYmProcess;
    }

    public final void onStart() {
        process.isLoading = true;
    }

    public final void onCompleteOne(AdData adData) {
        if (process.needDoClickAd) {
            try {
                // Cleared before the page is shown, so a later onComplete does not also run the
                // openGpClient fallback.
                process.needDoClickAd = false;
                process.showPageView(AdYmProcess.mContext, adData);
                process.updateClickCount(adData);
            } catch (Exception e) {
                DebugLog.e(e);
            }
        }
    }

    public final void onComplete() {
        try {
            // Read before it is cleared, because this value decides whether the fallback runs.
            boolean doClick = process.needDoClickAd;
            process.isLoading = false;
            process.needDoClickAd = false;
            if (doClick) {
                AdYmTools.openGpClient(AdYmProcess.mContext);
            }
        } catch (Exception e) {
            DebugLog.e("debug.step", e.toString());
        }
    }
}
