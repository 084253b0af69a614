/*
 * Stand-in for the support library's RecyclerView (support v7 is not served here): a small list
 * that makes one view per adapter item, lays them out one after another in its
 * LinearLayoutManager's orientation with the item decorations' offsets around each, and rebuilds
 * them when the adapter reports a change. It neither recycles nor scrolls.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ItemDecoration> decorations = new ArrayList<ItemDecoration>();
    private final List<Rect> offsets = new ArrayList<Rect>();
    private final State state = new State();

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerView = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.recyclerView = this;
        }
        populate();
    }

    public int getChildPosition(View child) {
        return indexOfChild(child);
    }

    @SuppressWarnings("unchecked")
    void populate() {
        removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each holder gets view type 0: this stub's Adapter has no getItemViewType, whereas
            // the support library passes that method's result for each position.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
        requestLayout();
    }

    /**
     * Without a LinearLayoutManager, items stack vertically here; the support library lays out no
     * items when no layout manager is set.
     */
    private boolean horizontal() {
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).orientation == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean horizontal = horizontal();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int main = 0, cross = 0;
        offsets.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect offset = new Rect(), each = new Rect();
            for (ItemDecoration decoration : decorations) {
                each.setEmpty();
                decoration.getItemOffsets(each, child, this, state);
                offset.left += each.left;
                offset.top += each.top;
                offset.right += each.right;
                offset.bottom += each.bottom;
            }
            offsets.add(offset);
            int padX = getPaddingLeft() + getPaddingRight() + offset.left + offset.right;
            int padY = getPaddingTop() + getPaddingBottom() + offset.top + offset.bottom;
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(horizontal ? unspecified : widthSpec, padX, lp.width),
                    getChildMeasureSpec(horizontal ? heightSpec : unspecified, padY, lp.height));
            int w = child.getMeasuredWidth() + offset.left + offset.right;
            int h = child.getMeasuredHeight() + offset.top + offset.bottom;
            main += horizontal ? w : h;
            cross = Math.max(cross, horizontal ? h : w);
        }
        int w = (horizontal ? main : cross) + getPaddingLeft() + getPaddingRight();
        int h = (horizontal ? cross : main) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthSpec), resolveSize(h, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean horizontal = horizontal();
        boolean reverse = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).reverseLayout;
        int x = getPaddingLeft(), y = getPaddingTop();
        for (int i = 0; i < getChildCount() && i < offsets.size(); i++) {
            View child = getChildAt(i);
            Rect offset = offsets.get(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            int left = x + offset.left, top = y + offset.top;
            if (reverse && horizontal) {
                left = r - l - left - w;
            } else if (reverse) {
                top = b - t - top - h;
            }
            child.layout(left, top, left + w, top + h);
            if (horizontal) {
                x += offset.left + w + offset.right;
            } else {
                y += offset.top + h + offset.bottom;
            }
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (recyclerView != null) {
                // Rebuilds every item view at once with new holders; the support library instead
                // rebinds its existing holders on a later layout pass.
                recyclerView.populate();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getPosition() {
            return position;
        }
    }

    /**
     * Decorations here only add offsets; this stub lacks onDraw and onDrawOver, so, unlike the
     * support library, no decoration can paint.
     */
    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.setEmpty();
        }
    }

    public static class State {
    }

    public abstract static class LayoutManager {
    }
}
