/*
 * Draws one result or section row by hand and leaves touch handling to its parent. onDraw paints
 * the background colour, then the selector when selected, then the icons, the ellipsized title, an
 * optional details line, details3 in parentheses beside the title, and bottom border lines.
 * Paints, the selector and the SRC_IN Xfermode sit in static soft references shared by all
 * instances, so each draw sets the colour it needs before use. typefaceHolder, scaledSizes,
 * textMetrics and detailsMetrics must be assigned before measuring or drawing. Ellipsized strings
 * are built lazily in onDraw and cleared by the matching setters.
 */
package com.android.jamal.app.xsearch.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.android.jamal.app.xsearch.R;

import java.lang.ref.SoftReference;

/**
 * Vont chi ve, ko tu xu ly su kien
 */
public final class ListItemView extends View {
	// buong ve
	public String text;
	/**
	 * Cached result of ellipsize(text); null means it is recomputed on the next draw.
	 */
	private String textEllipsized;
	/**
	 * Cached, shortened join of details and details2, reset by setDetails and setDetails2.
	 */
	private String detailsText;
	private String details;
	private String details2;
	private String details3;
	private String details3Text;

	/**
	 * Transparent means onDraw does no background fill.
	 */
	private int backgroundColor = Color.TRANSPARENT;
	private int type = 0;
	private boolean selected = false;
	private boolean showBorderBottomLeft = false;
	private boolean showBorderBottomRight = false;
	/**
	 * When true, drawing goes through the SRC_IN Xfermode and lands only where the destination
	 * already has alpha; SectionListView switches this on for every child.
	 */
	private boolean xferMode = false;
	private int textColor;
	private int selectedTextColor;
	private int detailsColor;
	private int selectedDetailsColor;
	private int sectionColor;

	/**
	 * Soft references let these shared objects be reclaimed under memory pressure; each getter
	 * rebuilds and re-caches its object once the reference is cleared.
	 */
	private static SoftReference<Paint> solidPaintCache = new SoftReference<Paint>(null);
	private static SoftReference<Paint> xferPaintCache = new SoftReference<Paint>(null);
	private static SoftReference<Paint> textPaintCache = new SoftReference<Paint>(null);
	private static SoftReference<Paint> detailsPaintCache = new SoftReference<Paint>(null);
	private static SoftReference<Drawable> selectorCache = new SoftReference<Drawable>(null);
	/**
	 * Starts null, unlike the other caches, so getXfer checks for both a null reference and a
	 * cleared one.
	 */
	private static SoftReference<Xfermode> xfermodeCache;

	private Bitmap icon;

	private Bitmap trailingIcon = null;
	private float trailingX = -1;
	private float trailingY = -1;
	private int action = -1;
	private int index = -1;

	TypefaceHolder typefaceHolder;
	ScaledSizes scaledSizes;
	Paint.FontMetrics textMetrics;
	Paint.FontMetrics detailsMetrics;
	/**
	 * All rows given the same holder share one offscreen bitmap, used for the selector in xfer
	 * mode.
	 */
	private SectionListView.SharedBuffer sharedData;
	private Resources resources;

	public ListItemView(Context context) {
		super(context);

		setDrawingCacheEnabled(false);

		resources = getContext().getResources();
	}

	private float dpToPx(float dp) {
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}

	/**
	 * Reuses the shared bitmap while it exists and matches this view's size. Otherwise it recycles
	 * the old one and creates and publishes a new ARGB_8888 bitmap. It runs only from onDraw,
	 * after layout, because createBitmap rejects a zero width or height.
	 */
	private Bitmap getBuffer() {
		Bitmap buffer = null;
		if (sharedData.bitmap != null)
			buffer = sharedData.bitmap.get();

		int width = getWidth();
		if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != this.getHeight()) {
			if (buffer != null)
				buffer.recycle();
			buffer = Bitmap.createBitmap(width, this.getHeight(), Bitmap.Config.ARGB_8888);
			sharedData.bitmap = new SoftReference<Bitmap>(buffer);
		}
		return buffer;
	}

	private int getContentHeight() {
		return scaledSizes.scaleValue(15) + scaledSizes.width;
	}

	private int getGroupMarginLeft() {
		return scaledSizes.defaultMargin;
	}

	/**
	 * Text size is fixed at 11dp and the typeface comes from typefaceHolder, which must be set
	 * before the first call while the cache is empty.
	 */
	final Paint getPaintDetails() {
		Paint paint = detailsPaintCache.get();
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTypeface(typefaceHolder.getTypeface());
			paint.setTextSize(dpToPx(11));
			detailsPaintCache = new SoftReference<Paint>(paint);
		}
		return paint;
	}

	static Paint getPaintSolid() {
		Paint paint = solidPaintCache.get();
		if (paint == null) {
			paint = new Paint();
			solidPaintCache = new SoftReference<Paint>(paint);
		}
		return paint;
	}

	/**
	 * Same rule as the details paint, at 18dp; onMeasure changes the size of this shared paint
	 * too.
	 */
	final Paint getPaintText() {
		Paint paint = textPaintCache.get();
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setTypeface(typefaceHolder.getTypeface());
			paint.setTextSize(dpToPx(18));
			textPaintCache = new SoftReference<Paint>(paint);
		}
		return paint;
	}

	static Paint getPaintXfer() {
		Paint paint = xferPaintCache.get();
		if (paint == null) {
			paint = new Paint();
			paint.setXfermode(getXfer());
			xferPaintCache = new SoftReference<Paint>(paint);
		}
		return paint;
	}

	private Drawable getSelector() {
		Drawable selector = selectorCache.get();
		if (selector == null) {
			selector = getContext().getResources().getDrawable(R.drawable.selector_search_list);
			selectorCache = new SoftReference<Drawable>(selector);
		}
		return selector;
	}

	/**
	 * SRC_IN keeps the destination's alpha and takes the source colour, so a coloured paint tints
	 * only pixels that were already drawn.
	 */
	private static Xfermode getXfer() {
		Xfermode xfer = null;
		if (xfermodeCache == null || xfermodeCache.get() == null) {
			xfer = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
			xfermodeCache = new SoftReference<Xfermode>(xfer);
		}
		else
			xfer = xfermodeCache.get();
		return xfer;
	}

	/**
	 * Shortens the text with "..." so that it fits into the row width.
	 */
	private String ellipsize(CharSequence text, Paint paint) {
		String fit;

		float widthText = paint.measureText(text, 0, text.length());
		// Usable width is the row width minus the left margin and a scaled 10; anything narrower
		// than this is drawn unchanged.
		float widthMax = this.getWidth() - this.getGroupMarginLeft() - this.scaledSizes.scaleValue(10) - 1;

		if (widthText < widthMax)
			return text.toString();
		
		// First guess at how many characters to drop, from the average character width, plus 3 for
		// the "..." suffix; e.g. 300px text of 30 chars over a 250px limit gives ceil(50/10)+3 =
		// 8. A guess beyond the length leaves nothing, which falls back to "...".
		int diff = (int) Math.ceil(((widthText - widthMax) / (widthText / text.length()))) + 3;
		// Checked before trimming, so a row too narrow even for the dots skips the loop.
		if (paint.measureText("...") >= widthMax)
			return "...";
		
		// Each pass drops one more character and measures the prefix with "..." appended; the
		// first that fits is returned. The loop only shrinks from the first guess and stops at two
		// characters, then falls back to "...".
		for (text = text.subSequence(0, Math.max(0, text.length() - diff)); text.length() > 1;
				text = text.subSequence(0, text.length() - 1)) {
			fit = new StringBuilder().append(text).append("...").toString();
			widthText = paint.measureText(fit);
			if (widthText <= widthMax)
				return fit;
		}
		
		return "...";
	}

	/**
	 * With both parts set, they are joined by a spaced line character and shortened as one string;
	 * with one of them null, only the other is shortened.
	 */
	private String ellipsizeDetails(CharSequence details, CharSequence details2, Paint paint) {
		String detailsComposed;
		if (details == null)
			detailsComposed = ellipsize(details2, paint);
		else if (details2 == null)
			detailsComposed = ellipsize(details, paint);
		else {
			detailsComposed = new StringBuilder().append(details).append(" \u2500 ").append(details2).toString();
			detailsComposed = ellipsize(detailsComposed, paint);
		}
		return detailsComposed;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		final int marginLeft = this.getGroupMarginLeft();
		float textX = marginLeft;

		int heightItem = this.getHeight();
		int widthItem = this.getWidth();

		// Fills the whole canvas with the row colour through the shared xfer paint; inside the
		// list this lands only on the mask the list drew first.
		if (this.backgroundColor != Color.TRANSPARENT) {
			// CF Xfermode
			Paint paint = getPaintXfer();
			paint.setColor(this.backgroundColor);
			canvas.drawPaint(paint);
		}
		
		// Section rows never show the selector.
		if (this.selected && this.type != SectionListView.ListEntry.SECTION) {
			// ve ra theo xfermode
			Drawable bg = getSelector();
			// In xfer mode the selector goes to the shared bitmap first and is then copied through
			// the SRC_IN paint, so it stays inside the mask like the rest of the row.
			if (this.xferMode) {
				Bitmap buffer = getBuffer();
				Canvas bufferCanvas = new Canvas(buffer);
				bg.setBounds(0, 0, widthItem, heightItem);
				bg.draw(bufferCanvas);
				canvas.drawBitmap(buffer, new Rect(0, 0, widthItem, heightItem), new Rect(0, 0, widthItem,
						heightItem), getPaintXfer());

			}
			// draw directly onto the canvas
			else {
				bg.setBounds(0, 0, widthItem, heightItem);
				bg.draw(canvas);
			}
			this.requestLayout();
		}

		if (this.icon != null) {
			// The title starts 5dp right of the icon; without an icon it starts at the left
			// margin.
			textX = (int) (marginLeft + this.icon.getWidth() + dpToPx(5));
			canvas.drawBitmap(this.icon, marginLeft, (heightItem - this.icon.getHeight()) / 2, null);

			// The trailing icon sits 8dp from the right edge, is centred vertically, and is drawn
			// only when a leading icon is set.
			if (this.trailingIcon != null) {
				this.trailingX = (widthItem - dpToPx(8) - this.trailingIcon.getWidth());
				this.trailingY = (heightItem - this.trailingIcon.getHeight()) >> 1;
				canvas.drawBitmap(this.trailingIcon, this.trailingX, this.trailingY, null);
			}
		}

		Paint paint = getPaintText();

		// Sections use sectionColor, selected rows selectedTextColor and other rows textColor, so
		// the initial white is always replaced.
		int color = Color.WHITE;
		if (this.type == SectionListView.ListEntry.SECTION)
			color = this.sectionColor;
		else if (selected)
			color = this.selectedTextColor;
		else
			color = this.textColor;

		if (textEllipsized == null)
			textEllipsized = ellipsize(text, paint);

		// Example: a 60px row with a 24px title and a 14px details line gives y = (60 - 24 - 14)
		// >> 1 = 11, and the details row starts at 11 + 24 = 35.
		int height = (int) (textMetrics.bottom - textMetrics.top);
		int detailsHeight = 0;
		if (this.details != null || this.details2 != null)
			detailsHeight = (int) (this.detailsMetrics.bottom - this.detailsMetrics.top);
		// center the text row together with the details row
		float y = (heightItem - height - detailsHeight) >> 1;
		drawTextRow(canvas, paint, textMetrics, textEllipsized, color, textX, y);

		//cua orginal text
		float textLength = paint.measureText(textEllipsized, 0, textEllipsized.length());

		if (this.details != null || this.details2 != null) {
			paint = getPaintDetails();
			color = selected ? selectedDetailsColor : detailsColor;

			if (detailsText == null)
				detailsText = ellipsizeDetails(this.details, this.details2, paint);

			drawTextRow(canvas, paint, detailsMetrics, detailsText, color, textX, y + height);
		}

		// details3 shares the title line, placed 10dp after the title and centred on its own
		// height; when there is no details row, that height is read from detailsMetrics here.
		if (this.details3 != null) {

			paint = getPaintDetails();

			// text-color
			color = selected ? selectedDetailsColor : detailsColor;

			if (this.details3Text == null)
				this.details3Text = ellipsizeDetails(this.details3, null, paint);

			if (detailsHeight == 0) {
				detailsHeight = (int) (this.detailsMetrics.bottom - detailsMetrics.top);
			}

			// toa do x,y

			textX = textLength + textX + dpToPx(10);
			drawTextRow(canvas, paint, detailsMetrics, "(" + details3Text + ")", color, textX, (heightItem - detailsHeight) >> 1);
		}

		// The left segment runs from 0 to the margin and the right one from the margin to the full
		// width, both on the last pixel row; xfer mode uses the SRC_IN paint so the lines stay
		// inside the mask.
		if (this.showBorderBottomLeft || this.showBorderBottomRight) {
			// tao border khi su dung ListView # SectionListView
			paint = this.xferMode ? getPaintXfer() : getPaintSolid();
			if (this.showBorderBottomLeft) {
				paint.setColor(0xfabeb7b6);
				canvas.drawLine(0.0f, heightItem - 1.0f, marginLeft, heightItem, paint);
			}
			if (this.showBorderBottomRight) {
				paint.setColor(0xfabeb7b6);
				canvas.drawLine(marginLeft, heightItem - 1.0f, widthItem, heightItem, paint);
			}
		}
	}

	/**
	 * The baseline is y plus the given metrics' height minus the title paint's bottom. With title
	 * metrics top -20 and bottom 5, a title at y 11 gets baseline 11 + 25 - 5 = 31. The Xfermode
	 * is set on every call because the text and details paints are shared.
	 */
	private void drawTextRow(Canvas canvas, Paint paint, Paint.FontMetrics metrics, String text, int color, float x, float y) {
		paint.setColor(color);

		paint.setXfermode(this.xferMode ? getXfer() : null);
		//xac dinh toa do Y
		canvas.drawText(text, x, (int) (metrics.bottom - metrics.top) - textMetrics.bottom + y, paint);
	}

	/**
	 * Exact specs give their size directly. Otherwise the width is the title's bounds at 15dp plus
	 * the left margin and 1, and the height is getContentHeight, plus 2 when any border shows. In
	 * the non-exact width case text must not be null.
	 */
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		float height = 0;

		switch (MeasureSpec.getMode(widthMeasureSpec)) {
		case MeasureSpec.EXACTLY: // fill_parent
			width = MeasureSpec.getSize(widthMeasureSpec);
			break;
		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED: // wrap_content
			Paint paint = getPaintText();
			paint.setTextSize(dpToPx(15));

			Rect bounds = new Rect();
			paint.getTextBounds(this.text, 0, this.text.length(), bounds);
			width = bounds.width();
			width += this.getGroupMarginLeft() + 1;
			break;
		}

		switch (MeasureSpec.getMode(heightMeasureSpec)) {
		case MeasureSpec.EXACTLY: // fill_parent
			height = MeasureSpec.getSize(heightMeasureSpec);
			break;
		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED: // wrap_content
			if (this.showBorderBottomLeft || this.showBorderBottomRight)
				height = this.getContentHeight() + 2;
			else
				height = this.getContentHeight();
			break;
		}

		this.setMeasuredDimension(width, (int) height);
	}

	/**
	 * Stores the colour for onDraw instead of setting a View background, and does not invalidate.
	 */
	@Override
	public final void setBackgroundColor(int color) {
		this.backgroundColor = color;
	}

	public final void setBitmap(Bitmap icon) {
		this.icon = icon;
	}

	public final void setTrailingIcon(Bitmap icon) {
		this.trailingIcon = icon;
	}

	public final void setAction(int action) {
		this.action = action;
	}

	public final int getAction() {
		return this.action;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final int getIndex() {
		return this.index;
	}

	/**
	 * Clearing detailsText makes the next onDraw shorten the details line again with the new
	 * value.
	 */
	public final void setDetails(String string) {
		this.details = string;
		this.detailsText = null;
	}

	public final void setDetails2(String string) {
		this.details2 = string;
		this.detailsText = null;
	}

	public final void setDetails3(String string) {
		this.details3 = string;
		this.details3Text = null;
	}

	public final void setType(int type) {
		this.type = type;
	}

	/**
	 * Redraws only when the state actually changes.
	 */
	@Override
	public final void setSelected(boolean selected) {
		if (this.selected != selected) {
			this.selected = selected;
			invalidate();
		}
	}

	public final void setSharedData(SectionListView.SharedBuffer sharedData) {
		this.sharedData = sharedData;
	}

	public final void setShowBorderBottomLeft(boolean show) {
		this.showBorderBottomLeft = show;
	}

	public final void setShowBorderBottomRight(boolean show) {
		this.showBorderBottomRight = show;
	}

	public final void setText(String text) {
		this.text = text;
		this.textEllipsized = null;
	}

	/**
	 * Also turns off the drawing cache while xfer mode is on.
	 */
	public final void setXfer(boolean enable) {
		this.xferMode = enable;
		this.setWillNotCacheDrawing(enable);
	}
}
