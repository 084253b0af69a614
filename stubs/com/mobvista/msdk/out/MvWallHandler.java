/*
 * Stand-in for the MobVista app wall handler (not served by any registry here). load() puts the
 * custom entry layout into the given container and makes the container clickable; the wall it
 * would open has no ads, so a click does nothing.
 */
package com.mobvista.msdk.out;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class MvWallHandler {
    private final ViewGroup container;
    private View entryView;

    public MvWallHandler(Map<String, Object> properties, Context context, ViewGroup container) {
        this.container = container;
    }

    public static Map<String, Object> getWallProperties(String unitId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("unit_id", unitId);
        return map;
    }

    public void setHandlerCustomerLayout(View view) {
        entryView = view;
    }

    public void load() {
        if (entryView != null && entryView.getParent() == null) {
            container.addView(entryView);
        }
        container.setClickable(true);
    }
}
