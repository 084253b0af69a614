package com.android.jamal.app.xsearch.views;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Handles a tag click according to the layout mode: 0 for plain click, 1 for single selection, 2
 * for multiple selection.
 */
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
        FlowTagLayout flowTagLayout = this.layout;
        View view1 = this.view;
        int postion = this.position;
        if (flowTagLayout.mode == 0) {
            if (flowTagLayout.onTagClickListener != null) {
                flowTagLayout.onTagClickListener.onTagClick(postion);
            }
        } else if (flowTagLayout.mode == 1) {
            if (flowTagLayout.checkedStates.get(postion)) {
                flowTagLayout.checkedStates.put(postion, false);
                view1.setSelected(false);
                if (flowTagLayout.onTagSelectedListener != null) {
                    OnTagSelectedListener returnChecked = flowTagLayout.onTagSelectedListener;
                    returnChecked.onItemSelected(flowTagLayout, new ArrayList<Integer>());
                }
            } else {
                // Single selection: every tag is cleared before the clicked one is checked. This
                // assumes one child per adapter item.
                int i;
                for (i = 0; i < flowTagLayout.adapter.getCount(); i++) {
                    flowTagLayout.checkedStates.put(i, false);
                    flowTagLayout.getChildAt(i).setSelected(false);
                }
                flowTagLayout.checkedStates.put(postion, true);
                view1.setSelected(true);
                if (flowTagLayout.onTagSelectedListener != null) {
                    OnTagSelectedListener onTagSelectedListener = flowTagLayout.onTagSelectedListener;
                    onTagSelectedListener.onItemSelected(flowTagLayout, Arrays.asList(new Integer[]{Integer.valueOf(postion)}));
                }
            }
        } else if (flowTagLayout.mode == 2) {
            // Multiple selection: the clicked tag's checked state is toggled.
            if (flowTagLayout.checkedStates.get(postion)) {
                flowTagLayout.checkedStates.put(postion, false);
                view1.setSelected(false);
            } else {
                flowTagLayout.checkedStates.put(postion, true);
                view1.setSelected(true);
            }
            if (flowTagLayout.onTagSelectedListener != null) {
                List list = new ArrayList();
                // Collects the indexes of all checked tags in ascending order.
                for (int i2 = 0; i2 < flowTagLayout.adapter.getCount(); i2++) {
                    if (flowTagLayout.checkedStates.get(i2)) {
                        list.add(Integer.valueOf(i2));
                    }
                }
                OnTagSelectedListener onTagSelectedListener = flowTagLayout.onTagSelectedListener;
                onTagSelectedListener.onItemSelected(flowTagLayout, list);
            }
        }
    }
}
