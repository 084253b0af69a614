/*
 * Shows one ad as an overlay window: show starts the icon and main image downloads, and once the
 * main image is on disk setImg decodes the bitmaps, builds a view tree sized from the screen and
 * adds it to the window manager. The tree is a dimmed page holding a centred column of content
 * image, a white strip with icon, AD badge, title and text, an install button, and a close button
 * over the image's top-right corner. Static flags let only one page be in the window at a time
 * across instances. Taps come back through separate listener classes, timed and icon work through
 * InternalNewPageHandler, and hidePage removes the window and frees the bitmaps.
 */
package com.melronia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melronia.api.MelroniaAPI;
import com.melronia.entity.AdData;
import com.melronia.process.AdvHandleDownload;
import com.melronia.util.AdYmTools;
import com.melronia.util.BitmapUtils;
import com.melronia.util.DebugLog;

public class InternalNewPage extends FrameLayout {

	Context mContext;

	/**
	 * Static, so shared by every instance: while one page is in the window, showPage in any other
	 * instance does nothing.
	 */
	private static boolean isShowing = false;

	AdData mAdvData = null;

	/**
	 * Local path of the downloaded main image, written by ImageDownloadListener and decoded by
	 * setImg.
	 */
	String imgPath;

	/**
	 * Local path of the downloaded icon; it may arrive before or after the main image, which is
	 * why both setImg and setIconImg read it.
	 */
	String iconImgPath;

	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;

	private RelativeLayout mWholeView = null;

	private RelativeLayout mMiddleView = null;

	private RelativeLayout mPageView = null;

	private RelativeLayout mCloseBG = null;

	private ImageView contentImg = null;
	
	/**
	 * Package-visible so IconDownloadListener can test it; it is null until the layout is built
	 * and null again after release.
	 */
	ImageView iconImg = null;

	private CircleCloseButton closeImg;

	private Bitmap mBitmap;

	private Bitmap mIconBitmap;

	/**
	 * Static; true only between a successful wm.addView and the matching removeView, so hidePage
	 * only removes a view that was added.
	 */
	private static boolean isWmHaveView = false;

	private TextView mTitle;

	private TextView mContent;

	private Button mActionButton;

	/**
	 * Chooses the tap target: true makes the whole dimmed page clickable, false only the action
	 * button.
	 */
	private boolean isPageInstall = true;

	/**
	 * Logs the impression when the page is added and reports taps from the click listeners.
	 */
	MelroniaAPI mMelroniaAPI;

	public InternalNewPage(Context context, MelroniaAPI melroniaAPI,
			AdData advData, boolean isInstall) {
		super(context);
		mContext = context;
		mAdvData = advData;
		isPageInstall = isInstall;
		mMelroniaAPI = melroniaAPI;
	}

	/**
	 * Zero or a negative delay shows at once; otherwise a message is posted and the handler calls
	 * show later, e.g. sec 3 posts after 3000 ms.
	 */
	public void showDelay(int sec) {
		if (sec <= 0) {
			show();
		} else {
			mHandler.sendEmptyMessageDelayed(MSG_SHOWDELAYED, sec * 1000);
		}
	}

	/**
	 * With no ad data only a log line is written; otherwise the downloads start and the page
	 * appears only when the main image download completes.
	 */
	public void show() {
		if (mAdvData == null) {
			DebugLog.print2LogDefault("mAdvData is Null");
		} else {
			handleAdvData();
		}
	}

	/**
	 * Decodes whichever files have paths and builds and shows the page only if the main bitmap
	 * decoded; a missing icon just leaves the icon view empty until setIconImg fills it.
	 */
	final void setImg() {
		try {
			if (!TextUtils.isEmpty(imgPath)) {
				mBitmap = BitmapUtils.getLocalBitmap(imgPath);
			}
			if(!TextUtils.isEmpty(iconImgPath)){
				mIconBitmap = BitmapUtils.getLocalBitmap(iconImgPath);
			}
			if (mBitmap != null) {
				init(mBitmap.getWidth(), mBitmap.getHeight());
				showPage();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs from the handler when the icon finishes after the layout exists; if the page was
	 * released in between, the null icon view throws and the exception is only printed.
	 */
	final void setIconImg() {
		try {
			if (!TextUtils.isEmpty(iconImgPath)) {
				mIconBitmap = BitmapUtils.getLocalBitmap(iconImgPath);
				iconImg.setImageBitmap(mIconBitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: the window parameters and the views must exist before setClickListener
	 * attaches listeners to mPageView or mActionButton.
	 */
	private void init(int width, int height) {
		initLayout();
		initPageView(width, height);
		setClickListener();
	}

	/**
	 * Both static flags are set and the impression is logged only after wm.addView succeeds; if it
	 * throws, the flags stay false and the error is logged.
	 */
	private void showPage() {
		try {
			if (!isShowing && !isWmHaveView && mWholeView != null) {
				mPageView.addView(mWholeView);
				wm.addView(mPageView, wmParams);
				isWmHaveView = true;
				isShowing = true;
				mMelroniaAPI.showLog(mAdvData);
			}
		} catch (Exception e) {
			DebugLog.e(e);
		}
	}

	/**
	 * The finally block releases views and bitmaps on every call, even when nothing was shown or
	 * removal fails.
	 */
	final void hidePage() {
		try {
			if (isWmHaveView) {
				wm.removeView(mPageView);
				isWmHaveView = false;
				isShowing = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			release();
		}
	}

	/**
	 * Bitmaps are detached from the image views before being recycled so no view draws a recycled
	 * bitmap; clearing iconImg also stops IconDownloadListener from posting icon messages.
	 */
	private void release() {
		try {
			if (contentImg != null) {
				contentImg.setImageBitmap(null);
				contentImg = null;
			}
			if (iconImg != null) {
				iconImg.setImageBitmap(null);
				iconImg = null;
			}
			if (mBitmap != null) {
				mBitmap.recycle();
				mBitmap = null;
			}
			if (mIconBitmap != null) {
				mIconBitmap.recycle();
				mIconBitmap = null;
			}
			if (mWholeView != null) {
				mWholeView.removeAllViews();
				mWholeView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * In install mode the whole dimmed page takes the tap, otherwise only the action button;
	 * setOnClickListener also makes the button clickable again, undoing setClickable(false) from
	 * getAction.
	 */
	private void setClickListener() {
		try {
			if (isPageInstall) {
				mPageView
						.setOnClickListener(new InternalNewPageClickListener(this));
			} else {
				mActionButton
						.setOnClickListener(new InternalNewPageActionListener(this));
			}
			if (mCloseBG != null) {
				mCloseBG.setOnClickListener(new InternalNewPageCloseListener(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets up a full-screen system alert window that never takes focus, centred vertically with a
	 * 5 percent vertical margin.
	 */
	private void initLayout() {
		try {
			wm = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			wmParams = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
			// Replaces the flags given to the constructor; not-touch-modal lets touches outside
			// the window's bounds reach windows behind it.
			wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			wmParams.alpha = 1.0F;
			wmParams.format = PixelFormat.RGBA_8888;
			wmParams.verticalMargin = 0.05F;
			wmParams.gravity = Gravity.CENTER_VERTICAL;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the two containers and then the children; the middle view must exist before the icon,
	 * logo, title and text are added to it, and getContent attaches it to the column. All sizes
	 * derive from the page size, e.g. a 1080x1920 screen gives 972x960.
	 */
	private void initPageView(int width, int height) {
		final int size[] = getPageSize();
		try {
			mPageView = new RelativeLayout(mContext);
			mPageView.setId(ID_PAGEVIEW);
			// Semi-transparent black, dimming what lies behind the ad column.
			mPageView.setBackgroundColor(Color.parseColor("#bb000000"));
			RelativeLayout.LayoutParams pageLayout = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mPageView.setLayoutParams(pageLayout);
			mWholeView = new RelativeLayout(mContext);
			mWholeView.setId(ID_WHOLEVIEW);
			RelativeLayout.LayoutParams wholeLayout= new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Centres the column within the dimmed page in both directions.
			wholeLayout.addRule(RelativeLayout.CENTER_VERTICAL,ID_PAGEVIEW);
			wholeLayout.addRule(RelativeLayout.CENTER_HORIZONTAL,ID_PAGEVIEW);
			mWholeView.setLayoutParams(wholeLayout);
		}catch (Exception e) {
			e.printStackTrace();
		}
		getContentImage(size, width, height);
		setMiddleView(size);
		getIconImage(size);
		getLogo(size);
		getTitle(size);
		getContent(size);
		getAction(size);
		getCloseBG(size);
		getCloseImage(size);
	}

	/**
	 * Portrait: page width by 60 percent of page height, e.g. 972x576 with a 19 px bottom margin;
	 * landscape: 60 percent of the width by the full height. FIT_XY stretches the bitmap, so its
	 * own aspect ratio is not kept.
	 */
	private void getContentImage(int size[], int width, int height) {
		try {
			contentImg = new ImageView(mContext);
			contentImg.setId(ID_CONTENTIMG);
			contentImg.setScaleType(ImageView.ScaleType.FIT_XY);
			contentImg.setVisibility(View.VISIBLE);
			contentImg.setImageBitmap(mBitmap);
			int imgWidth = getWidth(size);
			int imgHeight = (int) (0.6 * size[1]);
			if (!AdYmTools.isScreenVertical(mContext)) {
				imgHeight = size[1];
			}
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
					imgWidth, imgHeight);
			contentParams.setMargins(0, 0, 0, (int) (0.02 * size[1]));
			contentImg.setLayoutParams(contentParams);
			mWholeView.addView(contentImg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * White strip below the content image, 24 percent of page height in portrait (230 px for a 960
	 * px page) and 41 percent in landscape.
	 */
	private void setMiddleView(int size[]) {
		try {
			mMiddleView = new RelativeLayout(mContext);
			mMiddleView.setId(ID_MIDDLEVIEW);
			mMiddleView.setBackgroundColor(Color.WHITE);
			int mainWidth = getWidth(size);
			int mainHeight = (int) (0.24 * size[1]);
			if (!AdYmTools.isScreenVertical(mContext)) {
				mainHeight = (int) (0.41 * size[1]);
			}
			RelativeLayout.LayoutParams mianLayout = new RelativeLayout.LayoutParams(
					mainWidth, mainHeight);
			mianLayout.addRule(RelativeLayout.BELOW, ID_CONTENTIMG);
			mianLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mMiddleView.setLayoutParams(mianLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Square icon, 20 percent of page width in portrait (194 px with 48 px left padding for a 972
	 * px page) and 10 percent in landscape; its bitmap may still be null here.
	 */
	private void getIconImage(int size[]) {
		try {
			iconImg = new ImageView(mContext);
			iconImg.setId(ID_ICONIMG);
			iconImg.setVisibility(View.VISIBLE);
			iconImg.setImageBitmap(mIconBitmap);
			int iconSize = (int) (0.2 * size[0]);
			iconImg.setPadding((int) (size[0] * 0.05), 0, 0, 0);
			if (!AdYmTools.isScreenVertical(mContext)) {
				iconSize = (int) (size[0] * 0.1);
				iconImg.setPadding((int) (size[0] * 0.03), 0, 0, 0);
			}
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
					iconSize, iconSize);
			contentParams.addRule(RelativeLayout.ALIGN_LEFT);
			contentParams.addRule(RelativeLayout.CENTER_VERTICAL);
			iconImg.setLayoutParams(contentParams);
			mMiddleView.addView(iconImg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the AD badge: a square container right of the icon holding a rounded outline and
	 * centred bold AD text of the same size. The container carries ID_TOPTITLE so the title can
	 * sit to its right; its side is 8.5 percent of page height in portrait (81 px) and 14 percent
	 * in landscape.
	 */
	private void getLogo(int size[]) {
		try {
			int logoSize=(int) (0.085 * size[1]);
			if (!AdYmTools.isScreenVertical(mContext)) {
				logoSize = (int) (size[1] * 0.14);
			}
			RelativeLayout logoBg=new RelativeLayout(mContext);
			logoBg.setId(ID_TOPTITLE);
			RelativeLayout.LayoutParams titleParams=new RelativeLayout.LayoutParams(logoSize, logoSize);
			titleParams.setMargins((int) (size[0] * 0.05), 0, 0, 0);
			if (!AdYmTools.isScreenVertical(mContext)) {
				titleParams.setMargins((int) (size[0] * 0.03), 0, 0, 0);
			}
			titleParams.addRule(RelativeLayout.RIGHT_OF, ID_ICONIMG);
			logoBg.setLayoutParams(titleParams);
			LogoView logoImg=new LogoView(mContext,logoSize);
			logoImg.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			logoBg.addView(logoImg);  
			mMiddleView.addView(logoBg);
			TextView logoView=new TextView(mContext);
			logoView.setText("AD");
			logoView.setTypeface(Typeface.DEFAULT_BOLD);
			logoView.setTextColor(Color.parseColor("#27BAEF"));
			logoView.setGravity(Gravity.CENTER);
			logoView.setTextSize(10);
			RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(logoSize, logoSize);
			logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
			logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			logoView.setLayoutParams(logoParams);
			logoBg.addView(logoView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Single-line title ending in an ellipsis, given the badge's height so both line up, placed
	 * right of the badge.
	 */
	private void getTitle(int size[]) {
		try {
			int titleHeight=(int) (0.085 * size[1]);
			if (!AdYmTools.isScreenVertical(mContext)) {
				titleHeight = (int) (size[1] * 0.14);
			}
			mTitle = new TextView(mContext);
			mTitle.setId(ID_TITLE);
			mTitle.setText(mAdvData.getTitle());
			mTitle.setTextColor(Color.BLACK);
			mTitle.setEllipsize(TextUtils.TruncateAt.END);
			mTitle.setSingleLine(true);
			mTitle.setTextSize(18);
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, titleHeight);
			titleParams.setMargins((int) (size[0] * 0.015), 0, 0, 0);
			if (!AdYmTools.isScreenVertical(mContext)) {
				titleParams.setMargins((int) (size[0] * 0.01), 0, 0, 0);
			}
			titleParams.addRule(RelativeLayout.RIGHT_OF, ID_TOPTITLE);
			mTitle.setLayoutParams(titleParams);
			mMiddleView.addView(mTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Falls back to the package name when the ad has no description; at most two lines, placed
	 * below the title and right of the icon.
	 */
	private void getContent(int[] size) {
		try {
			mContent = new TextView(mContext);
			mContent.setId(ID_CONTENT);
			String value = mAdvData.getContent();
			if (TextUtils.isEmpty(value)) {
				value = mAdvData.getPackageName();
			}
			mContent.setText(value);
			mContent.setTextColor(Color.parseColor("#aa000000"));
			mContent.setEllipsize(TextUtils.TruncateAt.END);
			mContent.setMaxLines(2);
			mContent.setTextSize(10);
			mContent.setPadding(0, 0, 0, (int) (size[0] * 0.02));
			RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			contentParams.setMargins((int) (size[0] * 0.05), 0,
					(int) (size[0] * 0.05), (int) (size[0] * 0.005));
			if (!AdYmTools.isScreenVertical(mContext)) {
				contentParams.setMargins((int) (size[0] * 0.03),
						(int) (size[0] * 0.006), (int) (size[0] * 0.03),
						(int) (size[0] * 0.005));
			}
			contentParams.addRule(RelativeLayout.BELOW, ID_TITLE);
			contentParams.addRule(RelativeLayout.RIGHT_OF, ID_ICONIMG);
			contentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mContent.setLayoutParams(contentParams);
			mMiddleView.addView(mContent);
			// Attaches the finished middle strip to the column, so this must run after the icon,
			// badge and title are added to the strip.
			mWholeView.addView(mMiddleView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Green INSTALL button under the middle strip, as wide as the image, 20 percent of page height
	 * in portrait (192 px) and 34 percent in landscape.
	 */
	private void getAction(int[] size) {
		try {
			mActionButton = new Button(mContext);
			mActionButton.setId(ID_ACTION);
			mActionButton.setBackgroundColor(Color.parseColor("#29ad40"));
			mActionButton.setText("INSTALL");
			mActionButton
					.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			mActionButton.setTextColor(Color.WHITE);
			// Left non-clickable so that in install mode a tap on it is not consumed by the button
			// itself.
			mActionButton.setClickable(false);
			mActionButton.setGravity(Gravity.CENTER);
			int buttonWidth = getWidth(size);
			int buttonHeight = (int) (0.2 * size[1]);
			if (!AdYmTools.isScreenVertical(mContext)) {
				buttonHeight = (int) (0.34 * size[1]);
			}
			mActionButton.setTextSize(30);
			RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
					buttonWidth, buttonHeight);
			buttonParams.setMargins(0, (int) (size[1] * 0.015), 0, 0);
			buttonParams.addRule(RelativeLayout.BELOW, ID_MIDDLEVIEW);
			buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mActionButton.setLayoutParams(buttonParams);
			mWholeView.addView(mActionButton);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Invisible square tap target pinned to the content image's top-right corner, 11 percent of
	 * page width in portrait (106 px) and 8 percent in landscape; it carries the close listener,
	 * not the drawn button.
	 */
	private void getCloseBG(int size[]) {
		mCloseBG = new RelativeLayout(mContext);
		mCloseBG.setId(ID_CLOSEBG);
		int bgSize = (int) (0.11 * size[0]);
		if (!AdYmTools.isScreenVertical(mContext)) {
			bgSize = (int) (0.08 * size[0]);
		}
		RelativeLayout.LayoutParams closeBGLayout = new RelativeLayout.LayoutParams(
				bgSize, bgSize);
		closeBGLayout.addRule(RelativeLayout.ALIGN_RIGHT, ID_CONTENTIMG);
		closeBGLayout.addRule(RelativeLayout.ALIGN_TOP, ID_CONTENTIMG);
		mCloseBG.setLayoutParams(closeBGLayout);
		mWholeView.addView(mCloseBG);
	}

	/**
	 * Drawn close circle, a twelfth of page height in portrait (80 px for 960) and a seventh in
	 * landscape, aligned to the tap target's top-right corner and inset by 2 percent of page
	 * width. It is added after the tap target so it draws on top.
	 */
	private void getCloseImage(int size[]) {
		try {
			int closeSize = size[1] / 12;
			if (!AdYmTools.isScreenVertical(mContext)) {
				closeSize = size[1] / 7;
			}
			closeImg = new CircleCloseButton(mContext,closeSize);
			RelativeLayout.LayoutParams closeLayout = new RelativeLayout.LayoutParams(
					closeSize, closeSize);
			closeLayout.addRule(RelativeLayout.ALIGN_RIGHT, ID_CLOSEBG);
			closeLayout.addRule(RelativeLayout.ALIGN_TOP, ID_CLOSEBG);
			closeLayout.setMargins(0, (int) (size[0] * 0.02),
					(int) (size[0] * 0.02), 0);
			if (!AdYmTools.isScreenVertical(mContext)) {
				closeLayout.setMargins(0, (int) (size[0] * 0.02),
						(int) (size[0] * 0.02), 0);
			}
			closeImg.setLayoutParams(closeLayout);
			mWholeView.addView(closeImg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws the badge outline as a rounded rectangle inset 10 percent horizontally and 20 percent
	 * vertically; for size 81 the rect runs from 8,16 to 73,65 with corner radius 16.
	 */
	final class LogoView extends View{
		private Paint paint=new Paint();
		private int size;
		
		public LogoView(Context context,int size) {
			super(context);
			this.size=size;
		}
		
		@SuppressLint("DrawAllocation")
		@Override
		protected final void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			paint.setAntiAlias(true);
			paint.setColor(Color.parseColor("#27BAEF"));
			paint.setStrokeWidth(3);
			paint.setStyle(Paint.Style.STROKE);
			int offset = (int) (size * 0.1);
			int offsetY = (int) (size * 0.2);
	        RectF r = new RectF(offset, offsetY, size-offset,size-offsetY);//绘制圆弧的矩形区域
	        int round=(int)(size*0.2);
	        canvas.drawRoundRect(r, round, round, paint);//绘制矩形
		}
	}

	/**
	 * Full page width in portrait and 60 percent in landscape; image, middle strip and button all
	 * use it so their widths match.
	 */
	private int getWidth(int size[]) {
		int width = 0;
		try {
			width = size[0];
			if (!AdYmTools.isScreenVertical(mContext)) {
				width = (int) (size[0] * 0.6);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return width;
	}

	/**
	 * Takes 90 percent of the first screen value and 50 percent of the second; every child size
	 * above is a fraction of this page size, not of the screen.
	 */
	private int[] getPageSize() {
		int size[] = AdYmTools.getScreenDisplay(mContext);
		return new int[]{(int) (size[0] * 0.9), (int) (size[1] * 0.5)};
	}

	/**
	 * View ids used by the RelativeLayout rules; each must stay distinct so a rule points at the
	 * intended sibling.
	 */
	private static final int ID_CONTENTIMG = 1;
	private static final int ID_ICONIMG = 2;
	private static final int ID_TITLE = 3;
	private static final int ID_CONTENT = 4;
	private static final int ID_MIDDLEVIEW = 5;
	private static final int ID_WHOLEVIEW = 6;
	private static final int ID_PAGEVIEW = 7;
	private static final int ID_CLOSEBG = 8;
	private static final int ID_ACTION = 9;
    private static final int ID_TOPTITLE=10;

	/**
	 * Starts the icon download, then the main image download, each reporting to its own listener;
	 * both share one try, so an exception from the icon request also skips the image request.
	 */
	private void handleAdvData() {
		try {
			String iconUrl = mAdvData.getIconUrl();
			AdvHandleDownload iconDownload = new AdvHandleDownload(mContext,
					iconUrl);
			iconDownload.downloadFile(new IconDownloadListener(this));
			String imgUrl = mAdvData.getImgUrl();
			AdvHandleDownload imgDownload = new AdvHandleDownload(mContext,
					imgUrl);
			imgDownload.downloadFile(new ImageDownloadListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Message codes dispatched by InternalNewPageHandler.
	 */
	static final int MSG_SETIMG = 10;
	static final int MSG_SHOWDELAYED = 20;
	static final int MSG_CLOSESELF = 30;
	static final int MSG_SHOWICON=40;
	
	/**
	 * Created while the page is constructed, so the handler uses the constructing thread's looper;
	 * delayed shows and icon updates run there.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new InternalNewPageHandler(this);
	
}
