/*
 * Stand-in for the support library's LinearLayoutManager (support v7 is not served here): the
 * orientation and direction the stand-in RecyclerView lays its items out in.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    final int orientation;
    final boolean reverseLayout;

    /**
     * Unlike the library, this accepts any int.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
        this.reverseLayout = reverseLayout;
    }
}
