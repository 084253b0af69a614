package com.appsflyer.adx.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Shared state of the package: the application context SDK.init keeps, whether the app is in the
 * background, and the settings read from the manifest meta-data (ADX_API_URL, FB_TEST_DEVICE).
 */
public class UtilsX {
    public static volatile boolean APP_IN_BACKGROUND = false;
    public static Context appContext;

    public static String getApiUrl() {
        return appContext == null ? null : getMetaData(appContext, "ADX_API_URL");
    }

    public static String getFacebookTestDeviceV2(Context context) {
        String device = getMetaData(context, "FB_TEST_DEVICE");
        return device == null ? "" : device;
    }

    static String getMetaData(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return meta == null ? null : meta.getString(key);
        } catch (Exception e) {
            return null;
        }
    }
}
