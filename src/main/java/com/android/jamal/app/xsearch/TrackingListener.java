package com.android.jamal.app.xsearch;

import com.mobvista.msdk.out.MvNativeHandler;

/**
 * Receives the download and redirect events of a tapped ad card; the home screen acts on none.
 */
final class TrackingListener implements MvNativeHandler.NativeTrackingListener {
    final XSearchHomeActivity activity;

    TrackingListener(XSearchHomeActivity activity) {
        this.activity = activity;
    }
}
