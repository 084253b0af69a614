/*
 * Checks how FlowTagLayout reports selections. In mode 1 a tap selects one tag, and tapping it
 * again clears the selection. In mode 2 taps add tags. Each tap reports the full list of selected
 * positions in order.
 */
package com.android.jamal.app.xsearch.views;

import android.app.Activity;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FlowTagLayoutTest {

    @Test
    public void singleAndMultipleSelectionReportTheCheckedTags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowTagLayout layout = new FlowTagLayout(activity, null);
        layout.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        final List<List<Integer>> reported = new ArrayList<>();
        // Each report is copied at once, so the recorded lists keep the selection as it was at
        // that tap.
        layout.onTagSelectedListener = (parent, selected) -> reported.add(new ArrayList<>(selected));

        layout.mode = 1;
        layout.getChildAt(1).performClick();
        layout.getChildAt(1).performClick();
        layout.mode = 2;
        layout.getChildAt(0).performClick();
        layout.getChildAt(2).performClick();
        // Expected reports: [1] after the first tap, empty after the repeat tap on the same tag,
        // then [0] and finally [0, 2].
        assertEquals(Arrays.asList(Arrays.asList(1), Collections.emptyList(), Arrays.asList(0), Arrays.asList(0, 2)), reported);
    }
}
