/* Stand-in for Facebook Audience Network (com.facebook.ads.AdSettings): keeps the test devices. */
package com.facebook.ads;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    static final Set<String> testDevices = new HashSet<String>();

    public static void addTestDevices(Collection<String> devices) {
        testDevices.addAll(devices);
    }
}
