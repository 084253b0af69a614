/*
 * Draws a horizontal row of app icons with a strip of page-indicator dots above it, and turns
 * touches on that row into launches, folder opens, deletions and drags. All of these read and
 * change the shared icons Vector. During a drag, a null entry in that Vector acts as a
 * placeholder, and emptySlot records its index. handleDragMove opens or moves that gap through
 * insertGapAt, handleDragDrop fills it or collapses it through removeGap, and animateIconMove
 * slides the neighbouring icons. Every icon position is recomputed from LayoutMetrics by centring
 * the row in the view width. Drawing and invalidation rely on startX, startY and dockTop, which
 * onLayout sets.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.android.jamal.app.xsearch.utils.DelayedRunnable;
import com.weldator.iosapp.kulauncher.utilities.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DockBar extends View {
	// dock上的图标
	public Vector<AppInfo> icons;
	/**
	 * None of the constructors assigns icons, so it must be set from outside before setIcons,
	 * drawing or touch handling use it.
	 */
	public DockBar(Context context) {
		super(context);
	}
	public DockBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public DockBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    /**
     * Supplies every size used here (icon size, gaps, paddings, dp conversion); nothing in this
     * class assigns it.
     */
    public LayoutMetrics dockMetrics;
    public boolean dragging, folderActive;
    public Object layout;
	public DockState dockState;
	public DockListener dockListener;
    /**
     * Y coordinate that separates the dot strip (above) from the icon area (below); set in
     * onLayout and used to split invalidation and to skip drawing.
     */
    private int dockTop;
    public Home.DockHost dockHost;
    /**
     * Index of the highlighted page dot; the extra leading dot, when present, uses
     * pagerDefaultDrawable only while this is -1.
     */
    private int currentPage = 0;
    public boolean enabled = true;
    public boolean pendingDrag = false;
    public boolean showBackground = true;
    public FlingScroller flingScroller;
    // 用来处理按住或是选中的状态
    private Handler handler = new Handler();
    /**
     * Index of the null placeholder in icons while an icon is dragged, or -1 when the row has no
     * gap.
     */
    public int emptySlot = -1;
    /**
     * Pending task that fires folderOpenTask after a folder is pressed in edit mode; cancelled on
     * pointer up.
     */
    DelayedRunnable holdTimer;
    private Runnable folderOpenTask = new FolderOpenRunnable(this);
    private Runnable reorderTask = new ReorderRunnable(this);
    /**
     * Pending task that fires reorderTask after a long press outside edit mode; cancelled by
     * movement beyond the slop or by pointer up.
     */
    DelayedRunnable dragStartTimer;
    IconLoader pagerHelper;
    BackBufferManager imageCache;
    /**
     * Number of page dots; setPages keeps it at 1 or more.
     */
    private int pageCount = 1;
    Drawable normalDrawable;
    Drawable selectedDrawable;
    Drawable pagerActiveDrawable;
    Drawable pagerDefaultDrawable;
    /**
     * Index of the pressed icon, or -1; while set, the icon is drawn with the selected colour
     * filter.
     */
    int selectedIndex = -1;
    /**
     * Set when a drag hovers over a folder's centre, so the next move or the drop cancels that
     * hover on the host.
     */
    private boolean folderRequested = false;
    /**
     * Icon index whose open folder is drawn with the fading alpha instead of its normal image.
     */
    public int activePage = 0;
    public boolean fadingOut = false;
    public boolean fadingIn = false;
    /**
     * Current fade alpha, 0 to 255, stepped by drawDockContents while fadingOut or fadingIn is
     * set.
     */
    private int alpha = 255;
    /**
     * When true, onDraw keeps invalidating and icons draw through their iconHelper even outside
     * edit mode.
     */
    boolean forceDraw = false;
    /**
     * Reused for the optional per-icon rotation so drawing allocates no Camera or Matrix per
     * frame.
     */
    final Camera camera = new Camera();
    final Matrix matrix = new Matrix();
    /**
     * Top-left corner of the page-dot row, computed in onLayout.
     */
    private int startY;
    private int startX;
    DragState iconPainter;
    DragController dragController;

    /**
     * Coordinates of the last ACTION_DOWN in view space; used for the slop check and as the drag
     * grab point.
     */
    private float touchX;
    private float touchY;
    /**
     * Turns the icon at index into a drag. It releases the icon's helper, puts null in the slot so
     * it becomes the gap (emptySlot), and hands the item to dragController. The icon's own origin
     * and the touch point are both shifted by getTop() into the parent's coordinates. A null entry
     * is ignored.
     */
    public final void startDragFromIndex(int index) {
        AppInfo appInfo = icons.get(index);
        if (appInfo != null) {
            if (appInfo.iconHelper != null) {
                appInfo.iconHelper.release(dockListener);
            }
            selectedIndex = -1;
            icons.set(index, null);
            invalidateBottomArea();
            emptySlot = index;
            Point p = computeIconPosition(index, icons.size());
            dragController.startDrag(appInfo, p.x, p.y + getTop(), (int) touchX, getTop()
                    + (int) touchY);
        }
    }
    /**
     * Paints the dot strip and then the icon row. Each part is skipped when the canvas clip lies
     * wholly on the other side of dockTop, so a partial invalidation only redraws its own area.
     */
    private void drawDockContents(Canvas canvas) {
        Rect clip = canvas.getClipBounds();
        if (showBackground) {
            boolean drawPager = (clip == null) || (clip.top < dockTop);
            if (drawPager && !dockHost.isFolderOpen()) {
                // 页面指示器
                int x = startX;
                int w = selectedDrawable.getIntrinsicWidth();
                int h = selectedDrawable.getIntrinsicHeight();
                int extra = dockMetrics.dpToPx(1);

                dockHost.getWorkspace();
                // The extra leading dot is drawn 1dp larger on each side, and it shifts the
                // regular dots right by one dot width plus scrollSlop.
                if (Home.hasExtraPage) {
                    final Drawable d = currentPage == -1 ? pagerDefaultDrawable
                            : pagerActiveDrawable;
                    d.setBounds(x - extra, startY - extra, x + w + extra, startY
                            + h + extra);
                    d.draw(canvas);
                    x += w + dockMetrics.scrollSlop;
                }
                // 画出pageCount个点
                for (int i = 0; i < pageCount; i++) {
                    final Drawable d = currentPage == i ? selectedDrawable
                            : normalDrawable;
                    d.setBounds(x, startY, x + w, startY + h);
                    d.draw(canvas);
                    x += w + dockMetrics.scrollSlop;
                }
            }
        }
        // 绘制图标
        if (clip != null && clip.bottom <= dockTop) {
            return;
        }
        if (!dockHost.isFolderOpen()) {
            Bitmap b = null;
            // The background bitmap is bottom-aligned: its top is placed at view height minus
            // bitmap height.
            if (!dockHost.home.useAltDockBackground) {
                b = dockHost.dockBackground;
            } else {
                b = dockHost.altDockBackground;
            }
            if (b != null) {
                canvas.drawBitmap(b, 0, getHeight() - b.getHeight(), null);
            }
        }
        // 计算画的时候的Y坐标
        int top = getHeight() - dockMetrics.pageHeight;
        // iconGap图标和图标之间的距离
        int iconGap = icons.size() > dockMetrics.columnCount ? dockMetrics
                .getGapForCount(icons.size()) : dockMetrics.cellGapX;
        // 图标的大小
        int iconSize = dockMetrics.iconSize;
        // 图标居中显示
        int x = (getWidth() - (iconSize * icons.size() + iconGap
                * (icons.size() - 1))) / 2;
        Paint tmpPaint = iconPainter.newTextPaint();
        Paint selectedPaint = new Paint();
        selectedPaint.setAlpha(64);
        int sizePlusPadding = dockMetrics.iconSizeBase;
        int subIconOffset = dockMetrics
                .dpToPx(3);
        canvas.save();
        canvas.restore();
        // 选中图标上增加一层颜色
        Paint p = new Paint();
        p.setColorFilter(iconPainter.getSelectedFilter());
        // Fade-out alpha falls as eased progress rises, e.g. eased 0.25 gives (int)(255 * 0.75) =
        // 191. An eased value of -1 forces 0. Invalidating keeps frames coming until the fade flag
        // is cleared.
        if (fadingOut) {
            final float time = Util.ease(getFlingProgress());
            if (time != -1.0f) {
                alpha = Math.max(0, (int) (255 * (1 - time)));
            } else {
                alpha = 0;
            }
            this.invalidate();
        } else if (fadingIn) {
            final float time = Util.ease(getFlingProgress());
            if (time != -1.0f) {
                alpha = Math.min(255, (int) (255 * time));
            }
            this.invalidate();
        }
        // Every slot, null or not, advances x by iconSize + iconGap, so a null placeholder leaves
        // a visible hole the size of one icon.
        for (int i = 0; i < icons.size(); i++) {
            // The next slot's start is taken before an animation may overwrite x, so a moving icon
            // does not shift the icons after it.
            int effectX = x + iconSize;
            AppInfo appInfo = icons.get(i);
            if (appInfo != null) {
                canvas.save();
                // y轴旋转效果
                if (Prefs.getBoolean(getContext(), "key_y_rotate_effect_enable", false)) {
                    float angle = dockHost.getWorkspace().getAngle();

                    // The rotation pivot is the icon's horizontal centre at its padded top.
                    // preTranslate moves that point to the origin before the Camera rotation, and
                    // postTranslate moves it back.
                    int dx = x + dockMetrics.iconSize / 2;
                    int dy = top + dockMetrics.iconPaddingY;

                    Camera camera = this.camera;
                    Matrix matrix = this.matrix;

                    matrix.reset();
                    camera.save();

                    camera.rotateZ(angle);
                    camera.getMatrix(matrix);
                    camera.restore();

                    matrix.preTranslate(-1 * dx, -1 * dy);
                    matrix.postTranslate(1 * dx, 1 * dy);

                    canvas.concat(matrix);
                }

                // && binds tighter than ||, so this reads iconHelper != null && ((editing &&
                // !pendingDrag) || forceDraw).
                if (appInfo.iconHelper != null && (dockState.isEditing() && !pendingDrag || forceDraw)) {

                    // animateIconMove builds TranslateAnimations with absolute from/to
                    // coordinates, so mapping (0,0) through the current matrix yields the icon's
                    // absolute x for this frame. An animation that reports it has finished is
                    // dropped, and y is not taken from it.
                    if (appInfo.animation != null) {
                        Transformation transformation = new Transformation();
                        if (!appInfo.animation.getTransformation(
                                AnimationUtils.currentAnimationTimeMillis(),
                                transformation)) {
                            appInfo.animation = null;
                        } else {
                            float[] pt = { 0.0f, 0.0f };
                            Matrix matrix = transformation.getMatrix();
                            matrix.mapPoints(pt);
                            x = (int) pt[0];
                        }
                    }
                    if (i == selectedIndex) {
                        appInfo.draw(dockMetrics, iconPainter, tmpPaint, canvas,
                                x, top, p, 2);
                    } else if (dockHost.isFolderOpen() && activePage == i) {
                        if (fadingIn && appInfo instanceof FolderItem) {
                            // Example: previewCount 3, dockPadding 4, pageIndexOffset 2 gives
                            // previewOffset 2 * (12 + 4) = 32.
                            int count = ((FolderItem) appInfo).previewCount;
                            ((FolderItem) appInfo).previewOffset = (count - 1)
                                    * (dockMetrics.dockPadding * 3 + dockMetrics.pageIndexOffset
                                    * 2);
                        }

                        appInfo.draw(dockMetrics, iconPainter, tmpPaint, canvas,
                                x, top, this.alpha);
                    } else {
                        appInfo.iconHelper.draw(dockListener, canvas, x, top);
                    }
                } else {
                    // Outside the helper path only the selected icon gets the colour-filter paint;
                    // the others draw with a null paint.
                    Paint pp = p;
                    if (i != selectedIndex) {
                        pp = null;
                    }
                    if (dockHost.isFolderOpen() && activePage == i) {
                        if (fadingIn && appInfo instanceof FolderItem) {
                            int count = ((FolderItem) appInfo).previewCount;
                            ((FolderItem) appInfo).previewOffset = (count - 1)
                                    * (dockMetrics.dockPadding * 3 + dockMetrics.pageIndexOffset
                                    * 2);
                        }

                        appInfo.draw(dockMetrics, iconPainter, tmpPaint, canvas, x, top,
                                this.alpha);
                    } else if (appInfo instanceof FolderItem && appInfo.iconHelper != null) {
                        if (appInfo.iconHelper instanceof FolderAnimator) {
                            appInfo.iconHelper.draw(dockListener, canvas, x, top);
                            invalidateBottomArea();
                        } else {
                            appInfo.iconHelper.release(dockListener);
                            appInfo.iconHelper = null;
                            ((FolderItem) appInfo).previewOffset = 0;
                            appInfo.draw(dockMetrics, iconPainter, tmpPaint, canvas, x, top,
                                    null, 2);
                        }
                    } else {
                        appInfo.draw(dockMetrics, iconPainter, tmpPaint, canvas, x, top, pp, 2);
                    }
                }

                if (Prefs.getBoolean(getContext(), "key_y_rotate_effect_enable", false)) {
                    canvas.restore();
                }
            }
            x = effectX + iconGap;
        }
        // Edit mode keeps requesting frames for the icon area, so helper-driven drawing continues
        // each frame.
        if (dockState.isEditing()) {
            invalidateBottomArea();
        }
    }
    // 返回触摸点对应的位置编号：偶数为图标之间的空隙，奇数为图标本身，-1表示在dock之外
    private int getIconIndexAt(int tx, int ty) {
        int x = dockMetrics.cellPadLeft;
        int top = getHeight() - dockMetrics.pageHeight;
        // An empty row returns 0 before any bounds check, even for points above the dock.
        if (icons.size() == 0) {
            return 0;
        }
        int gap = dockMetrics.cellGapX * 3 / icons.size();
        int w = x * 2 + (dockMetrics.iconSize * icons.size() + (icons.size() - 1)
                * gap);
        int left = (getWidth() - w) / 2;
        int right = left + w;
        int result = -1;
        if (ty >= top + getTop()) {
            result = 0;
            x = dockMetrics.getFullCellWidth() / 2;
            // Points left of the first half-cell give 0, and points right of the last half-cell
            // give size * 2 - 1. Between these, the x offset is split into slots of one icon plus
            // one gap.
            if (tx >= left + x) {
                if (tx >= right - x) {
                    result = icons.size() * 2 - 1;
                } else {
                    // Example: iconSize 180, gap 45 gives itemW 225. An offset of 300 gives idx 1
                    // with remainder 75, which is below 112, so result is 2 + 1 = 3; callers halve
                    // it to slot 1.
                    tx -= left + x;
                    // 加上图标之间的距离，就总共有一个图标的距离
                    int itemW = dockMetrics.iconSize + gap;
                    int idx = tx / itemW;
                    int r = tx % itemW;
                    result = idx * 2;
                    if (r >= itemW / 2) {
                        result += 1;
                    }
                    result += 1;
                }
            }
        }
        return result;
    }
    // 获取图标的位置
    private Point computeIconPosition(int iconIndex, int count) {
        int iconSize = dockMetrics.iconSize;
        // iconGap图标和图标直接间的距离
        int iconGap = count <= dockMetrics.columnCount ? dockMetrics.cellGapX
                : dockMetrics.getGapForCount(count);
        int width = getWidth();
        // 所有图标的距离
        int allIconWidth = iconSize * count + (count - 1) * iconGap;
        // x左图标方向的位置
        int x = (width - allIconWidth) / 2;
        x += iconIndex * (iconSize + iconGap);
        int y = getHeight() - dockMetrics.pageHeight;
        return new Point(x, y);
    }
    // 得到空的床位（空闲）
    public int getIndexNull(){
        int index = -1;
        for(int i=0;i<icons.size();i++){
            if(icons.get(i)==null){
                index = i;
                break;
            }
        }
        return index;
    }
    /**
     * Repaints only from dockTop down, leaving the dot strip untouched; invalidateTopArea below is
     * its counterpart.
     */
    public final void invalidateBottomArea() {
        invalidate(0, dockTop, getWidth(), getHeight());
    }
    private void invalidateTopArea() {
        invalidate(0, 0, getWidth(), dockTop);
    }
    /**
     * Slides an icon from its slot in a row of fromlenght icons to its slot in a row of tolength
     * icons over 200 ms, holding the end position. A null appInfo does nothing. drawDockContents
     * reads only the x of this animation.
     */
    private void animateIconMove(AppInfo appInfo, int fromPosition,
                                 int fromlenght, int toPosition, int tolength) {
        if (appInfo != null) {
            Point fromPoint = computeIconPosition(fromPosition, fromlenght);
            Point toPoint = computeIconPosition(toPosition, tolength);
            appInfo.animation = new TranslateAnimation(fromPoint.x, toPoint.x,
                    fromPoint.y, toPoint.y);
            appInfo.animation.initialize(dockMetrics.getFullCellWidth(),
                    dockMetrics.rowPitch, getWidth(), getHeight());
            appInfo.animation.setFillAfter(true);
            appInfo.animation.setDuration(200);
            appInfo.animation.startNow();
        }
    }

    // 设置留出一个空隙，插入图标
    private int insertGapAt(int index) {
        final int count = icons.size();
        int result = -1;
        if (index >= 0 && index <= count) {
            result = index;
            if (index < count && icons.get(index) == null) {
                return result;
            }
            if (emptySlot >= 0) {
                // A gap already exists
                if (index <= emptySlot) {
                    // Example moving the gap left: emptySlot 3, index 1 copies slot 2 to 3, then
                    // slot 1 to 2, and then slot 1 becomes null.
                    for (int i = emptySlot; i > index; i--) {
                        AppInfo appInfo = icons.get(i - 1);
                        animateIconMove(appInfo, i - 1, count, i, count);
                        icons.set(i, appInfo);
                    }
                } else {
                    // Example moving the gap right: icons [A, null, B, C], emptySlot 1, index 3
                    // gives [A, B, C, null].
                    for (int i = emptySlot; i < index; i++) {
                        AppInfo appInfo = icons.get(i + 1);
                        animateIconMove(appInfo, i + 1, count, i, count);
                        icons.set(i, appInfo);
                    }
                }
                icons.set(index, null);
            } else {
                // 还没有空隙，插入一个新的空位，后面的图标都往后移一位
                for (int i = 0; i < index; i++) {
                    // Icons before index keep their slot number but still animate, because the
                    // wider row of count + 1 is re-centred.
                    animateIconMove(icons.get(i), i, count, i, count + 1);
                }
                for (int i = index; i < count; i++) {
                    animateIconMove(icons.get(i), i, count, i + 1, count + 1);
                }
                icons.insertElementAt(null, index);
                emptySlot = index;
            }
        }
        return result;
    }
    /**
     * The first pass gives slots 0 to 3 of outApps to the first app each matcher accepts. It nulls
     * the claimed entries in allApps, so allApps must accept set(). Checks run in slot order, so
     * an app matching several goes to the earliest slot still free. The second pass fills any
     * empty slot with the next unclaimed app in list order.
     */
    public static void classifyIcons(List<AppInfo> allApps, AppInfo[] outApps, IconMatcher matcher) {
        if (allApps.size() > 0) {
            for (int i = 0; i < allApps.size(); i++) {
                AppInfo appInfo = allApps.get(i);
                String pkg = appInfo.getPackageName();
                String cls = appInfo.getClassName();
                if (matcher.isFirstDockApp(pkg, cls) && outApps[0] == null) {
                    outApps[0] = appInfo;
                    allApps.set(i, null);
                } else if (IconMatcher.isSecondDockApp(pkg, cls) && outApps[1] == null) {
                    outApps[1] = appInfo;
                    allApps.set(i, null);
                } else if (IconMatcher.isThirdDockApp(pkg) && outApps[2] == null) {
                    outApps[2] = appInfo;
                    allApps.set(i, null);
                } else if (matcher.isFourthDockApp(pkg, cls) && outApps[3] == null) {
                    outApps[3] = appInfo;
                    allApps.set(i, null);
                }
            }
            for (int i = 0; i < outApps.length; i++) {
                if (outApps[i] == null) {
                    for (int j = 0; j < allApps.size(); j++) {
                        AppInfo appInfo = allApps.get(j);
                        if (appInfo != null) {
                            outApps[i] = appInfo;
                            allApps.set(j, null);
                            break;
                        }
                    }
                }
            }
        }
    }
    /**
     * Replaces the first dock entry equal to item, recycling the old one and notifying
     * dockListener, and returns true. A non-folder item is also offered to each folder on the way.
     * When item is a folder, an existing folder entry is never matched. Returns false when nothing
     * matched.
     */
    public final boolean replaceIcon(AppInfo item) {
        boolean result = false;
        if (icons.size() > 0) {
            result = false;
            for (int i = 0; i < icons.size(); i++) {
                AppInfo ex = icons.get(i);
                if (ex != null) {
                    if (ex instanceof FolderItem && !(item instanceof FolderItem)) {
                        FolderItem folder = (FolderItem) ex;
                        if (folder.replaceItem(item, dockListener)) {
                            result = true;
                            break;
                        }
                    } else if (!(ex instanceof FolderItem) && item.equals(ex)) {
                        ex.recycle();
                        dockListener.onIconReplaced(ex);
                        icons.set(i, item);
                        invalidate();
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }
    public int getCount() {
        return icons.size();
    }
    public final AppInfo getIcon(int i) {
        return icons.get(i);
    }
    public final Point getIconPosition(int i) {
        return computeIconPosition(i, icons.size());
    }
    @SuppressWarnings("unchecked")
    public List<AppInfo> getIcons() {
        return (List<AppInfo>) icons.clone();
    }
    @SuppressWarnings("unchecked")
    public final List<AppInfo> getIconList(boolean flatten) {
        List<AppInfo> result = new ArrayList<AppInfo>();
        if (!flatten) {
            result = (List<AppInfo>) icons.clone();
        } else {
            for (AppInfo appInfo : icons) {
                if (appInfo != null) {
                    if (appInfo instanceof FolderItem) {
                        result.addAll(((FolderItem) appInfo).children);
                    } else {
                        result.add(appInfo);
                    }
                }
            }
        }
        return result;
    }
    public int getPagerHeight() {
        return pagerDefaultDrawable.getIntrinsicHeight();
    }
    // 基准点
    public int getVitalLeft() {
        int gap = icons.size() <= dockMetrics.columnCount ? dockMetrics.cellGapX
                : dockMetrics.getGapForCount(icons.size());
        int width = getWidth();
        int total = dockMetrics.iconSize * icons.size();
        int left = (width - (total + gap * (icons.size() - 1))) / 2;
        return left - dockMetrics.cellPadLeft;
    }
    /**
     * Uses cellGapX whatever the count. Example: cellPadLeft 20, iconSize 180, 4 icons, cellGapX
     * 60, labelOffset 10 gives 20 + 720 + 180 + 20 = 940.
     */
    public int getVitalWidth() {
        return dockMetrics.cellPadLeft
                + dockMetrics.iconSize
                * icons.size()
                + dockMetrics.cellGapX * (icons.size() - 1)
                + Math.max(dockMetrics.labelOffset,
                dockMetrics.cellPadLeft);
    }
    /**
     * A hidden dock draws nothing. Otherwise everything is shifted down by dockOffsetY, and
     * forceDraw turns drawing into a continuous loop by invalidating after each frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (dockHost != null && dockHost.home.hideDock) {
            return;
        }
        if (dockHost != null) {
            canvas.translate(0, dockHost.dockOffsetY);
        }
        if (isInEditMode()) {
            super.onDraw(canvas);
        } else if (forceDraw) {
            drawDockContents(canvas);
            this.invalidate();
        } else {
            drawDockContents(canvas);
        }
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Example: pageCount 3, dot width 20, scrollSlop 10 gives w = 80, so in a 1080-wide view
        // startX = (1080 - 80) / 2 = 500.
        int w = pageCount * selectedDrawable.getIntrinsicWidth()
                + (pageCount - 1) * dockMetrics.scrollSlop;
        // 居中显示
        startX = (getWidth() - w) / 2;
        // 视图起始位置
        startY = dockMetrics.dpToPx(1);
        // 视图最低点
        dockTop = startY + selectedDrawable.getIntrinsicHeight()
                + dockMetrics.dpToPx(1);
    }

    public final int indexOfIcon(AppInfo app) {
        return icons.indexOf(app);
    }
    /**
     * While the workspace switches screens every touch is swallowed, and while a folder is open
     * touches go to pageScroller. Otherwise a press selects, deletes or starts a drag, a move
     * either drags or cancels a press beyond the slop, and a release launches, opens or drops.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (Home.isSwitchingScreen) {
            return true;
        }
        if (dockHost.isFolderOpen()) {
            return dockHost.home.pageScroller.dispatchTouchEvent(event);
        }

        int offx, offy;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (dragController.isDragging()) {
                    return true;
                }

                touchX = event.getX();
                touchY = event.getY();
                // 获取到手指的触控ID，当手指抬起的时候根据ID来判断是否是第一个手指抬起
                dockHost.activePointerId = event.getPointerId(0);
                // In edit mode a press on the top-left corner of an icon deletes it, unless the
                // icon is animating, locked or busy. A press on a folder selects it and arms
                // holdTimer, and a press on anything else starts a drag. A hit on the null gap
                // reaches startDragFromIndex, which ignores it.
                if (dockState.isEditing()) {
                    HitTestResult hit = hitTest((int) touchX, (int) touchY);
                    if (hit != null) {
                        AppInfo appInfo = icons.get(hit.index);
                        if (hit.overlay && appInfo != null
                                && appInfo.animation == null
                                && !appInfo.locked && !appInfo.busy) {
                            if (appInfo instanceof CustomItemBase) {
                                dockHost.deleteItem((CustomItemBase) appInfo);
                            } else {
                                dockHost.deleteItem(appInfo);
                            }
                        } else if (appInfo instanceof FolderItem) {
                            // 选中文件夹所在的下标
                            selectedIndex = hit.index;
                            // 按住文件夹之后
                            // 如果按着过长的时候会启动这个任务
                            if (holdTimer != null) {
                                // Any earlier hold timer is cancelled before a new one is created,
                                // so a second press does not leave two pending.
                                holdTimer.cancel();
                            }
                            holdTimer = new DelayedRunnable(handler, 200,
                                    folderOpenTask);
                        } else {
                            startDragFromIndex(hit.index);
                        }
                    }

                    return true;
                }
                Home home = dockHost.home;
                int scrollX = home.pageScroller.getScrollX();
                // 只有桌面停在整页位置时才处理
                if (scrollX - home.scrollOffset < home.pageWidth * home.pageContainer.getChildCount()
                        && (scrollX - home.scrollOffset) % home.pageWidth == 0) {
                    // 计算坐标的偏移
                    offx = (int) touchX;
                    offy = (int) touchY;
                    int top = getHeight() - dockMetrics.pageHeight;
                    int iconGap = icons.size() <= dockMetrics.columnCount ? dockMetrics.cellGapX
                            : dockMetrics.getGapForCount(icons.size());
                    int iconSize = dockMetrics.iconSize;
                    int left = (getWidth() - (iconSize * icons.size() + iconGap
                            * (icons.size() - 1))) / 2;
                    int bottom = top + dockMetrics.iconSizeBase;

                    // Example: left 90, iconSize 180, gap 60: x 350 gives offset 260, and 260 %
                    // 240 = 20 is inside an icon, so index 1. x 300 gives 210, which lands in the
                    // gap and is rejected.
                    if (offx < left || offy < top || offy >= bottom) {
                        offx = -1;
                    } else {
                        offx -= left;
                        int w = iconGap + iconSize;
                        if (offx % w >= iconSize) {
                            offx = -1;
                        } else {
                            offx = offx / w;
                            if (offx >= icons.size()) {
                                offx = -1;
                            }
                        }
                    }
                    if (offx < 0) {
                        return super.onTouchEvent(event);
                    }
                    selectedIndex = offx;
                    invalidateBottomArea();

                    // A long press on an icon schedules reorderTask after 600, unless the dock
                    // cannot enter edit mode or editing is locked.
                    if (dockState.canEnterEditMode() && !Home.editLocked) {
                        dragStartTimer = new DelayedRunnable(handler, 600,
                                reorderTask);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
            	// Only the pointer recorded at ACTION_DOWN drives the gesture; events whose first
            	// pointer differs are refused.
            	if (event.getPointerId(0) != dockHost.activePointerId) {
					return false;
				}
				if (dockState.isEditing()) {
					if (dragController.isDragging() && !dragController.dropping) {
						float x = event.getX();
						float y = event.getY();
						// A negative y means the finger is above the dock, so the drag is handed
						// to the workspace in parent coordinates; otherwise the dock keeps it.
						if (y < 0) {
							dockHost.dragOverWorkspace(x, y + getTop());
						} else {
							dockHost.returnToDock();
							handleDragMove(x, y);
						}
						return true;
					}
					return super.onTouchEvent(event);
				}
				if (selectedIndex >= 0) {
					// Example: 7dp is about 21 px at 3x density; moving more than that on either
					// axis cancels the press and the pending reorder.
					int slop = dockMetrics.dpToPx(7);
					if (Math.abs(event.getX() - touchX) > slop
							|| Math.abs(event.getY() - touchY) > slop) {
						selectedIndex = -1;
						invalidateBottomArea();
						if (dragStartTimer != null) {
							dragStartTimer.cancel();
							dragStartTimer = null;
						}
					}
					break;
				}
				return super.onTouchEvent(event);
			}
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL: {
            	if (event.getPointerId(0) != dockHost.activePointerId) {
            		return false;
            	}
            	// Outside edit mode a release launches the selected item, or opens it if it is a
            	// folder, then clears the selection, the reorder timer and the pointer id.
            	if (!dockState.isEditing()) {
            		if (selectedIndex < 0) {
            			return super.onTouchEvent(event);
            		}
            		AppInfo item = icons.get(selectedIndex);
            		// A cancelled gesture is no tap, so it opens nothing.
            		if (event.getAction() != MotionEvent.ACTION_CANCEL) {
            			if (item instanceof FolderItem) {
            				dockHost.openFolder(selectedIndex, true);
            			} else {
            				dockHost.launchItem(item, selectedIndex, true, false);
            			}
            		}
            		selectedIndex = -1;
            		invalidateBottomArea();
            		if (dragStartTimer != null) {
            			dragStartTimer.cancel();
            			dragStartTimer = null;
            		}
            		dockHost.activePointerId = -1;
            		return true;
            	}
				// In edit mode a drag ends on the workspace when released above the dock,
				// otherwise on the dock. Without a drag, any selection left from ACTION_DOWN opens
				// the folder at that index unless the gesture was cancelled.
				if (dragController.isDragging()) {
					float y = event.getY();
					if (y < 0) {
						dockHost.dropOnWorkspace();
					} else {
						handleDragDrop(event.getX(), y);
					}
				} else {
					if (holdTimer != null) {
						holdTimer.cancel();
						holdTimer = null;
					}
					if (selectedIndex >= 0) {
						if (event.getAction() != MotionEvent.ACTION_CANCEL) {
							dockHost.openFolder(selectedIndex, true);
						}
						selectedIndex = -1;
					}
				}
				dockHost.activePointerId = -1;
				return super.onTouchEvent(event);
            }
            default:
                return super.onTouchEvent(event);
        }
        return true;

    }
    /**
     * Moves the drag image in parent coordinates, then decides what the spot under the drag anchor
     * means. Hovering near a folder's centre schedules host action 3 and returns early, skipping
     * the hover cancel below. Otherwise the gap follows the anchor, and leaving the row collapses
     * the gap.
     */
    public final void handleDragMove(float x, float y) {
        dragController.moveTo((int) x, (int) y + getTop());
        if (icons.size() <= LayoutMetrics.defaultColumns || emptySlot >= 0) {
            Point anchor = dragController.getAnchor();
            // 将触摸的位置获取到图标的位置
            int idx = getIconIndexAt(anchor.x, anchor.y);
            if (idx >= 0) {
                if (icons.size() > idx / 2
                        && icons.get(idx / 2) instanceof FolderItem
                        && !(dragController.item instanceof FolderItem)) {
                    Point p1 = getIconPosition(idx / 2);
                    p1.x += dockMetrics.iconSize / 2;
                    // 这里的处理是如果停留的圆心点和图标很近的时候，就需要动画的处理
                    boolean inDial = Math.abs(p1.x - anchor.x) < dockMetrics.iconSize / 4;
                    if (inDial) {
                        AppInfo target = icons.get(idx / 2);
                        int delay = 200;
                        // A folder already running a FolderAnimator waits 500 instead of 200
                        // before the delayed host action.
                        if (target.iconHelper instanceof FolderAnimator) {
                            delay = 500;
                        }
                        Object[] objects = new Object[] {target};
                        dockHost.postDelayedAction(3, delay, objects);
                        folderRequested = true;
                        return;
                    }
                }
                // A row of exactly defaultColumns icons with no gap gets no new gap, so a full row
                // cannot grow. An existing gap moves to slot idx/2. A new gap goes after the icon
                // when idx is odd, e.g. idx 3 gives slot 2.
                if (icons.size() != LayoutMetrics.defaultColumns || emptySlot >= 0) {
                    if (emptySlot >= 0) {
                        emptySlot = insertGapAt(idx / 2);
                    } else {
                        emptySlot = insertGapAt(idx / 2 + (idx % 2));
                    }
                }
            } else {
                removeGap();
            }
        }
        if (folderRequested) {
            dockHost.cancelHover();
            folderRequested = false;
        }
    }
    /**
     * Chooses one of three outcomes. A drop on an animating folder flies the icon into that
     * folder. A drop with a gap animates the icon into the gap. Any other drop collapses the gap
     * and ends the drag unsuccessfully. Java division truncates toward zero, so an outside code of
     * -1 becomes slot 0 here.
     */
    public final void handleDragDrop(float x, float y) {
        int idx = getIconIndexAt((int) x, (int) (y + getTop()));
        idx = idx / 2;
        if (icons.size() > idx
                && icons.get(idx) instanceof FolderItem
                && !(dragController.item instanceof FolderItem)
                && ((FolderItem) icons.get(idx)).iconHelper instanceof FolderAnimator) {
            FolderItem folder = (FolderItem) icons.get(idx);
            Point pt = getIconPosition(idx);
            // The fly target is the folder icon's origin plus the grid point for the folder's next
            // item, shifted into parent coordinates by getTop().
            Point pt2 = FolderItem.gridPoint(dockMetrics, folder.size());
            int pageCount = folder.getPageCount(dockMetrics);
            FolderAnimator ani = (FolderAnimator) folder.iconHelper;
            ani.start(pageCount, true, null);
            Home.DockHost host = dockHost;
            int dropX = pt.x + pt2.x;
            int dropY = pt.y + pt2.y - pageCount + getTop();
            host.resetDragState();
            SpringBoardPage page = host.home.getCurrentPage();
            // When a drop is still pending, the flying icon is not reused: an animating drop has
            // its state changed, and otherwise the pending icon is added to the current page.
            if (host.home.hasPendingDrop()) {
                if (host.home.isDropAnimating()) {
                    host.home.dropAnimator.state = 5;
                } else {
                    page.addIcon(host.home.dropAnimator.takeIcon());
                    page.dirtyFolder();
                }
            } else {
                host.home.dropAnimator.flyTo(dropX, dropY, new FolderDropCallback(host, folder));
                host.draggedItem = null;
            }
            removeGap();
        } else if (emptySlot >= 0) {
            // ReturnIconCallback receives emptySlot so the dragged item can be placed in that gap
            // once the drop animation ends.
            Point p = computeIconPosition(emptySlot, icons.size());
            dragController.animateDrop(p.x, p.y
                    + getTop(), new ReturnIconCallback(this, emptySlot));
        } else {
            removeGap();
            dockHost.endDrag(false, null);
        }

        if (folderRequested) {
            dockHost.cancelHover();
            dockHost.resetDragState();

            folderRequested = false;
        }}
    // 去掉一个缝隙
    public final void removeGap() {
        emptySlot = getIndexNull();
        if (emptySlot >= 0) {
            for (int i=0;i<emptySlot;i++) {
                animateIconMove(icons.get(i), i, icons.size(), i, icons.size() - 1);
            }
            for (int i=emptySlot+1;i<icons.size();i++) {
                animateIconMove(icons.get(i), i, icons.size(), i-1, icons.size() - 1);
            }
            // 从一列中去掉
            icons.remove(emptySlot);
            emptySlot = -1;
        }
    }
    /**
     * Vector.remove(Object) removes the first element that equals appInfo and reports whether one
     * was found; the whole view is repainted either way.
     */
    public final boolean removeIcon(AppInfo appInfo) {
        boolean result = icons.remove(appInfo);
        invalidate();
        return result;
    }

    public final int getDockIndex(FolderItem folder) {
        return indexOfIcon(folder);
    }

    public final boolean removeFromDock(AppInfo item) {
        boolean removed = icons.remove(item);
        invalidate();
        return removed;
    }

    public final void resetDrag() {
        removeGap();
    }

    public final Point getIconLocation(int i) {
        return getIconPosition(i);
    }

    /**
     * Only the dot strip is repainted, since the icon row does not depend on the current page.
     */
    public void setCurrentPage(int page) {
        currentPage = page;
        invalidateTopArea();
    }

    /**
     * The argument shadows the field. The Vector is rebuilt from the non-null entries, so gaps in
     * the array are closed up and emptySlot is not changed.
     */
    public void setIcons(AppInfo[] icons) {
        this.icons.clear();
        for (int i = 0; i < icons.length; i++) {
            AppInfo app = icons[i];
            if (app != null) {
                this.icons.add(app);
            }
        }}


    /**
     * Only the dot strip is repainted; startX, which centres the dots, is recomputed only by a
     * layout pass such as update() requests.
     */
    public void setPages(int count) {
        pageCount = Math.max(1, count);
        invalidateTopArea();
    }

    /** Lays the page dots out again for a new width (Home.indicator after a rotation). */
    public void update() {
        // requestLayout leads to onLayout, which recomputes startX, startY and dockTop from the
        // current width and pageCount.
        requestLayout();
        invalidate();
    }

    /**
     * The first pass returns cached bitmaps to imageCache. The second closes folders unless
     * Home.skipFolderClose is set, and clears helpers and animations on all other items. Finally
     * forceDraw is turned off, the icon area is repainted and any gap is removed.
     */
    public final void releaseIcons() {
        // Release cached bitmaps and stop any running animations.
        for (final AppInfo app : icons) {
            if (app != null && app.iconHelper != null
                    && app.iconHelper instanceof BitmapHolder) {
                final BitmapHolder helper = (BitmapHolder) app.iconHelper;
                if (helper.hasBitmap()) {
                    imageCache.release(helper.bitmap);
                    helper.bitmap = null;
                }
            }
        }
        for (int i = 0; i < icons.size(); i++) {
            AppInfo app = icons.get(i);
            if (app == null) {
                continue;
            }

            if (app instanceof FolderItem && !Home.skipFolderClose) {
                dockHost.closeFolder((FolderItem) app);
            }

            if (!(app instanceof FolderItem)) {
                app.iconHelper = null;
                app.animation = null;
            }
        }
        forceDraw = false;
        invalidateBottomArea();
        removeGap();
    }

    /**
     * Takes view coordinates, unlike getIconIndexAt. Scanning starts iconPaddingX left of the
     * first icon in steps of icon plus gap. A 26dp square at the top-left of a step is the delete
     * overlay, and the padded icon body is a normal hit. Any other point returns null.
     */
    private HitTestResult hitTest(final int x, final int y) {
        final int top = getHeight() - dockMetrics.pageHeight;
        final int iconGap = icons.size() <= dockMetrics.columnCount ? dockMetrics.cellGapX
                : dockMetrics.getGapForCount(icons.size());

        final int iconSize = dockMetrics.iconSize;
        final int left = (getWidth() - ((iconSize * icons.size()) + iconGap
                * (icons.size() - 1))) / 2;
        final int bottom = top + dockMetrics.iconSizeBase;
        final int scanLeft = left - dockMetrics.iconPaddingX;

        if (x < scanLeft || y < top || y >= bottom)
            return null;

        // calculate the index of the item
        final int scanX = x - scanLeft;
        final int scanY = y - top;
        final int pitch = iconGap + iconSize;
        // Example: pitch 240, iconPaddingX 10: scanX 250 gives idx 1 at offset 10, which is inside
        // the overlay when scanY is below 26dp.
        int idx = scanX / pitch;
        if (idx >= icons.size())
            return null;

        final int deadZone = scanX % pitch;
        int overlayWidth = dockMetrics.dpToPx(26);
        int overlayHeight = dockMetrics.dpToPx(26);

        // 左上角的区域用来删除图标
        if (deadZone < overlayWidth && scanY < overlayHeight)
            return new HitTestResult(idx, true);
        if (deadZone >= dockMetrics.iconPaddingX && scanY >= dockMetrics.iconPaddingY
                && deadZone < dockMetrics.iconPaddingX + iconSize)
            return new HitTestResult(idx, false);
        return null;
    }
    /**
     * Each call replaces any running scroller; drawDockContents reads its progress through
     * getFlingProgress while a fade is active.
     */
    public final void startScroll(int max, int page) {
        flingScroller = new FlingScroller();
        flingScroller.interpolator = new AccelerateDecelerateInterpolator();
        flingScroller.start(100, max, page);
    }
    /**
     * Returns 0 when no scroller exists, the scroller's value while update reports it is running,
     * and -1 once it has finished.
     */
    private float getFlingProgress() {
        final float ret;
        if (flingScroller == null) {
            ret = 0.0f;
        } else if (flingScroller.update(SystemClock.uptimeMillis())) {
            ret = flingScroller.value;
        } else {
            ret = -1.0f;
        }
        return ret;
    }
}
