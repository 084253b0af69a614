/*
 * Draws a row of page dots, one per page, with the active drawable on the current page's dot. The
 * row is centred inside either the folder's inner width or the workspace width taken from
 * LayoutMetrics. attach must run before the first measure or draw, since it loads the drawables,
 * dot size and padding and stores the metrics that onDraw reads. setPages and setCurrentPage
 * update their counters and invalidate so the view redraws.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class Indicator  extends View{
	private Context context;
	private int pageCount = 1;
	private int currentPage = 0;
	private int dotHeight = 0;
	private int dotWidth = 0;
	private Drawable activeDot;
	private Drawable inactiveDot;
	private LayoutMetrics pageSource;
	private int startX;
	private int topPadding;
	private int bottomPadding;
	private int contentHeight;
	/**
	 * Selects folderInnerWidth (true) or workspaceWidth (false) as the width the dots are centred
	 * in.
	 */
	boolean centered = true;
	
	public Indicator(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	public Indicator(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init();
	}
	
	public Indicator(Context context){
		super(context);
		init();
	}
	
	private void init(){
		this.context = getContext();
		
	}
	
	public final void attach(LayoutMetrics pageSource){
		this.pageSource = pageSource;
		Resources resources = this.context.getResources();
		activeDot = resources.getDrawable(R.drawable.dot_active);
		inactiveDot = resources.getDrawable(R.drawable.dot_deactive);
		// Both dot drawables are laid out at the active dot's intrinsic size.
		dotWidth = activeDot.getIntrinsicWidth();
		dotHeight = activeDot.getIntrinsicHeight();
		topPadding = this.pageSource.dipToPixels(1);
		bottomPadding = this.pageSource.dipToPixels(1);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.contentHeight = this.topPadding + this.dotHeight +  this.bottomPadding;
		// The width follows the parent's spec; the height is only the dot plus one dip above and
		// one below.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), this.contentHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int pageCount = this.pageCount;
		int dotWidth = this.dotWidth;
		// Dots are separated by scrollSlop pixels. For example, 3 dots of 10 px with a slop of 6
		// take 30 + 12 = 42 px, and in a 300 px folder they start at x = 129.
		int totalWidth = dotWidth * pageCount + (pageCount - 1) * this.pageSource.scrollSlop;
		if(this.centered){
			this.startX = (this.pageSource.folderInnerWidth - totalWidth) / 2;
		}else{
			this.startX = (this.pageSource.workspaceWidth - totalWidth) / 2;
		}
		int x = this.startX;
		pageCount = this.pageCount;
		// With a single page no dot is drawn, which leaves blank space of the measured height.
		if(pageCount != 1){
			for(int i = 0; i < pageCount; i = i + 1){
				Drawable drawable;
				if(this.currentPage == i){
					drawable = this.activeDot;
				}else{
					drawable = this.inactiveDot;
				}
				drawable.setBounds(x, this.topPadding, x + this.dotWidth, this.topPadding + this.dotHeight);
				drawable.draw(canvas);
				x = x + dotWidth + this.pageSource.scrollSlop;
			}
		}
	}
	
	public void setPages(int pageCount){
		// Counts below one are clamped to one, which hides the dots.
		this.pageCount = Math.max(1, pageCount);
		invalidate();
	}
	
	public void setCurrentPage(int currentPage){
		// The value is not range-checked; one outside 0..pageCount-1 draws every dot inactive.
		this.currentPage = currentPage;
		invalidate();
	}
}
