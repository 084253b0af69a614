/*
 * Runs receiver actions for numbered messages on the thread that created it: 7 and 8 start a
 * refresh, and 9 and 16 send start and stop to the animation service.
 */
package com.weldator.apps.weather.utils;

import android.os.Handler;
import android.os.Message;

final class WidgetReceiverHandler extends Handler {
    final WidgetReceiver receiver;

    WidgetReceiverHandler(WidgetReceiver widgetReceiver) {
        receiver = widgetReceiver;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 7:
                // Posted by the load callback after a failed load; notifyFailure true allows one
                // further retry through message 8.
                receiver.startWeatherRefresh(receiver.context, true);
                break;
            case 8:
                receiver.startWeatherRefresh(receiver.context, false);
                break;
            case 9:
                WidgetReceiver.startAnimationService(receiver.context, "com.weldator.apps.leos.widgets.weather.animation.start");
                break;
            case 16:
                WidgetReceiver.startAnimationService(receiver.context, "com.weldator.apps.leos.widgets.weather.animation.stop");
                break;
            // Other codes that the receiver and its threads send, such as 6 and 17, do nothing
            // here.
            default:
                break;
        }
    }
}
