/*
 * Process-wide cache of PriorityConfig per slot id, created lazily with double-checked locking on
 * the class. getPriority returns the cached config when present, and otherwise loads it from
 * preferences with the longer default list and caches it; nothing here removes entries, so a
 * cached slot keeps its first config.
 */
package com.duapps.ad.internal.policy;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.HashMap;

public class PriorityPolicyManager {

    private HashMap<Integer, PriorityConfig> priorityMap = new HashMap<Integer, PriorityConfig>();

    private Context context;

    private static PriorityPolicyManager inst;

    @SuppressLint("UseSparseArrays")
    private PriorityPolicyManager(Context ctx) {
        // The context from the first getInstance call is kept and used for every later load.
        this.context = ctx;
    }

    public static PriorityPolicyManager getInstance(Context context) {
        if (inst == null) {
            synchronized (PriorityPolicyManager.class) {
                if (inst == null) {
                    inst = new PriorityPolicyManager(context);
                }
            }
        }
        return inst;
    }

    /**
     * 获取源的优先级
     */
    public final PriorityConfig getPriority(int slotId) {
        Integer key = slotId;
        synchronized (priorityMap) {
            if (priorityMap.containsKey(key)) {
                return priorityMap.get(key);
            }
        }
        PriorityConfig config = PriorityConfig.load(context, slotId, true);
        synchronized (priorityMap) {
            priorityMap.put(key, config);
        }
        return config;
    }

}
