package com.android.jamal.app.xsearch;

import android.os.Handler;
import android.os.Message;

import com.android.jamal.app.xsearch.model.HotWord;

import java.util.List;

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
        // what 0 shows the fetched hot words (msg.obj) after tag 0; what 1 restores the defaults;
        // other codes are ignored.
        switch (msg.what) {
            case 0:
                // keep the "AppStore" tag 0 and replace the words after it with the fetched ones
                activity.hotWords.subList(1, activity.hotWords.size()).clear();
                activity.hotWords.addAll((List<HotWord>) msg.obj);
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
