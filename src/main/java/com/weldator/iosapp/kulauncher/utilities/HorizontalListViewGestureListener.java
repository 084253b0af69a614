/*
 * Turns touch gestures into HorizontalListView state. Down and fling go to the view's own
 * handlers. A scroll adds its distance to nextX and requests a layout. Taps and long presses are
 * hit-tested against the visible children in screen coordinates and reported as adapter positions.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalListViewGestureListener(HorizontalListView view) {
        listView = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return listView.handleDown();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, float velocityY) {
        return listView.handleFling(velocityX);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        synchronized (listView) {
            // GestureDetector's distanceX is the previous x minus the current x, so dragging left
            // grows nextX; the cast truncates, so 3.7 adds 3.
            listView.nextX += (int) distanceX;
        }
        listView.requestLayout();

        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Stops at the first child whose bounds contain the touch.
        for (int i = 0; i < listView.getChildCount(); i++) {

            View child = listView.getChildAt(i);
            if (isEventWithinView(e, child)) {
                if (listView.onItemClickListener != null) {
                    // leftViewIndex is the position just before the first visible child, so with
                    // leftViewIndex 4 a tap on child i=2 reports position 7 and that item's id.
                    listView.onItemClickListener.onItemClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1
                            + i));
                }
                if (listView.onItemSelectedListener != null) {
                    listView.onItemSelectedListener.onItemSelected(listView, child, listView.leftViewIndex + 1 + i, listView.adapter
                            .getItemId(listView.leftViewIndex + 1 + i));
                }
                break;

            }

        }
        // Returns true even when no child was hit.
        return true;
    }

    /**
     * Both sides use screen coordinates, from getLocationOnScreen and getRawX/getRawY, so the
     * list's own offset does not matter; Rect.contains includes the left and top edges and
     * excludes the right and bottom ones.
     */
    private static boolean isEventWithinView(MotionEvent e, View child) {
        Rect viewRect = new Rect();
        int[] childPosition = new int[2];
        child.getLocationOnScreen(childPosition);
        int left = childPosition[0];
        int right = left + child.getWidth();
        int top = childPosition[1];
        int bottom = top + child.getHeight();
        viewRect.set(left, top, right, bottom);
        return viewRect.contains((int) e.getRawX(), (int) e.getRawY());
    }

    @Override
    public void onLongPress(MotionEvent e) {
        int childCount = listView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = listView.getChildAt(i);
            if (isEventWithinView(e, child)) {
                if (listView.onItemLongClickListener != null) {
                    listView.onItemLongClickListener.onItemLongClick(listView, child, listView.leftViewIndex + 1 + i, listView.adapter
                            .getItemId(i + (listView.leftViewIndex + 1)));
                }
                break;
            }

        }
    }
}
