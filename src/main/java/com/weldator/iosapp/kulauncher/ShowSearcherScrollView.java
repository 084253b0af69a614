package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the home screen (page 0) and the search page (page 1, a SearchBar child). A one-finger
 * pull down on the home screen shows the search page; two-finger pushes and a double tap go to
 * the listener.
 */
public class ShowSearcherScrollView extends FrameLayout {
	public interface SearcherScrollListener {
		void onPushUp();

		void onPushLeft();

		void onPushRight();

		void onPushDown();

		void onDoubleTap();
	}

	private SearcherScrollListener listener;
	private SearchBar searcher;
	private final GestureDetector detector;
	private final int slop;
	private float downX, downY;
	private boolean handled;
	boolean canShowSearcher = true;
	private int page;

	public ShowSearcherScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Three times the system touch slop, so small jitters start no gesture.
		slop = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (listener != null && page == 0 && !isBlocked()) {
					listener.onDoubleTap();
				}
				return false;
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The last SearchBar child wins; with none, scrollToPage does nothing.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof SearchBar) {
				searcher = (SearchBar) getChildAt(i);
			}
		}
	}

	public void setSearcherScrollListener(SearcherScrollListener listener) {
		this.listener = listener;
	}

	public int getPage() {
		return page;
	}

	/** 0 the home screen, 1 the search page. */
	public void scrollToPage(int page) {
		// A repeated page is ignored, so open and close each run once per change.
		if (searcher == null || this.page == page) {
			return;
		}
		this.page = page;
		if (page == 1) {
			searcher.open();
		} else {
			searcher.close();
		}
	}

	/** No gesture while Home is busy (loading, editing, dragging an icon) or shows the news page. */
	private boolean isBlocked() {
		if (!(getContext() instanceof Home)) {
			return false;
		}
		Home home = (Home) getContext();
		return home.loadStatus != 0 || home.springBoard.isEditMode() || home.dragController.isDragging()
				|| (home.negativePage != null && home.getCurrentIndex() == 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// On the search page, touches go to the children unwatched.
		if (page != 0) {
			return false;
		}
		// The detector's result is ignored, so a double tap takes no touch away from the children.
		detector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Each touch fires at most one gesture; handled stays set until the next down.
			handled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX, dy = ev.getY() - downY;
			// Once a gesture has fired, the rest of the touch stays intercepted.
			if (handled || isBlocked()) {
				return handled;
			}
			// Two or more fingers past the slop go by the larger axis; e.g. dx 40 and dy -90 is a
			// push up.
			if (ev.getPointerCount() >= 2 && listener != null && Math.max(Math.abs(dx), Math.abs(dy)) > slop) {
				handled = true;
				if (Math.abs(dy) > Math.abs(dx)) {
					if (dy < 0) {
						listener.onPushUp();
					} else {
						listener.onPushDown();
					}
				} else if (dx < 0) {
					listener.onPushLeft();
				} else {
					listener.onPushRight();
				}
			} else if (ev.getPointerCount() == 1 && canShowSearcher && dy > slop && dy > 2 * Math.abs(dx)) {
				handled = true;
				scrollToPage(1);
			} else if (ev.getPointerCount() == 1 && -dy > slop && -dy > 2 * Math.abs(dx)
					&& getContext() instanceof Home && downY >= ((Home) getContext()).dockBar.getTop()) {
				// A swipe up from the dock: the app-drawer gesture.
				handled = true;
				((Home) getContext()).handleGesture(ScrollEvent.PUSH_UP);
			}
			return handled;
		}
		return false;
	}

	/** Touches that no child takes come here: they are watched for the same gestures. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The result is ignored; returning true keeps the later events of this touch coming here.
		onInterceptTouchEvent(ev);
		return true;
	}
}
