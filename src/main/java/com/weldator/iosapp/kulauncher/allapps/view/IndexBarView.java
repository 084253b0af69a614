package com.weldator.iosapp.kulauncher.allapps.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SectionIndexer;

/**
 * Draws the adapter's sections from top to bottom and shades the part of them the list shows
 * (firstSection to lastSection, with the visible shares topWeight and bottomWeight of the two end
 * sections). Touching a section reports the list position where it starts.
 */
public class IndexBarView extends View {
    public SectionIndexer adapter;
    public int firstSection;
    public int lastSection;
    public float topWeight = 1.0F;
    public float bottomWeight = 1.0F;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint();
    private OnIndexSelectedListener onIndexSelectedListener;

    public IndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24);
        rangePaint.setColor(0x332196F3);
    }

    public void setAdapter(SectionIndexer adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setOnIndexSelectedListener(OnIndexSelectedListener listener) {
        onIndexSelectedListener = listener;
    }

    /** Rows of the section that come before the given position. */
    public int countBeforeInSection(int position, int section) {
        // Example: a section starting at row 10 and position 13 give 3.
        return position - adapter.getPositionForSection(section);
    }

    /** Rows of the section that come after the given position. */
    public int countAfterInSection(int position, int section, int total) {
        // The last section ends at total, the row count. Example: next section at row 20 and
        // position 13 give 6.
        int end = section + 1 < sectionCount() ? adapter.getPositionForSection(section + 1) : total;
        return end - position - 1;
    }

    private int sectionCount() {
        return adapter == null ? 0 : adapter.getSections().length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = sectionCount();
        if (count == 0) {
            return;
        }
        Object[] sections = adapter.getSections();
        // Each section gets an equal band; e.g. 26 sections in 520 px are 20 px each.
        float cell = (float) getHeight() / count;
        // The shade starts topWeight before the end of firstSection's band; e.g. cell 20,
        // firstSection 2, topWeight 0.5 gives 50.
        float top = (firstSection + 1 - topWeight) * cell;
        float bottom = (lastSection + bottomWeight) * cell;
        canvas.drawRect(0, top, getWidth(), bottom, rangePaint);
        for (int i = 0; i < count; i++) {
            // The baseline at band centre minus half of ascent plus descent centres the glyphs
            // vertically.
            canvas.drawText(String.valueOf(sections[i]), getWidth() / 2F,
                    i * cell + (cell - textPaint.ascent() - textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = sectionCount();
        // With no sections or no height yet, the touch is not consumed.
        if (count == 0 || getHeight() == 0) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // The clamp maps drags above or below the bar to the first or last section.
            int section = (int) (event.getY() * count / getHeight());
            section = Math.max(0, Math.min(count - 1, section));
            if (onIndexSelectedListener != null) {
                onIndexSelectedListener.onIndexSelected(adapter.getPositionForSection(section));
            }
        }
        // Consuming every event keeps the later move events of the gesture coming.
        return true;
    }

    public interface OnIndexSelectedListener {
        /** position: the list position where the touched section starts. */
        void onIndexSelected(int position);
    }
}
