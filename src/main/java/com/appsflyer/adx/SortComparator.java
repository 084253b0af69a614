/*
 * Comparator for sorting ad JSON objects: it subtracts an int from the first object from an int
 * from the second, so it is positive when the second's value is larger; optInt counts a missing or
 * non-numeric field as 0.
 */
package com.appsflyer.adx;

import java.util.Comparator;

import org.json.JSONObject;

final class SortComparator implements Comparator {

    SortComparator(final AdResponseHandler handler) {
        owner = handler;
    }

    private static final String[] keys = AdView.unpackStrings(2, new String[]{""}, new char[]{'\b'},
            new int[]{20, 16, 25, 49, 40, 42, 24});
    private final AdResponseHandler owner;

    @Override
    public int compare(Object object1, Object object2) {
        JSONObject x = (JSONObject) object1;
        JSONObject y = (JSONObject) object2;

        return y.optInt(keys[1], 0) - x.optInt(keys[0], 0);
    }
}
