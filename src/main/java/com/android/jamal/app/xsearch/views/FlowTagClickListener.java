/*
 * Handles a click on one tag child of a FlowTagLayout, reading and updating the layout's mode,
 * checked states and listeners directly. Mode 0 only reports the click position. Mode 1 keeps at
 * most one tag checked, and mode 2 toggles each tag on its own. Modes 1 and 2 also copy each state
 * into the view's selected flag.
 */
package com.android.jamal.app.xsearch.views;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class FlowTagClickListener implements View.OnClickListener {
    final FlowTagLayout layout;
    final View view;
    final int position;
    FlowTagClickListener(FlowTagLayout layout, View view, int position){
        this.layout = layout;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (layout.mode == 0) {
            if (layout.onTagClickListener != null) {
                layout.onTagClickListener.onTagClick(position);
            }
        } else if (layout.mode == 1) {
            // Clicking the checked tag again unchecks it, leaving nothing selected, so the
            // listener gets an empty list.
            if (layout.checkedStates.get(position)) {
                layout.checkedStates.put(position, false);
                view.setSelected(false);
                if (layout.onTagSelectedListener != null) {
                    layout.onTagSelectedListener.onItemSelected(layout, new ArrayList<Integer>());
                }
            } else {
                // Clears every tag's state and selected flag first, so exactly one tag is checked
                // after this click. The layout needs at least adapter.getCount() children, because
                // child i is taken as tag i.
                int i;
                for (i = 0; i < layout.adapter.getCount(); i++) {
                    layout.checkedStates.put(i, false);
                    layout.getChildAt(i).setSelected(false);
                }
                layout.checkedStates.put(position, true);
                view.setSelected(true);
                if (layout.onTagSelectedListener != null) {
                    layout.onTagSelectedListener.onItemSelected(layout, Arrays.asList(new Integer[]{Integer.valueOf(position)}));
                }
            }
        } else if (layout.mode == 2) {
            if (layout.checkedStates.get(position)) {
                layout.checkedStates.put(position, false);
                view.setSelected(false);
            } else {
                layout.checkedStates.put(position, true);
                view.setSelected(true);
            }
            // Reports every checked index in ascending order, e.g. tags 0 and 3 checked gives [0,
            // 3], or an empty list when none are.
            if (layout.onTagSelectedListener != null) {
                List list = new ArrayList();
                for (int i = 0; i < layout.adapter.getCount(); i++) {
                    if (layout.checkedStates.get(i)) {
                        list.add(Integer.valueOf(i));
                    }
                }
                layout.onTagSelectedListener.onItemSelected(layout, list);
            }
        }
    }
}
