package com.appsflyer.adx.utils;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DeviceInfoUtils {
    private final Context context;

    public DeviceInfoUtils(Context context) {
        this.context = context;
    }

    public Map<String, String> creatDeviceInfoParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("model", Build.MODEL);
        params.put("manufacturer", Build.MANUFACTURER);
        params.put("os", String.valueOf(Build.VERSION.SDK_INT));
        params.put("locale", Locale.getDefault().toString());
        params.put("package", context.getPackageName());
        try {
            params.put("version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            LogUtils.log(e);
        }
        return params;
    }
}
