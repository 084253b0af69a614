/*
 * Adds a 20-pixel gap to the left of every RecyclerView item except position 0, so items sit apart
 * with no leading gap.
 */
package com.android.jamal.app.xsearch.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing = 20;

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildPosition(view) != 0) {
            outRect.left = spacing;
        }
    }
}
