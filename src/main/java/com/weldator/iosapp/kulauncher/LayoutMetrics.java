/*
 * Derives the launcher's pixel sizes for one display. The constructor classifies the screen by its
 * diagonal in inches. It then picks the icon size from the screen class, the icon-size setting and
 * the six-row style, sets the cell, label and folder sizes, and publishes the icon size and screen
 * width to static fields of Home and to firstIconRect. computeGrid must run afterwards with the
 * workspace and dock sizes. It sets the row and column counts and spreads the gaps, and getters
 * such as getCellPosition and getBufferHeight read those gaps, which stay 0 until it runs.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 布局度量系统 实在是深坑
 * */
public final class LayoutMetrics {
	/**
	 * Six-row grid with icons shrunk to 80 percent. It is chosen in the constructor and read by
	 * computeGrid to set rowCount.
	 */
	public boolean useIphone6sStyle = false;
	public int columnCount = 4;
	public int rowCount = 5;
	public boolean isLargeScreen = false;// 指定不了smallest-with 600 的平板那就img获取下尺寸：
	public boolean isPortrait = true;
	public boolean isLargeLayout = false;
	public boolean isMediumScreen = false;// 中型分辨率
	/**
	 * Pixel diagonal divided by densityDpi.
	 */
	private float screenDiagonalInches;// 尺寸
	public float density = 1f;// 当时的屏幕密度
	/**
	 * Becomes true only at the end of computeGrid.
	 */
	public boolean isLayoutReady;
	public float iconScale;
	/** 默认图标尺寸大小 */
	public int baseIconSize;
	/** 实际图标大小 */
	public int iconSize;
	/**
	 * Equals iconSize once the constructor finishes. It serves as the icon height and as the base
	 * of scaleIconSize.
	 */
	public int iconSizeBase;

	/** 单元格 Width */
	public int cellWidth;
	public int cellHeight;
	public int labelMargin;
	public int dotSize;

	public int dockIconSize;
	/** 行单元格高度 */
	public int rowPitch;
	/**
	 * rowPitch plus a small extra; computeGrid subtracts it from the dock height to get
	 * dockSpacingY.
	 */
	public int pageHeight;
	/** 图标间距 */
	public int iconPaddingX;
	public int iconPaddingY;
	/** 图标和文字间距 */
	public int labelGap;
	/** icon 到文字的距离 */
	public int labelOffset;
	/** 图标间距 */
	public int iconCellPadding;
	/** 滚动间距 */
	public int scrollSlop;
	public int dragThreshold;
	public int folderPadding;
	/** folder icon边距 */
	public int folderMargin;
	/** folder title */
	public int folderTitleHeight;
	/*** folder 内 Icon宽度 */
	public int folderIconWidth;
	public int folderInnerWidth = 0;
	/** 底部dock框间距 */
	public int dockBottomMargin = 0;
	Context context;
	DisplayMetrics displayMetrics;
	public int dockPadding;
	public int pageLeftPadding;

	/**
	 * Set by computeGrid to the workspace height minus the dock height, in pixels.
	 */
	public int iconRowCount;

	public int workspaceWidth;
	public int dockHeight;
	public int dockTopMargin;
	public int scrollPageGap;
	public int rowGap;
	public int minPageWidth;

	public int pageIndexOffset;
	public int offsetX;
	public int offsetY;
	public int cellGapX;
	public int cellGapY;
	public int dockSpacingY;
	public int dockSpacingX;
	public int pageMarginBottom;

	public int cellPadLeft;
	public int cellPadRight;
	public int screenCenterX;
	public int screenCenterY;

	/** Cells of a page (columnCount * rowCount), set by computeGrid. */
	public static int iconsPerPage = 20;
	/** One back buffer per icon instead of one per page. */
	public boolean isTabletLayout = false;
	public int pageWidth;
	public int previewSpacing;
	public int screenWidth;
	public int screenHeight;
	public int iconHeight;
	// The page back buffer's margins and steps (as ScrollToPageRunnable sizes it).
	public int leftPadding, rightPadding, rightMargin, rightExtra, topPadding, bottomPadding;
	public int widthGap, heightGap, columns, rows;

	public static int defaultColumns = 4;
	public static int defaultRows = 24;
	/**
	 * Static, so each constructed instance overwrites it with its own first-icon bounds.
	 */
	public static final Rect firstIconRect = new Rect();

	public LayoutMetrics() {

	}

	/**
	 * forphone enables the screen-scaled icon size, and tablet must also be true for
	 * isLargeLayout.
	 */
	public LayoutMetrics(Context ctx, boolean forphone, boolean tablet) {
		isLargeScreen = false;
		isLargeLayout = false;
		isMediumScreen = false;
		isPortrait = true;
		context = ctx;
		displayMetrics = context.getResources().getDisplayMetrics();
		density = displayMetrics.density;
		int densitydpi = displayMetrics.densityDpi;
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (display.getWidth() > display.getHeight()) {
			isPortrait = false;
		} else {
			isPortrait = true;
		}
		// 屏幕尺寸
		screenDiagonalInches = (float) Math
				.sqrt((displayMetrics.widthPixels * displayMetrics.widthPixels)
						+ (displayMetrics.heightPixels * displayMetrics.heightPixels)) / densitydpi;

		// Example: 1080 x 1920 pixels at 480 dpi gives sqrt(4852800) / 480, about 4.59 inches.
		// That screen is medium but not large.
		if (screenDiagonalInches >= 6.0f) {
			boolean largeScreen = (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
			boolean xlarageScreen = (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
			if (largeScreen || xlarageScreen) {
				isLargeScreen = true;
			} else {
				isLargeScreen = false;
			}
		} else {
			isLargeScreen = false;
		}

		if (isLargeScreen && tablet) {
			isLargeLayout = true;
		} else {
			isLargeLayout = false;
		}
		if (screenDiagonalInches >= 3.8f) {
			isMediumScreen = true;
		} else {
			isMediumScreen = false;
		}
		// A stored row choice wins. Otherwise the six-row style turns on for screens at least 1080
		// pixels wide and over 5 inches, except on the large layout.
		if (Prefs.getBoolean(LauncherApplication.appContext, "key_is_row_change", false)) {
			useIphone6sStyle = Prefs.getBoolean(LauncherApplication.appContext,
					"key_is_iphone6s_style_enable", false);
		} else {
			if (isLargeLayout) { // Just For Supper hign Resolution

			} else {
				if (displayMetrics.widthPixels >= 1080 && screenDiagonalInches > 5.0f) {
					useIphone6sStyle = true;
				}
			}
		}

		// 整体图标尺寸
		if (forphone) {
			if (isLargeLayout) {
				// Icon size grows with the diagonal relative to 9.697 inches, plus 20 percent more
				// on displays whose aspect ratio exceeds 1.5.
				baseIconSize = (int) (0.545f * densitydpi * (screenDiagonalInches / 9.697f));
				if ((float) display.getHeight() / (float) display.getWidth() > 1.5f
						|| (float) display.getWidth() / (float) display
								.getHeight() > 1.5f) {
					baseIconSize *= 1.2;
				}
			} else if (isMediumScreen) {
				// Example: 480 dpi and 4.59 inches give 0.31 * 480 * 4.59 / 3.496, about 195
				// pixels.
				baseIconSize = (int) (0.31f * densitydpi
						* (screenDiagonalInches / 3.496f));
			} else {
				baseIconSize = dpToPx(60);// 60
			}
		} else {
			baseIconSize = dpToPx(60);// 60
		}
		// Setting 0 enlarges the icon by 10 percent, 1 keeps the base size, and 2 shrinks it by 10
		// percent.
		int iconScaleType = Prefs
				.getInt(context, "conf_icon_size", 1);// 设置中选定的图标尺寸
		// 设置中图标大小;
		if (iconScaleType == 0) {
			iconSize = (int) (baseIconSize * 1.1);
			iconSizeBase = iconSize;
		} else if (iconScaleType == 1) { // 中
			iconSize = baseIconSize;
			iconSizeBase = iconSize;
		} else if (iconScaleType == 2) {
			iconSize = (int) (baseIconSize * 0.9);
			iconSizeBase = iconSize;
		}
		if (useIphone6sStyle) {
			// The compound assignment truncates, so 195 becomes 156.
			iconSize *= 0.8;
			iconSizeBase = iconSize;
		}

		if (context == null) {
			throw new IllegalArgumentException(
					"mContext must be init before using");
		}
		Display d = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		if (isLargeLayout) {
			cellHeight = cellWidth = dpToPx(55);
			labelMargin = dpToPx(25);
			dotSize = dpToPx(20);
			dockIconSize = iconSizeBase + Math.min(dpToPx(16), scaleIconSize(16));
			rowPitch = iconSizeBase + Math.min(dpToPx(19), scaleIconSize(19));
			pageHeight = rowPitch + Math.max(dpToPx(6), scaleIconSize(6));
		} else { // normally
			cellHeight = cellWidth = dpToPx(35);
			labelMargin = dpToPx(15);
			dotSize = dpToPx(20);
			dockIconSize = iconSizeBase + Math.min(dpToPx(13), scaleIconSize(13));
			// Each extra is the smaller of a dp value and the same amount scaled to the icon. At
			// density 3 with a 156-pixel icon, dpToPx(16) is 48 and scaleIconSize(16) is 41, so
			// rowPitch is 197.
			rowPitch = iconSizeBase + Math.min(dpToPx(16), scaleIconSize(16));
			// Using max here means pageHeight adds at least 4 dp over rowPitch.
			pageHeight = rowPitch + Math.max(dpToPx(4), scaleIconSize(4));
		}

		// 图标间距
		iconPaddingX = dpToPx(8) - dpToPx(1);// 8dip
		// Both paddings round 8 dp and 1 dp separately before subtracting; at density 3 that is 24
		// - 3 = 21 pixels.
		iconPaddingY = dpToPx(8) - dpToPx(1);
		// 文字上边距
		labelGap = dpToPx(10);
		labelOffset = labelGap;
		iconCellPadding = Math.max(iconPaddingY, labelGap);// 10dp
		scrollSlop = dpToPx(10);
		folderMargin = (int) context.getResources().getDimension(
				R.dimen.folder_horizontal_margin);
		// Folders take 67 percent of the display, or 78 percent when the aspect ratio exceeds 1.5.
		// Portrait uses 90 percent of that share of the width and landscape that share of the
		// height, each less both margins. The inner width then holds three icons of
		// folderIconWidth beside three row pitches.
		if (isLargeLayout) {
			float folderScaleWidth = 0.67f;
			if ((float) d.getHeight() / (float) d.getWidth() > 1.5f
					|| (float) d.getWidth() / (float) d.getHeight() > 1.5f) {
				folderScaleWidth = 0.78f;
			}
			if (isPortrait) {
				folderInnerWidth = (int) (d.getWidth() * folderScaleWidth
						* 0.9 - folderMargin * 2);
			} else {
				folderInnerWidth = (int) (d.getHeight() * folderScaleWidth
						- folderMargin * 2);
			}
			folderTitleHeight = dpToPx(40);// folder 标题 高度 40dp
			// 计算folder内Icon的宽度
			folderIconWidth = (folderInnerWidth - 3 * rowPitch) / 3;
		} else {
			// Outside the large layout, folderInnerWidth and folderIconWidth stay 0.
			folderTitleHeight = dpToPx(30);// 30dp
		}

		pageMarginBottom = dpToPx(60);
		dockBottomMargin = dpToPx(20);
		// Home's static sizes and firstIconRect are shared, so the last LayoutMetrics built
		// decides them.
		Home.iconWidth = iconSize;
		Home.iconHeight = iconSizeBase;
		Home.screenWidth = context.getResources().getDisplayMetrics().widthPixels;

		// The first icon sits one padding in from the top-left. At density 3 with a 156-pixel
		// icon, that is (21, 21, 177, 177).
		firstIconRect.set(iconPaddingX, iconPaddingY, iconPaddingX + iconSize,
				iconPaddingY + iconSizeBase);
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating: 60 dp at density 2.625 is
	 * 157.5, giving 158.
	 */
	public final int dpToPx(int dp) {
		return (int) (0.5f + dp * this.density);
	}

	public final int dipToPixels(int dp) {
		return dpToPx(dp);
	}

	/**
	 * Fits the grid into a workspace of width x height pixels (pages above a dock of dockHeight):
	 * columns spread evenly, rows spread over the page below a top margin, the folder preview
	 * sizes, and the page back buffer's size.
	 */
	public final void computeGrid(int width, int height, int dockAreaHeight) {
		// Six rows only with the six-row style, and columns fixed at four, so the static
		// iconsPerPage becomes 24 or 20.
		rowCount = useIphone6sStyle ? 6 : 5;
		columnCount = 4;
		iconsPerPage = rowCount * columnCount;
		screenWidth = width;
		screenHeight = height;
		iconHeight = iconSizeBase;
		workspaceWidth = pageWidth = width;
		dockHeight = dockAreaHeight;
		pageLeftPadding = height;
		iconRowCount = height - dockAreaHeight;
		// Splits the leftover width into columnCount + 1 equal gaps, clamped at 0. Width 1080 with
		// 156-pixel icons gives (1080 - 624) / 5 = 91.
		cellGapX = Math.max(0, (width - columnCount * iconSize) / (columnCount + 1));
		cellPadLeft = cellPadRight = cellGapX / 2;
		rowGap = cellGapX;
		offsetX = 0;
		offsetY = dpToPx(20);
		// Rows are split the same way below the 20 dp top offset. Height 1920, dock 300, offset 60
		// and six rows of 197 give (1620 - 60 - 1182) / 7 = 54.
		cellGapY = Math.max(0, (iconRowCount - offsetY - rowCount * rowPitch) / (rowCount + 1));
		minPageWidth = Math.min(iconPaddingX, cellGapX);
		// Folder icon preview: a 3x3 grid of small icons inside the icon.
		pageIndexOffset = previewSpacing = Math.max(1, iconSize / 20);
		dockPadding = (iconSize * 3 / 4 - 2 * pageIndexOffset) / 3;
		screenCenterY = dockPadding * 3 + pageIndexOffset * 2;
		screenCenterX = (iconSize - screenCenterY) / 2;
		dockSpacingX = cellGapX;
		dockSpacingY = dockAreaHeight - pageHeight;
		leftPadding = rightPadding = minPageWidth;
		rightMargin = rightExtra = 0;
		topPadding = labelGap;
		bottomPadding = 0;
		widthGap = cellGapX;
		heightGap = cellGapY;
		columns = columnCount;
		rows = rowCount;
		// Set last, so it reads true only after every field above is filled.
		isLayoutReady = true;
	}

	/** Width of a page back buffer: all columns plus the label margins. */
	public final int getBufferWidth() {
		// With 21-pixel padding, four 156-pixel icons and gaps of 91: 42 + 624 + 273 = 939.
		return 2 * minPageWidth + columnCount * iconSize + (columnCount - 1) * cellGapX;
	}

	/** Height of a page back buffer: all rows below the label gap. */
	public final int getBufferHeight() {
		// Example: a label gap of 30 and six rows of 197 + 54 give 30 + 1506 = 1536.
		return labelGap + rowCount * (rowPitch + cellGapY);
	}

	public final int getCellTotalHeight() {
		return rowPitch + labelGap;
	}

	public final int getColumnPitch() {
		return iconSize + rowGap;
	}

	public final int getGapForCount(int n) {
		// Same even split as cellGapX but for n icons, and not clamped, so it turns negative when
		// n icons overflow the width.
		return (this.workspaceWidth - n * this.iconSize) / (n + 1);
	}

	public final int getCellWidth() {
		return iconSize + iconPaddingX * 2;
	}

	public final int getFullCellWidth() {
		return iconSize + cellPadLeft + cellPadRight;
	}

	public final float scaleFloatToPx(float size) {
		return size * iconSizeBase / 60f;
	}

	public final int scaleIconSize(int size) {
		// Scales a size meant for a 60-pixel icon to the current icon, truncating: 16 with a
		// 156-pixel icon gives 41.
		return size * iconSizeBase / 60;
	}

	/**
	 * Cells fill row by row. With the computeGrid examples, index 5 with four columns is column 1,
	 * row 1, at x = 91 + 247 = 338 and y = 60 + 54 + 251 = 365.
	 */
	public final Point getCellPosition(int cellIndex) {
		final int colIndex = cellIndex % columnCount;
		final int rowIndex = cellIndex / columnCount;
		final int cellX = offsetX + cellGapX + colIndex
				* (iconSize + cellGapX);
		final int cellY = offsetY + cellGapY + rowIndex
				* (rowPitch + cellGapY);
		Point p = new Point();
		p.x = cellX;
		p.y = cellY;
		return p;
	}

	/**
	 * Widens the icon at (x, y) by the paddings on both sides. Vertically it starts one padding
	 * above and spans the row pitch plus the label gap.
	 */
	public final Rect getIconBounds(int x, int y) {
		Rect r = new Rect();
		r.left = x - iconPaddingX;
		r.right = x + iconSize + iconPaddingX;
		r.top = y - iconPaddingY;
		r.bottom = y + rowPitch + labelGap - iconPaddingY;
		return r;
	}
}
