/* Stand-in for the DU ad SDK (internal SlotCounter): counts the requests made per slot. */
package com.duapps.ad.internal.thread;

import java.util.HashMap;
import java.util.Map;

public class SlotCounter {
    private static final Map<Integer, Integer> counts = new HashMap<Integer, Integer>();

    public static synchronized void increase(int slotId) {
        Integer n = counts.get(slotId);
        counts.put(slotId, n == null ? 1 : n + 1);
    }
}
