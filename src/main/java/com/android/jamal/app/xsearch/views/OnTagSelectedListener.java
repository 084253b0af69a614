package com.android.jamal.app.xsearch.views;

import java.util.List;

/**
 * Listener for selection changes in modes 1 and 2; it gets the indexes of the checked tags.
 */
public interface OnTagSelectedListener {
    void onItemSelected(FlowTagLayout parent, List<Integer> selectedList);
}
