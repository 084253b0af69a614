/*
 * Describes, for one ad slot, the order in which ad sources are tried and how long to wait for
 * each. load reads the slot's stored JSON string from AdPreferences and parses it with fromJson,
 * falling back to createDefault when nothing usable is found. fromJson puts one waitTimes entry
 * per name in the priority list, so getWaitTime finds a value for every listed source and returns
 * 2000 ms for any other name.
 */
package com.duapps.ad.internal.policy;

import android.content.Context;
import android.text.TextUtils;

import com.duapps.ad.base.AdPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriorityConfig implements Serializable {

    /**
     * Source names in the order of the JSON "priority" array; fromJson leaves it null when that
     * array is missing or empty.
     */
    public List<String> priorityList;

    public Map<String, Long> waitTimes;

    /**
     * 广告位id
     */
    public int sid;

    public PriorityConfig() {
    }

    /**
     * Example: with waitTimes {facebook=1500}, getWaitTime("facebook") returns 1500 and
     * getWaitTime("admob") returns 2000.
     */
    public long getWaitTime(String srcName) {
        if (waitTimes.containsKey(srcName)) {
            return waitTimes.get(srcName);
        }
        return 2000;
    }

    public static PriorityConfig fromJson(JSONObject root) {
        PriorityConfig priority = new PriorityConfig();
        priority.sid = root.optInt("sid");

        JSONArray array = root.optJSONArray("priority");
        // An absent or empty array leaves both collections null, which load treats as no usable
        // config.
        if (null != array && array.length() > 0) {
            priority.priorityList = new ArrayList<String>(array.length());
            priority.waitTimes = new HashMap<String, Long>(array.length());
            for (int i = 0; i < array.length(); i++) {
                priority.priorityList.add(array.optString(i));
            }
        }

        JSONObject wt = root.optJSONObject("wt");
        for (int i = 0; priority.priorityList != null && i < priority.priorityList.size(); i++) {
            String key = priority.priorityList.get(i);
            // Without a "wt" object every source waits 2000 ms; with one, each listed source takes
            // its own value or 2000 if its key is absent. Example:
            // {"priority":["facebook","admob"],"wt":{"admob":3000}} gives facebook=2000,
            // admob=3000.
            priority.waitTimes.put(key, wt == null ? 2000L : wt.optLong(key, 2000L));
        }

        return priority;
    }

    /**
     * An empty stored string, one that fails to parse or one without priorities falls back to the
     * built-in default.
     * contains3rd chooses the longer default list.
     */
    public static PriorityConfig load(Context ctx, int sid, boolean contains3rd) {
        String config = AdPreferences.getPriorityConfig(ctx, sid);
        try {
            if (!TextUtils.isEmpty(config)) {
                PriorityConfig priority = fromJson(new JSONObject(config));
                if (priority.priorityList != null) {
                    return priority;
                }
            }
        } catch (JSONException e) {
        }
        return createDefault(sid, contains3rd);
    }

    /**
     * The default order is always facebook then download; with default3rd it continues with admob,
     * dlh, online, inmobi, and every listed source waits 2000 ms.
     */
    public static PriorityConfig createDefault(int slot, boolean default3rd) {
        PriorityConfig config = new PriorityConfig();
        config.sid = slot;

        // facebook 和download保证一定有.
        config.priorityList = new ArrayList<String>(2);
        config.priorityList.add("facebook");
        config.priorityList.add("download");
        if (default3rd) {
            config.priorityList.add("admob");
            config.priorityList.add("dlh");
            config.priorityList.add("online");
            config.priorityList.add("inmobi");
        }

        config.waitTimes = new HashMap<String, Long>(2);
        config.waitTimes.put("facebook", 2000L);
        config.waitTimes.put("download", 2000L);
        if (default3rd) {
            config.waitTimes.put("dlh", 2000L);
            config.waitTimes.put("inmobi", 2000L);
            config.waitTimes.put("online", 2000L);
            config.waitTimes.put("admob", 2000L);
        }
        return config;
    }
}
