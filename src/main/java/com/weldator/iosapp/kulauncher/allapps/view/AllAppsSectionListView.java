package com.weldator.iosapp.kulauncher.allapps.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The all-apps list.
 */
public class AllAppsSectionListView extends ListView {

    public AllAppsSectionListView(Context context, AttributeSet attrs) {
        // Only the XML inflation constructor exists, so this view must come from a layout.
        super(context, attrs);
    }

    /** Tells which rows start a section. */
    public interface SectionHeaderAdapter {
        boolean isSectionHeader(int position);
    }
}
