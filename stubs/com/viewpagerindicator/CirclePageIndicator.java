/*
 * Stand-in for the (customised) CirclePageIndicator of the ViewPagerIndicator library, which no
 * registry here serves: one dot per page of the pager, the current one filled, and, as the pages
 * change, the title bar and the background view take that page's colour.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private static final int[] PAGE_COLORS = {0xFF3F6FB5, 0xFF2E8B57, 0xFFB5563F, 0xFF7B3FB5, 0xFF3F9DB5};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private View titleLayout, colorView;
    private int current;

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The library's CirclePageIndicator throws IllegalStateException for a pager without an
     * adapter; this stub accepts one and draws no dots for it.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        onPageSelected(viewPager.getCurrentItem());
    }

    public void setTitleLayout(View titleLayout) {
        this.titleLayout = titleLayout;
        onPageSelected(current);
    }

    public void setBackGroundColorView(View colorView) {
        this.colorView = colorView;
        onPageSelected(current);
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        int color = PAGE_COLORS[position % PAGE_COLORS.length];
        if (titleLayout != null) {
            titleLayout.setBackgroundColor(color);
        }
        if (colorView != null) {
            colorView.setBackgroundColor(color);
        }
        invalidate();
    }

    /**
     * Unless set to snap, the library moves the filled dot with the scroll offset; this stub
     * ignores scrolling and moves it only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dots = (int) Math.ceil(8 * getResources().getDisplayMetrics().density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(dots, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        float radius = 4 * getResources().getDisplayMetrics().density;
        float x = (getWidth() - (count * 3 - 1) * radius) / 2 + radius;
        for (int i = 0; i < count; i++, x += 3 * radius) {
            paint.setStyle(i == current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(i == current ? Color.WHITE : Color.LTGRAY);
            canvas.drawCircle(x, getHeight() / 2f, radius, paint);
        }
    }
}
