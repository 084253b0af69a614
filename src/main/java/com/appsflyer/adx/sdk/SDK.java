package com.appsflyer.adx.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.appsflyer.adx.utils.UtilsX;

/**
 * Keeps the application context and follows the activities started, so that ads are requested
 * only while one is visible (UtilsX.APP_IN_BACKGROUND). Later calls do nothing.
 */
public class SDK {
    private static int started;

    public static synchronized void init(Context context) {
        if (UtilsX.appContext != null) return;
        UtilsX.appContext = context.getApplicationContext();
        if (!(UtilsX.appContext instanceof Application)) return;
        ((Application) UtilsX.appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityStarted(Activity activity) {
                UtilsX.APP_IN_BACKGROUND = ++started <= 0;
            }

            public void onActivityStopped(Activity activity) {
                UtilsX.APP_IN_BACKGROUND = --started <= 0;
            }

            public void onActivityCreated(Activity activity, Bundle state) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
