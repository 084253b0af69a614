package com.android.jamal.app.xsearch;

import android.os.Handler;
import android.os.Message;

/**
 * Keeps a strong reference to the activity for as long as the handler or any queued message lives.
 */
final class HomeHandler extends Handler {

    final XSearchHomeActivity activity;

    HomeHandler(XSearchHomeActivity xSearchHomeActivity){
        activity =  xSearchHomeActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // what 0 empties the hot-word tags; what 1 restores the defaults; other codes are ignored.
        switch (msg.what) {
            case 0:
                // clear the hot words
                activity.hotWords.clear();
                activity.tagAdapter.setData(activity.hotWords);
                break;
            case 1:
                // reload the default hot words
                activity.hotWords.clear();
                activity.loadHotWords();
                activity.tagAdapter.setData(activity.hotWords);
                break;
            default:
                break;
        }
    }
}
