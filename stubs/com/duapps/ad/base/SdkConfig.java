/* Stand-in for the DU ad SDK (base.SdkConfig): the config handed to the init (the json.txt asset:
 * {"license": "...", "native": [{"pid": n}, ...]}) and the server address, read from the manifest
 * meta-data DU_PRIORITY_URL. */
package com.duapps.ad.base;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkConfig {
    private static SdkConfig instance;
    private final HashSet<Integer> slotIds = new HashSet<Integer>();
    private String license = "";

    public static synchronized SdkConfig getInstance(Context context) {
        if (instance == null) instance = new SdkConfig();
        return instance;
    }

    synchronized void setConfig(String json) {
        slotIds.clear();
        try {
            JSONObject root = new JSONObject(json);
            license = root.optString("license");
            for (Iterator<String> keys = root.keys(); keys.hasNext(); ) {
                JSONArray units = root.optJSONArray(keys.next());
                for (int i = 0; units != null && i < units.length(); i++) {
                    JSONObject unit = units.optJSONObject(i);
                    if (unit != null && unit.has("pid")) slotIds.add(unit.optInt("pid"));
                }
            }
        } catch (Exception e) {
            LogHelper.d("SdkConfig", "bad config: " + e);
        }
    }

    public static String getAppLicense(Context context) {
        return getInstance(context).license;
    }

    public synchronized HashSet<Integer> getSlotIds() {
        return new HashSet<Integer>(slotIds);
    }

    public static String getPriorityUrl(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("DU_PRIORITY_URL");
        } catch (Exception e) {
            return null;
        }
    }
}
