package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.weldator.iosapp.kulauncher.fragment.GuideDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * The home screen: pages of app icons in a horizontal workspace above the dock, whose top strip
 * shows the page dots. Apps are loaded from the package manager and placed as the launcher
 * database says (LauncherModel); a tap on an icon starts its app.
 */
public class Home extends FragmentActivity implements GuideDialogFragment.GuideCallbacks {
	/** Told of every workspace scroll (scroll x in pixels). */
	public interface PageScrollListener {
		void onScrolled(int scrollX);
	}

	public static boolean editLocked, gestureBlocked, hasExtraPage, isSwitchingScreen;
	public static boolean locateRequested, locating, sFolderMode, sOffsetEnabled, skipFolderClose;
	public static float sOffsetY;
	public static int iconWidth, iconHeight, screenWidth;
	/** Style of the zoom back into Home after a launch (IconLaunchRunnable). */
	public static int launchAnimStyle;
	public static IconMatcher iconMatcher;

	/**
	 * All four names hold one LayoutMetrics instance. onCreate and doRelayout assign them
	 * together.
	 */
	public LayoutMetrics metrics, layout, layoutMetrics, iconMetrics;
	public PageScrollView workspace, scrollView, pageScroller;
	public LinearLayout pageContainer, pageList;
	/**
	 * dockBar, dock, dockView and indicator are the same view.
	 */
	public DockBar dockBar, dock, dockView;
	public LauncherModel launcherModel, model, folderStore;
	public Handler handler, mainHandler;
	/**
	 * springBoard, pager and overlay are the same DockHost.
	 */
	public DockHost springBoard, pager;
	public DragController dragController, dropAnimator;
	public BackBufferManager backBuffers, jiggleBuffers;
	public DragState dragState;
	public DockListener dockListener;
	public IconLoader iconLoader;
	public IconCache iconCache;
	/** Image loader of the floating ad (FloatAdController sets it). */
	public com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	public View rootView, homeLogo, contentContainer, contentPanel;
	public Context context;
	public int pageWidth, scrollOffset, lastPageOffset;
	public Scroller scroller, flingScroller;
	/** 0 idle, 1 loading, 3 folder open. */
	public int loadStatus = 1;
	/** 0 the pages, 3 a content page. */
	public int screenMode;
	public int folderMode;
	public boolean isReady, wallpaperReady, launchAnimating, skipUpdate, useAltDockBackground;
	public boolean hideDock, adEnabled, isDestroyed, loading;
	public float editingScale = 0.9f;
	public Integer pendingIndex = -1;
	public FolderItem pendingFolder, currentFolder;
	public LoadTask loadTask;
	public FolderController folderController;
	/** The open folder's title (renames it); overlay: the edit mode, shown by a tap on it. */
	public FolderTitleView titleView;
	public DockHost overlay;
	/** Set by the refresh and update broadcasts before refresh(). */
	public final RefreshState refreshState = new RefreshState();
	/** Set when the database changed under Home. */
	public final RefreshState loaderState = new RefreshState();
	public final IconSettings iconSettings = new IconSettings(this);
	private final ArrayList<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();
	public Runnable delayedRefresh, delayedSync, lowMemoryTask;
	// spotlight search, news page (first child of the pages) and workspace menu
	public SearchBar searchBar, searchController;
	public SearchList searchList;
	public PinnedSectionListView searchEmptyView;
	public com.weldator.iosapp.kulauncher.adapter.SearchRecentAdapter searchAdapter;
	public ShowSearcherScrollView searcherScroll;
	public View searchView, webDetailContainer, menuView;
	public NegativeLayout negativePage;
	private WorkspaceMenuDialog menuDialog;
	public long lastEventTime;
	/** Pages showing the workspace (children 1..count of pageContainer). */
	private final ArrayList<SpringBoardPage> pages = new ArrayList<SpringBoardPage>();
	private ApplicationsIntentReceiver appsReceiver;
	private boolean started;
	// rotation (ScrollToPageRunnable), the hide animations and the list screens (HomeListActivity)
	public final PageCache pageCache = new PageCache();
	/** The page dots: the dock draws them. */
	public DockBar indicator;
	public View hintView;
	public final HomeData homeData = new HomeData();

	/** Starts the pending back-buffer draws of the pages (a list screen then waits for them). */
	public void prepareScreens() {
		for (SpringBoardPage page : pages) {
			page.drawBackBufferInBackground();
		}
	}

	/** Opens the page of pendingFolder (on the current page or in the dock) as its toggle animation starts. */
	public static void prepareFolder(Home home) {
		// getCurrentPage is null on page 0 or before the first layout. The dock is searched next.
		SpringBoardPage page = home.getCurrentPage();
		int at = page == null ? -1 : page.indexOf(home.pendingFolder);
		if (at >= 0) {
			home.springBoard.openFolder(at, false);
		} else if (home.dockBar.getDockIndex(home.pendingFolder) >= 0) {
			home.springBoard.openFolder(home.dockBar.getDockIndex(home.pendingFolder), true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LauncherApplication app = (LauncherApplication) getApplication();
		// A weak reference, so the application does not keep a destroyed Home alive. onDestroy
		// clears it only while it still points here.
		app.homeRef = new WeakReference<Home>(this);
		context = this;
		handler = mainHandler = new Handler();
		iconMatcher = new IconMatcher(getPackageName());
		metrics = layout = layoutMetrics = iconMetrics = new LayoutMetrics(this, true,
				LauncherApplication.isTablet());
		// IconLoader reads the grid from this static field; doRelayout sets it again.
		IconLoader.metrics = metrics;
		setContentView(R.layout.home);
		rootView = findViewById(R.id.home_root);
		workspace = scrollView = pageScroller = (PageScrollView) findViewById(R.id.home_workspace);
		pageContainer = pageList = (LinearLayout) findViewById(R.id.home_pages);
		dockBar = dock = dockView = indicator = (DockBar) findViewById(R.id.home_dock);
		searcherScroll = (ShowSearcherScrollView) findViewById(R.id.home_searcher);
		searchView = searchBar = searchController = (SearchBar) findViewById(R.id.search_page);
		webDetailContainer = findViewById(R.id.trending_details_layout);
		menuDialog = new WorkspaceMenuDialog(this);
		menuView = menuDialog.getWindow().getDecorView();
		register(new HomeWebDetailReceiver(this), "action_launcher_start_web_detail", "action_launcher_remove_web_detail");
		if (Prefs.isNegativeEnabled(this)) {
			negativePage = (NegativeLayout) getLayoutInflater().inflate(R.layout.trending_negative_layout, pageContainer, false);
		}
		springBoard = pager = overlay = new DockHost();
		titleView = (FolderTitleView) findViewById(R.id.folder_title);
		// Must come before resetLayout, which takes the title paint from dragState.
		dragState = new DragState(this, metrics);
		iconLoader = new IconLoader();
		iconCache = new IconCache();
		// resetLayout below frees and allocates these buffers, so they must exist first.
		backBuffers = new BackBufferManager();
		jiggleBuffers = new BackBufferManager();
		launcherModel = model = folderStore = new LauncherModel(this, LauncherApplication.launcherMode);
		dragController = dropAnimator = new DragController(this);
		folderController = new FolderController(this);
		((ViewGroup) rootView).addView(dragController, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		scroller = new Scroller(this);
		flingScroller = new Scroller(this);
		delayedRefresh = new DelayedRefreshRunnable(this);
		delayedSync = new DelayedShowRunnable(this);
		lowMemoryTask = new CleanupRunnable(this);
		// Sets dockListener, which the dock takes a few lines below; this call must stay ahead of
		// that.
		resetLayout();
		dockBar.icons = new Vector<AppInfo>();
		dockBar.dockMetrics = metrics;
		dockBar.dockState = new DockState(springBoard);
		dockBar.dockListener = dockListener;
		dockBar.dockHost = springBoard;
		dockBar.dragController = dragController;
		dockBar.iconPainter = dragState;
		dockBar.imageCache = backBuffers;
		dockBar.pagerHelper = iconLoader;
		dockBar.normalDrawable = getResources().getDrawable(R.drawable.dot_deactive);
		dockBar.selectedDrawable = getResources().getDrawable(R.drawable.dot_active);
		dockBar.pagerActiveDrawable = getResources().getDrawable(R.drawable.dot_search_deactive);
		dockBar.pagerDefaultDrawable = getResources().getDrawable(R.drawable.dot_search_active);
		dragController.metrics = metrics;
		dragController.paints = dragState;
		springBoard.dockBackground = makeDockBackground();
		workspace.setHome(springBoard);
		workspace.setHorizontalScrollBarEnabled(false);
		workspace.setOnScrollChangedListener(new WorkspaceScrollListener(this,
				new PageScrollListenerImpl(this, new int[] {-1})));
		workspace.setOnTouchListener(new WorkspaceTouchListener(this));
		// INVISIBLE keeps the dock's layout space, unlike GONE.
		dockBar.setVisibility(View.INVISIBLE);
		appsReceiver = new ApplicationsIntentReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		filter.addAction("com_weldator_action_remove_unavailable_app");
		// Package broadcasts carry a package: URI. Without this scheme the filter matches none of
		// them.
		filter.addDataScheme("package");
		registerReceiver(appsReceiver, filter);
		// The external-apps broadcasts carry no data, so they need a filter without the package
		// scheme.
		IntentFilter external = new IntentFilter(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
		external.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
		registerReceiver(appsReceiver, external);
		register(new AppEventReceiver(this), "com.weldator.iosapp.recommend_list_update",
				"com.weldator.ioslauncher.ACTION_ADD_RECOMMEND_APP");
		register(new HomeBadgeReceiver(this), "android.intent.action.BADGE_COUNT_UPDATE");
		register(new HomeLocaleReceiver(this), Intent.ACTION_LOCALE_CHANGED,
				Intent.ACTION_WALLPAPER_CHANGED);
		register(new HomeRefreshReceiver(this),
				"com.weldator.apps.launcher.widgets.weather.update_weather");
		register(new HomeUpdateReceiver(this),
				com.weldator.iosapp.kulauncher.dialog.ConfirmDialog.ACTION_BACKUP_UPDATE);
		register(new HomeSettingsReceiver(this), "com_weldator_action_change_icon_size",
				"com_weldator_action_change_icon_row", "com_weldator_action_change_title_color",
				"com_weldator_action_change_title_shadow",
				"com_weldator_action_themecenter_themechange_launcher");
		register(new HomeThemeCheckReceiver(this), "checkThemeIntent");
		register(new InstallShortcutReceiver(this), "com.android.launcher.action.INSTALL_SHORTCUT");
		com.weldator.common.analytics.Analytics.init(this);
		// Runs 10 s after start.
		handler.postDelayed(new HomeCleanupRunnable(this), 10000);
		new InitAppsTask(new Startup()).execute();
		searchBar.bind(this);
		// First start: the guide shows over the pages and hands back through onGuideFinished.
		if (savedInstanceState == null && !Prefs.getBoolean(this, "key_guide_shown", false)) {
			new GuideDialogFragment().show(getSupportFragmentManager(), "guide");
		}
	}

	@Override
	public void onGuideFinished() {
		Prefs.putBoolean(this, "key_guide_shown", true);
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_MENU) {
			// The menu key is always consumed, even when the menu stays closed.
			return showMenu() || true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Back closes a folder, leaves the edit mode, closes the news detail, the search page, the news page; Home stays. */
	@Override
	public void onBackPressed() {
		if (springBoard.isFolderOpen()) {
			springBoard.closeFolder();
		} else if (springBoard.isEditMode()) {
			springBoard.leaveEditMode();
		} else if (webDetailContainer.getVisibility() == View.VISIBLE) {
			removeWebDetail();
		} else if (searcherScroll.getPage() != 0) {
			searcherScroll.scrollToPage(0);
		} else if (negativePage != null && getCurrentIndex() == 0) {
			scrollToPageAndRun(1, null);
		}
	}

	public void removeWebDetail() {
		webDetailContainer.setVisibility(View.GONE);
		// Pops only when a back stack entry exists.
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		}
	}

	/** Opens the workspace menu; false while Home is loading or the menu is up. */
	public boolean showMenu() {
		// Only idle (0) allows the menu, so it stays closed while loading or with a folder open
		// (3).
		if (loadStatus != 0 || menuDialog.isShowing()) {
			return false;
		}
		menuDialog.show();
		return true;
	}

	public void hideMenu() {
		menuDialog.dismiss();
	}

	/** The open folder's page (null while no folder is open). */
	public SpecialPage getOpenFolder() {
		return springBoard.openFolder;
	}

	/** The open folder shows its items on one page: then runs if a folder is open. */
	public void scrollFolderToPageAndRun(int page, Runnable then) {
		// then is posted to the handler, not run here, and only while a folder is open.
		if (getOpenFolder() != null) {
			handler.post(then);
		}
	}

	/**
	 * Runs the action chosen in the gesture settings (prefs conf_gesture_setting) for a two-finger
	 * push down, a double tap or a swipe up from the dock: 0 all apps, 1 menu, 2 notifications, 3 search, 4 launcher settings.
	 */
	public void handleGesture(int gesture) {
		// Any other gesture gets no key, action -1, and does nothing.
		String key = gesture == ScrollEvent.PUSH_DOWN ? ScrollEvent.KEY_WORKSPACE_TWO_DOWN
				: gesture == ScrollEvent.DOUBLE_TAP ? ScrollEvent.KEY_DOUBLE_CLICK
				: gesture == ScrollEvent.PUSH_UP ? ScrollEvent.KEY_APPDRAWER_UP : null;
		int action = key == null ? -1 : getSharedPreferences("conf_gesture_setting", MODE_PRIVATE)
				.getInt(key, gesture == ScrollEvent.PUSH_DOWN ? 2 : 0);
		try {
			if (action == 0 || action == 4) {
				startActivity(new Intent().setClassName(this, action == 0
						? "com.weldator.iosapp.kulauncher.allapps.AllAppsActivity"
						: "com.weldator.iosapp.kulauncher.activity.SettingsActivity4Launcher"));
			} else if (action == 1) {
				showMenu();
			} else if (action == 2) {
				Object bar = getSystemService("statusbar");
				// Reached through reflection; when the method is missing or not allowed, the catch
				// below swallows it.
				bar.getClass().getMethod("expandNotificationsPanel").invoke(bar);
			} else if (action == 3) {
				searcherScroll.scrollToPage(1);
			}
		} catch (Exception e) {
			// no such screen or no status bar access: the gesture does nothing
		}
	}

	private void register(BroadcastReceiver receiver, String... actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		registerReceiver(receiver, filter);
		// Listed so that onDestroy can unregister every receiver.
		receivers.add(receiver);
	}

	/**
	 * Computes the grid for the current screen: pages above a dock area holding the page dots and
	 * one row of icons; sizes the dock and the pages' back buffers.
	 */
	public void resetLayout() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int dotHeight = getResources().getDrawable(R.drawable.dot_active).getIntrinsicHeight();
		// Dots 12 px, 2 dp = 4 px, pageHeight 180 px and 6 dp = 12 px give 12 + 4 + 180 + 12 = 208
		// px.
		int dockArea = dotHeight + metrics.dpToPx(2) + metrics.pageHeight + metrics.dpToPx(6);
		metrics.computeGrid(dm.widthPixels, dm.heightPixels, dockArea);
		pageWidth = metrics.pageWidth;
		ViewGroup.LayoutParams dockParams = dockBar.getLayoutParams();
		dockParams.height = dockArea;
		dockBar.setLayoutParams(dockParams);
		// The old buffers are freed before new ones are allocated at the new size. The tablet
		// layout gets none here.
		backBuffers.releaseAll();
		if (!metrics.isTabletLayout) {
			backBuffers.allocate(3, metrics.getBufferWidth(), metrics.getBufferHeight(),
					Bitmap.Config.ARGB_8888);
		}
		// Pages made after this (addPage, openFolder) take this listener; doRelayout hands it on
		// to the dock.
		dockListener = new DockListener(metrics, dragState.newTextPaint());
	}

	@Override
	protected void onResume() {
		super.onResume();
		SpringBoardPage page = getCurrentPage();
		// Coming back (not the first start): the icons fly in.
		if (started && page != null && loadStatus == 0
				&& Prefs.getBoolean(this, "key_entry_animation_enable", true)) {
			springBoard.entryAnimationPending = true;
			setLoading(true);
			page.animateRestoring(new ResetStateRunnable(this));
		}
		// Played once: it is cleared after being posted.
		if (springBoard.launchReturn != null) {
			launchAnimating = true;
			handler.post(springBoard.launchReturn);
			springBoard.launchReturn = null;
		}
		// Set last, so the first onResume after onCreate never plays the entry animation.
		started = true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Home pressed on Home: back to the first page.
		if (springBoard.isEditMode()) {
			springBoard.leaveEditMode();
		} else if (Intent.ACTION_MAIN.equals(intent.getAction()) && loadStatus == 0
				&& pages.size() > 0) {
			workspace.smoothScrollTo(pageWidth, 0);
		}
	}


	@Override
	protected void onDestroy() {
		isDestroyed = true;
		if (loadTask != null) {
			// With cancel(false) a running doInBackground finishes, but onPostExecute is not
			// called.
			loadTask.cancel(false);
		}
		// appsReceiver was registered with two filters; one unregister removes both registrations.
		receivers.add(appsReceiver);
		for (BroadcastReceiver receiver : receivers) {
			try {
				unregisterReceiver(receiver);
			} catch (IllegalArgumentException e) {
				// not registered
			}
		}
		LauncherApplication app = (LauncherApplication) getApplication();
		// A newer Home may already have replaced the reference.
		if (app.getHome() == this) {
			app.homeRef = null;
		}
		iconLoader.shutdown();
		launcherModel.shutdown();
		super.onDestroy();
	}

	// ---- pages

	public int getPageCount() {
		return pages.size();
	}

	public int getScreenCount() {
		return getPageCount();
	}

	/** Page i, 1-based; null outside 1..getPageCount(). */
	public SpringBoardPage getPage(int i) {
		// Child 0 (the news page or a spacer) is not in pages, so index 0 gives null.
		return i >= 1 && i <= pages.size() ? pages.get(i - 1) : null;
	}

	public SpringBoardPage getWorkspacePage(int i) {
		return getPage(i);
	}

	public SpringBoardPage getScreen(int i) {
		return getPage(i);
	}

	public SpringBoardPage getPageAt(int i) {
		return getPage(i);
	}

	public SpringBoardPage getContainerPage(int i) {
		return getPage(i);
	}

	/** The index of the page in view (0 is the page before the first). */
	public int getCurrentIndex() {
		// Rounds to the nearest page: pageWidth 1080 and scrollX 1700 give (1700 + 540) / 1080 =
		// 2.
		return pageWidth <= 0 ? 0 : (workspace.getScrollX() + pageWidth / 2) / pageWidth;
	}

	public int getCurrentPageIndex() {
		return getCurrentIndex();
	}

	public SpringBoardPage getCurrentPage() {
		return getPage(getCurrentIndex());
	}

	public SpringBoardPage getSpringBoard() {
		return getCurrentPage();
	}

	/** The page of screen mode 3 (in contentContainer); Home shows none, screenMode stays 0. */
	public ContentPage getCurrentContentPage() {
		return null;
	}

	public View getSecondaryPage(int i) {
		return null;
	}

	public int getSecondaryPageCount() {
		return 0;
	}

	public static void scrollToNextPage(Home home, Runnable then) {
		// Clamped to the last page.
		home.scrollToPageAndRun(Math.min(home.getPageCount(), home.getCurrentIndex() + 1), then);
	}

	public static void scrollToPreviousPage(Home home, Runnable then) {
		// The lowest page is 0 with the news page and 1 without it.
		home.scrollToPageAndRun(Math.max(home.negativePage != null ? 0 : 1, home.getCurrentIndex() - 1), then);
	}

	/** Scrolls the workspace to page (1-based), then runs then (may be null). */
	public void scrollToPageAndRun(int page, Runnable then) {
		if (page == 0 && negativePage != null) {
			negativePage.onShown();
		}
		// Child 0 is one pageWidth wide, so page n starts at n * pageWidth.
		int target = page * pageWidth + scrollOffset;
		int x = workspace.getScrollX();
		// The Scroller is shared, so any run still in progress is stopped before the new one
		// starts.
		scroller.forceFinished(true);
		scroller.startScroll(x, 0, target - x, 0, 300);
		new PageScroller(then).start(scroller);
	}

	/** Runs a Scroller's frames on the workspace until it finishes, then runs onEnd. */
	public class PageScroller implements Runnable {
		final Runnable onEnd;
		Scroller s;

		public PageScroller(Runnable onEnd) {
			this.onEnd = onEnd;
		}

		public void start(Scroller s) {
			this.s = s;
			handler.removeCallbacks(this);
			// One frame every 16 ms, about 60 per second.
			handler.postDelayed(this, 16);
		}

		public void run() {
			// After onDestroy the loop stops, and onEnd is not run.
			if (isDestroyed) {
				return;
			}
			if (s.computeScrollOffset()) {
				workspace.scrollTo(s.getCurrX(), 0);
				handler.postDelayed(this, 16);
			} else {
				// The last frame lands exactly on the final x.
				workspace.scrollTo(s.getFinalX(), 0);
				if (onEnd != null) {
					onEnd.run();
				}
			}
		}
	}

	/** Snaps the workspace to the page nearest its scroll position. */
	void snapToPage() {
		// Clamped to 0 (or 1 without the news page) up to the page count.
		int page = Math.max(negativePage != null ? 0 : 1, Math.min(getPageCount(), getCurrentIndex()));
		scrollToPageAndRun(page, null);
	}

	// ---- items

	/** The apps on the pages and the dock; flatten lists folder members instead of folders. */
	public Vector<AppInfo> getApps(boolean flatten, boolean includeDock) {
		Vector<AppInfo> result = new Vector<AppInfo>();
		if (includeDock && dockBar.icons != null) {
			result.addAll(dockBar.getIconList(flatten));
		}
		for (SpringBoardPage page : pages) {
			for (AppInfo item : page.getIcons()) {
				if (item instanceof FolderItem && flatten) {
					result.addAll(((FolderItem) item).getItems());
				} else if (item != null) {
					result.add(item);
				}
			}
		}
		// The dock list can hold null gap slots; they never leave this method.
		result.removeAll(Collections.singleton(null));
		return result;
	}

	public Iterable<ItemInfo> getItems(boolean flatten, boolean includeDock) {
		return new ArrayList<ItemInfo>(getApps(flatten, includeDock));
	}

	/** An item for a launcher activity. */
	public AppInfo createAppInfo(ResolveInfo info, PackageManager pm, boolean loadIcon,
			boolean loadTitle) {
		AppInfo item = new AppInfo();
		ComponentName cn = new ComponentName(info.activityInfo.applicationInfo.packageName,
				info.activityInfo.name);
		item.intent = new Intent(Intent.ACTION_MAIN);
		item.intent.addCategory(Intent.CATEGORY_LAUNCHER);
		item.intent.setComponent(cn);
		// The usual launcher flags: the app starts in its own task, which is reset if needed when
		// brought back.
		item.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		CharSequence label = loadTitle ? info.loadLabel(pm) : null;
		// Falls back to the activity class name when no label is loaded or it is null.
		item.title = label != null ? label.toString() : info.activityInfo.name;
		if (loadIcon) {
			IconLoader.loadIcon(item);
		}
		return item;
	}

	/** The launcher activities of the installed packages (or of one package). */
	List<ResolveInfo> queryApps(String pkg) {
		Intent main = new Intent(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> all = getPackageManager().queryIntentActivities(main, 0);
		if (pkg != null) {
			List<ResolveInfo> some = new ArrayList<ResolveInfo>();
			for (ResolveInfo info : all) {
				if (pkg.equals(info.activityInfo.packageName)) {
					some.add(info);
				}
			}
			return some;
		}
		return all;
	}

	/** Puts an item on the first page with room (a new page if none) and stores it. */
	public void addItem(AppInfo item) {
		if (item == null) {
			return;
		}
		SpringBoardPage target = null;
		int screen = 0;
		for (int i = 0; i < pages.size(); i++) {
			// Takes the first page that has fewer than iconsPerPage icons.
			if (pages.get(i).getCount() < LayoutMetrics.iconsPerPage) {
				target = pages.get(i);
				screen = i + 1;
				break;
			}
		}
		// A custom item gets its icon for the current grid before it is placed.
		layoutItem(item);
		if (target == null) {
			target = addPage();
			screen = pages.size();
			// The dots follow the new page count.
			dockBar.setPages(pages.size());
		}
		target.addIcon(item);
		// The whole page is stored, with a 1-based screen number.
		launcherModel.savePage(target.getIcons(), screen);
	}

	public void addItem(CustomItemBase item) {
		addItem((AppInfo) item);
	}

	/** A custom item that asks to be shown (CustomItemBase.attachToHome). */
	public void attachItem(CustomItemBase item) {
		item.home = this;
		// Skips an item already on a page or in the dock, so attaching twice adds it once.
		if (!getApps(false, true).contains(item)) {
			addItem(item);
		}
	}

	/** A package was added, changed or removed: its icons follow the package manager. */
	void handlePackage(String pkg) {
		// Ignored while loading or with a folder open, since only loadStatus 0 passes.
		if (pkg == null || loadStatus != 0) {
			return;
		}
		List<ResolveInfo> found = queryApps(pkg);
		ArrayList<AppInfo> installed = new ArrayList<AppInfo>();
		for (ResolveInfo info : found) {
			// Icons are not loaded: this list only serves for comparison and titles.
			installed.add(createAppInfo(info, getPackageManager(), false, true));
		}
		// Drop the icons of activities that are gone.
		for (AppInfo item : getApps(true, true)) {
			if (pkg.equals(item.getPackageName()) && !installed.contains(item)) {
				removeApp(item);
			}
		}
		// A snapshot taken after the removals. Items added below are not in it, so the refresh
		// loop skips them.
		List<AppInfo> present = getApps(true, true);
		for (AppInfo item : installed) {
			if (!present.contains(item)) {
				addItem(item);
				// A new app shows with the lens effect on its icon.
				for (SpringBoardPage page : pages) {
					if (page.indexOf(item) >= 0) {
						page.doNewInstallAppAnimation(page.indexOf(item));
					}
				}
			}
		}
		// Icons and titles of an updated package are loaded again.
		for (AppInfo item : present) {
			int i = installed.indexOf(item);
			if (i >= 0 && pkg.equals(item.getPackageName())) {
				IconLoader.forget(item.intent.getComponent());
				item.title = installed.get(i).title;
				item.iconBitmap = null;
				// The icon is dropped so that it is loaded again.
				item.recycle();
			}
		}
		for (SpringBoardPage page : pages) {
			page.dirty();
		}
		dockBar.invalidate();
	}

	private void removeApp(AppInfo item) {
		for (int i = 0; i < pages.size(); i++) {
			// The model takes 1-based screens.
			pages.get(i).remove(item.getPackageName(), item.getSubtitle(), i + 1, launcherModel);
		}
		// In a dock folder: the folder keeps the rest, or goes when emptied.
		for (AppInfo docked : new ArrayList<AppInfo>(dockBar.icons)) {
			if (docked instanceof FolderItem && ((FolderItem) docked).removeItems(
					item.getPackageName(), item.getSubtitle(), dockListener)) {
				if (((FolderItem) docked).size() == 0 && dockBar.removeIcon(docked)) {
					folderController.onFolderReplaced((FolderItem) docked);
					launcherModel.saveDock(dockBar.getIcons());
				} else {
					((FolderItem) docked).buildPreview(metrics);
				}
			}
		}
		if (dockBar.removeIcon(item)) {
			launcherModel.saveDock(dockBar.getIcons());
			dockBar.invalidate();
		}
		// Only items with a stored row (appId > 0) are deleted from the database.
		if (item.appId > 0) {
			launcherModel.enqueue(new DeleteItemTask(launcherModel, item.appId));
		}
	}

	// ---- load

	/** Builds the pages and the dock from a loaded layout. */
	void bindLayout(LauncherModel.Layout loaded) {
		// Back buffers are freed before their pages leave the container.
		for (SpringBoardPage page : pages) {
			page.releaseBackBuffer();
		}
		pageContainer.removeAllViews();
		pages.clear();
		// Child 0 is always one pageWidth wide (the news page or a spacer), so page n sits at n *
		// pageWidth.
		if (negativePage != null) {
			pageContainer.addView(negativePage, new LinearLayout.LayoutParams(pageWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		} else {
			addSpacer(pageWidth);
		}
		for (List<AppInfo> icons : loaded.pages) {
			for (AppInfo item : icons) {
				layoutItem(item);
			}
			addPage().setIcons(icons.toArray(new AppInfo[0]), true);
		}
		for (AppInfo item : loaded.dock) {
			layoutItem(item);
		}
		// At least one page, even for an empty layout.
		if (pages.isEmpty()) {
			addPage();
		}
		// The trailing spacer is lastPageOffset wide and comes after the last page.
		addSpacer(lastPageOffset);
		dockBar.setIcons(loaded.dock);
		dockBar.setPages(pages.size());
		dockBar.setCurrentPage(0);
		// The page layout refresh waits for the next layout pass.
		dockBar.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutOnceListener(this, new PageLayoutRefreshRunnable(this, 1)));
		workspace.post(new ShowFirstPageRunnable(this, 1));
	}

	/** A custom item makes its icon for the current grid. */
	private void layoutItem(AppInfo item) {
		if (item instanceof CustomItemBase) {
			CustomItemBase custom = (CustomItemBase) item;
			custom.home = this;
			custom.layout(this, metrics.rowCount, !metrics.isMediumScreen);
			IconLoader.loadIcon(custom);
		}
	}

	private SpringBoardPage addPage() {
		SpringBoardPage page = new SpringBoardPage(this);
		page.init(metrics, backBuffers, dragState, jiggleBuffers, dockListener, springBoard);
		pages.add(page);
		// Index pages.size() (taken after the add) puts page n at child n: after child 0 and
		// before the trailing spacer.
		pageContainer.addView(page, pages.size(), new LinearLayout.LayoutParams(pageWidth,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return page;
	}

	private void addSpacer(int width) {
		pageContainer.addView(new View(this), new LinearLayout.LayoutParams(width,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private Bitmap makeDockBackground() {
		// The dock background is pageHeight plus 6 dp high.
		int h = metrics.pageHeight + metrics.dpToPx(6);
		Bitmap b = Bitmap.createBitmap(Math.max(1, metrics.workspaceWidth), Math.max(1, h),
				Bitmap.Config.ARGB_8888);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setColor(0x66FFFFFF);
		// The rectangle reaches 12 dp below the bitmap, so only the top corners come out rounded.
		new Canvas(b).drawRoundRect(new RectF(0, 0, b.getWidth(), h + metrics.dpToPx(12)),
				metrics.dpToPx(12), metrics.dpToPx(12), p);
		return b;
	}

	/** A drop flight (dropAnimator) is under way or waiting for its icon to be taken. */
	public boolean hasPendingDrop() {
		return dropAnimator.dropping;
	}

	public boolean isDropAnimating() {
		return dropAnimator.dropping && dropAnimator.state != 5;
	}

	/** The icons' tilt for the y-rotate effect. */
	public float getYRotateAngle() {
		return workspace.getAngle();
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	/** Layout done: Home is ready for input. */
	public void updateLoadStatus() {
		isReady = true;
		loadStatus = 0;
	}

	/** The clock icon ticks from now on. */
	public void attachAppLaunchLoader() {
		// Removing the old callback first keeps a single tick chain on repeated calls.
		handler.removeCallbacks(clockTick);
		handler.post(clockTick);
	}

	private final Runnable clockTick = new ClockTickRunnable(this);

	public void refreshApps() {
		// Only when idle: no reload while loading or with a folder open.
		if (loadStatus == 0 && !isDestroyed) {
			loadTask = new LoadTask(this, 1);
			loadTask.execute();
		}
	}

	public void refresh() {
		refreshApps();
	}

	public void reload() {
		refreshApps();
	}

	public void startLoader() {
		refreshApps();
	}

	public void refreshState() {
		refreshApps();
	}

	/** The grid changed (icon size, rows): new metrics after delayMs, then the pages again. */
	public void relayout(int delayMs) {
		handler.postDelayed(new RelayoutRunnable(this), delayMs);
	}

	void doRelayout() {
		metrics = layout = layoutMetrics = iconMetrics = new LayoutMetrics(this, true,
				LauncherApplication.isTablet());
		IconLoader.metrics = metrics;
		// A new DragState also gives a new folder background at the new icon size. It must precede
		// resetLayout.
		dragState = new DragState(this, metrics);
		resetLayout();
		dockBar.dockMetrics = metrics;
		dockBar.dockListener = dockListener;
		dockBar.iconPainter = dragState;
		dragController.metrics = metrics;
		dragController.paints = dragState;
		springBoard.dockBackground = makeDockBackground();
		// Must be 0, or refreshApps below would skip the reload.
		loadStatus = 0;
		refreshApps();
	}

	public static void refreshLayout(Home home) {
		home.relayout(0);
	}

	public static void reloadAll(Home home, boolean force) {
		home.reload();
	}

	/** The theme of package pkg is applied: icons are loaded again. */
	public static void changeTheme(Home home, String pkg) {
		Prefs.setCurrentTheme(home, pkg);
		IconLoader.clearCache();
		home.reload();
	}

	/** Shows count on the icons of the activity className (0 hides the badge). */
	public static void updateBadge(Home home, String className, int count) {
		if (className == null) {
			return;
		}
		for (AppInfo item : home.getApps(true, true)) {
			if (className.equals(item.getClassName())) {
				item.badgeCount = count;
			}
		}
		for (SpringBoardPage page : home.pages) {
			page.dirty();
		}
		home.dockBar.invalidate();
	}

	/** Titles or icons drawn again (title colour or shadow changed). */
	public class ReloadTask extends AsyncTask<Object, Object, Object> {
		final Home home;

		public ReloadTask(Home home) {
			this.home = home;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// A new paint picks up the current title colour and shadow.
			dockListener = new DockListener(metrics, dragState.newTextPaint());
			dockBar.dockListener = dockListener;
			for (SpringBoardPage page : pages) {
				page.resetTextPaint();
				page.dirty();
			}
			dockBar.invalidate();
		}
	}

	/** Icons loaded again from a theme at path. */
	public class LoadIconsTask extends AsyncTask<String, Object, Object> {
		final Home home;

		public LoadIconsTask(Home home) {
			this.home = home;
		}

		@Override
		protected Object doInBackground(String... path) {
			IconLoader.clearCache();
			for (AppInfo item : getApps(true, true)) {
				item.iconBitmap = null;
				IconLoader.loadIcon(item);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			for (SpringBoardPage page : pages) {
				page.dirty();
			}
			dockBar.invalidate();
		}
	}

	public void cleanUp() {
		for (int i = 1; i <= getPageCount(); i++) {
			// Keeps the buffers of the current page and its two neighbours.
			if (Math.abs(i - getCurrentIndex()) > 1) {
				getPage(i).releaseBackBuffer();
			}
		}
	}

	/**
	 * Start-up after the import of another launcher's data (InitAppsTask).
	 */
	public class Startup {
		public Home home = Home.this;
	}

	/**
	 * Loads the installed launcher activities and the stored layout in the background, then
	 * shows them (mode 0 first load, 1 reload).
	 */
	public class LoadTask extends AsyncTask<Object, Object, LauncherModel.Layout> {
		final Home home;
		final int mode;

		public LoadTask(Home home, int mode) {
			this.home = home;
			this.mode = mode;
		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the background work starts, so handlePackage and
			// refreshApps wait.
			loadStatus = 1;
		}

		@Override
		protected LauncherModel.Layout doInBackground(Object... params) {
			PackageManager pm = getPackageManager();
			ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
			for (ResolveInfo info : queryApps(null)) {
				apps.add(createAppInfo(info, pm, true, true));
			}
			// Sorted by title before the model places them.
			Collections.sort(apps, new TitleComparator());
			return launcherModel.load(apps, LayoutMetrics.iconsPerPage, iconMatcher);
		}

		@Override
		protected void onPostExecute(LauncherModel.Layout loaded) {
			// Nothing is bound after onDestroy or when the load returned no layout.
			if (!isDestroyed && loaded != null) {
				bindLayout(loaded);
			}
		}
	}

	/** Package broadcasts: the screen follows installs, updates and removals. */
	public class ApplicationsIntentReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context c, Intent intent) {
			String action = intent.getAction();
			// Apps of a removed card keep their icons: unavailable, they are removed through
			// their delete badge (com_weldator_action_remove_unavailable_app).
			if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)) {
				String[] pkgs = intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
				if (pkgs != null) {
					handler.post(new ReceiverPackagesRunnable(this, pkgs));
				}
			} else if (intent.getData() != null) {
				// The scheme-specific part of "package:a.b" is "a.b", the package name.
				handlePackage(intent.getData().getSchemeSpecificPart());
			}
		}

		void handlePackage(String pkg) {
			Home.this.handlePackage(pkg);
		}
	}

	/** The members of a new folder made by dropping dragged on target. */
	public static AppInfo[] resolveItem(Home home, AppInfo dragged, AppInfo target) {
		// The target comes first, then the dragged item.
		return new AppInfo[] {target, dragged};
	}

	/**
	 * Controls the pages and the dock: scroll progress, launching, folders and the edit state.
	 */
	public class DockHost {
		public final Home home = Home.this;
		public final Home owner = Home.this;
		public SpringBoardPage folderPage;
		public SpecialPage openFolder;
		public SpringBoardPage clockView;
		public Rect clockData;
		public Object[] args;
		public int mode;
		public Runnable pendingAction;
		public boolean busy;
		public AppInfo lastFolder;
		public Bitmap dockBackground, altDockBackground;
		public int dockOffsetY;
		public AppInfo draggedItem;
		public int activePointerId = -1;
		public Runnable concentrateCallback;
		public int concentrateOffset;
		public boolean concentrateStarted;
		public long startMillis, lastTickMillis;
		public float pullDistance;
		public boolean entryAnimationPending, entryDone = true;
		/** The zoom back to the icon an app was launched from, played when Home shows again. */
		public Runnable launchReturn;
		/** Edge scrolling while an icon is dragged near a side of the pages. */
		public final PageDispatch pageDispatch = new PageDispatch();
		public final PageDispatch secondaryDispatch = new PageDispatch();
		boolean editMode;
		final FolderTitleView.TitleClickListener titleClickListener = new FolderTitleClickCallback(this);

		public Home getHome() {
			return Home.this;
		}

		public PageScrollView getWorkspace() {
			return workspace;
		}

		/** How far page is from the view: 0 in view, -1 / 1 one page to the left / right. */
		public float getScrollProgress(SpringBoardPage page) {
			if (pageWidth <= 0) {
				return 0f;
			}
			// page.getLeft 2160, scrollX 2700 and width 1080 give 0.5. The result is clamped to
			// -1..1.
			float p = (workspace.getScrollX() - page.getLeft()) / (float) pageWidth;
			return Math.max(-1f, Math.min(1f, p));
		}

		public boolean isCurrentPage(SpringBoardPage page) {
			return page != null && page == getCurrentPage();
		}

		public boolean isFolderOpen() {
			return openFolder != null;
		}

		public boolean isFolderFullyOpen() {
			// openFolder sets loadStatus 3 and closeFolder sets it back to 0.
			return openFolder != null && loadStatus == 3;
		}

		public boolean isEditMode() {
			return editMode;
		}

		public boolean isShowing() {
			return editMode;
		}

		public void show() {
			enterEditMode();
		}

		public boolean isEnteringEdit() {
			return false;
		}

		public boolean isLeavingEdit() {
			return false;
		}

		public float getPullDistance() {
			return pullDistance;
		}

		public void enterEditMode() {
			// Entering twice has no further effect.
			if (editMode) {
				return;
			}
			editMode = true;
			for (SpringBoardPage page : pages) {
				page.jiggle();
			}
			// Dock slots may be null gaps; jiggleDockIcon skips them.
			for (AppInfo item : dockBar.icons) {
				jiggleDockIcon(item);
			}
			dockBar.invalidate();
		}

		/** Gives a dock icon the helper that rocks it with its delete badge in edit mode. */
		public void jiggleDockIcon(AppInfo item) {
			if (item instanceof FolderItem) {
				item.attach(metrics, dockListener);
			} else if (item != null) {
				BitmapHolder holder = new BitmapHolder(metrics, item);
				holder.build(dockListener, true);
				item.iconHelper = holder;
			}
		}

		public void leaveEditMode() {
			editMode = false;
			dockBar.releaseIcons();
			for (SpringBoardPage page : pages) {
				page.unjiggle();
			}
			dockBar.invalidate();
		}

		public boolean shouldSwing() {
			return false;
		}

		public boolean canSwing() {
			return false;
		}

		public boolean isLocked() {
			return false;
		}

		/** Redraws the pages in view, which draw the swing or page effect for the scroll. */
		public void applySwing() {
			int i = getCurrentIndex();
			// The current page and its two neighbours.
			for (int k = i - 1; k <= i + 1; k++) {
				SpringBoardPage p = getPage(k);
				if (p != null) {
					p.invalidate();
				}
			}
			dockBar.invalidate();
		}

		/** Starts the app of item (index on its page or in the dock). */
		public void launchItem(AppInfo item, int index, boolean inDock, boolean fromSearch) {
			// Custom items launch themselves, whether or not they have an intent.
			if (item instanceof CustomItemBase) {
				((CustomItemBase) item).launch(Home.this);
				return;
			}
			// Folders and items without an intent start nothing here.
			if (item == null || item.intent == null || item instanceof FolderItem) {
				return;
			}
			try {
				startActivity(item.intent);
				// The open log that the daily upload posts.
				com.weldator.common.analytics.Analytics log = com.weldator.common.analytics.Analytics.getInstance();
				log.executor.execute(log.new OpenLogWriter(item.getPackageName(), item.getClassName(),
						currentFolder == null ? "" : currentFolder.getTitle(), fromSearch ? "search"
						: inDock ? "dock" : currentFolder == null ? "workspace" : "folder"));
				launchAnimating = false;
				// onResume plays this on return. A launch from search has no zoom back.
				launchReturn = fromSearch ? null
						: new com.weldator.iosapp.kulauncher.customitem.IconLaunchInfo(this, index, inDock).animation();
			} catch (RuntimeException e) {
				android.widget.Toast.makeText(Home.this, item.getTitle(),
						android.widget.Toast.LENGTH_SHORT).show();
			}
		}

		public void launchApp(AppInfo item, int index, boolean inDock, boolean fromSearch) {
			launchItem(item, index, inDock, fromSearch);
		}

		/** Asks to uninstall the app of item; an app whose package is not there is removed after
		 * a confirm. */
		public void deleteItem(AppInfo item) {
			// No launcher activity is left for the package, so the item is treated as an
			// unavailable app.
			if (queryApps(item.getPackageName()).isEmpty()) {
				confirm(R.string.delete_unavailable_app, item, new RemoveUnavailableAppCallback(this, item));
				return;
			}
			Intent uninstall = new Intent(Intent.ACTION_DELETE,
					android.net.Uri.fromParts("package", item.getPackageName(), null));
			uninstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(uninstall);
		}

		private void confirm(int message, AppInfo item, com.weldator.iosapp.kulauncher.dialog.ConfirmDialog.Callback callback) {
			com.weldator.iosapp.kulauncher.dialog.ConfirmDialog dialog = new com.weldator.iosapp.kulauncher.dialog.ConfirmDialog(
					Home.this, item.getTitle(), getString(message, item.getTitle()));
			dialog.listener = callback;
			dialog.show();
		}

		/** Removes a custom item from the dock or its page and from the database (a recommend
		 * item after a confirm). */
		public void deleteItem(CustomItemBase item) {
			if (item instanceof com.weldator.iosapp.kulauncher.customitem.RecommendItem) {
				confirm(R.string.delete_recommend_item, item, new RecommendDeleteCallback(this, item));
				return;
			}
			if (!dockBar.removeIcon(item)) {
				for (SpringBoardPage page : pages) {
					page.removeIcon(item);
				}
			} else {
				launcherModel.saveDock(dockBar.getIcons());
			}
			// Only a stored item (itemId > 0) has a database row to delete.
			if (item.itemId > 0) {
				launcherModel.enqueue(new DeleteItemTask(launcherModel, item.itemId));
			}
		}

		/** Shows the folder at index (in the dock or on the current page) over the pages. */
		public void openFolder(int index, boolean inDock) {
			SpringBoardPage page = getCurrentPage();
			AppInfo item = inDock ? dockBar.getIcon(index) : page == null ? null : page.getIcon(index);
			// Only one folder is open at a time.
			if (!(item instanceof FolderItem) || openFolder != null) {
				return;
			}
			SpecialPage view = new SpecialPage(Home.this);
			BackBufferManager buffer = new BackBufferManager();
			// The folder has its own single back buffer, apart from the pages' shared buffers.
			buffer.allocate(1, metrics.getBufferWidth(), metrics.getBufferHeight(), Bitmap.Config.ARGB_8888);
			view.init(metrics, buffer, dragState, jiggleBuffers, dockListener, this);
			view.folderOwner = (FolderItem) item;
			view.setBackgroundColor(0xCC000000);
			view.setOnTouchListener(new FolderTouchListener(Home.this, view));
			((ViewGroup) rootView).addView(view, 1, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, workspace.getHeight()));
			openFolder = view;
			folderPage = inDock ? null : page;
			currentFolder = (FolderItem) item;
			((FolderItem) item).isOpen = true;
			// loadStatus 3 keeps reloads, package handling and the menu away while the folder is
			// open.
			loadStatus = 3;
			view.setFolderOpen(true, 0);
			titleView.show(editMode, currentFolder);
			titleView.setTitleClickListener(titleClickListener);
			// Opened by a dock icon held over it (IconActionRunnable): the icon takes the slot
			// kept for it and leaves the dock.
			if (draggedItem != null && currentFolder.getItems().remove(null)) {
				dockBar.removeGap();
				new FolderDropCallback(this, currentFolder).onDrop(draggedItem);
			}
		}

		/** Takes item out of folder, next to it on its page (or where there is room); an
		 * emptied folder leaves its place to item and goes from the database, a page's folder
		 * left with one item leaves its place to that one. */
		public void takeOutOfFolder(FolderItem folder, AppInfo item) {
			SpringBoardPage page = folderPage;
			// The slot is nulled and then closed up, so the remaining items keep their order.
			folder.setItem(folder.getItems().indexOf(item), null);
			folder.removeNulls();
			item.jiggleHolder = new BitmapHolder(metrics, item);
			int at = page == null ? -1 : page.indexOf(folder);
			if (folder.size() == 0 && at >= 0) {
				page.setIcon(at, item);
			} else if (folder.size() == 0 && dockBar.getDockIndex(folder) >= 0) {
				dockBar.icons.set(dockBar.getDockIndex(folder), item);
				launcherModel.saveDock(dockBar.getIcons());
				dockBar.invalidate();
			} else if (at >= 0 && page.getCount() < LayoutMetrics.iconsPerPage) {
				page.insertIcon(at + 1, item);
			} else {
				// Otherwise the item goes to the first page with room, or a new page.
				addItem(item);
			}
			if (folder.size() == 0) {
				// Runs after the item is placed, so the model stores the pages before the folder's
				// rows go.
				folderController.onFolderReplaced(folder);
			} else {
				folder.buildPreview(metrics);
				folder.iconBitmap = null;
				launcherModel.saveFolder(folder);
			}
			// A page folder left with one item gets a SingleItemHolder.
			if (folder.size() == 1 && at >= 0) {
				folder.jiggleHolder = new SingleItemHolder(metrics, folder);
				page.processNewCreatedFolder(folder);
			}
			closeFolder();
			if (page != null) {
				// The model takes a 1-based screen.
				launcherModel.savePage(page.getIcons(), pages.indexOf(page) + 1);
				page.dirty();
			}
		}

		public void moveTo(int index, boolean inDock) {
			openFolder(index, inDock);
		}

		public void postAction(int mode, int delayMs, Object[] args) {
			postDelayedAction(mode, delayMs, args);
		}

		public void closeFolder() {
			if (openFolder != null) {
				titleView.hide();
				((ViewGroup) rootView).removeView(openFolder);
				openFolder.folderOwner.isOpen = false;
				loadStatus = 0;
			}
			// Cleared even when no folder was open, so a second call changes nothing.
			openFolder = null;
			folderPage = null;
			currentFolder = null;
		}

		public void closeFolder(FolderItem folder) {
			if (openFolder != null && openFolder.folderOwner == folder) {
				closeFolder();
			}
		}

		public void clearFolder() {
			closeFolder();
		}

		public void refreshFolder() {
			if (openFolder != null) {
				openFolder.invalidate();
			}
		}

		/** The page of folder left the edit mode: the folder's jiggle holder goes. */
		public void onFolderUnjiggled(FolderItem folder) {
			releaseHolder(folder.jiggleHolder);
			folder.jiggleHolder = null;
		}

		public void clearPending() {
			pendingAction = null;
			args = null;
		}

		public void dragOverWorkspace(float x, float y) {
			dragController.moveTo((int) x, (int) y);
		}

		/** A dock icon dropped over the pages: it goes to the current page if there is room,
		 * else back into its dock slot (at the end if its gap was closed). */
		public void dropOnWorkspace() {
			AppInfo item = dragController.item;
			SpringBoardPage page = getCurrentPage();
			if (item != null && page != null && page.getCount() < LayoutMetrics.iconsPerPage) {
				dockBar.removeGap();
				page.addIcon(item);
				item.jiggleHolder = new BitmapHolder(metrics, item);
				// The current page is not null here, so the current index is its 1-based screen.
				launcherModel.savePage(page.getIcons(), getCurrentIndex());
				launcherModel.saveDock(dockBar.getIcons());
				endDrag(true, null);
			} else {
				// With no gap left, a null slot is appended and the icon returns at the end.
				if (dockBar.getIndexNull() < 0) {
					dockBar.icons.add(null);
				}
				new ReturnIconCallback(dockBar, dockBar.getIndexNull()).onDrop(item);
			}
		}

		/** The drag came back over the dock (DockBar, at each move there): the pages keep nothing
		 * of it, the dock goes on with it. */
		public void returnToDock() {
		}

		public void endDrag(boolean dropped, Object target) {
			dragController.endDrag();
			draggedItem = null;
			dockBar.invalidate();
			if (dropped) {
				launcherModel.saveDock(dockBar.getIcons());
			}
		}

		/** A drag over the dock ended: the hover's folder and state go. */
		public void resetDragState() {
			lastFolder = null;
			busy = false;
		}

		/** The dragged icon left the icon it hovered: its pending action is dropped, and a folder
		 * it made ready (IconActionRunnable) takes its plain icon back. */
		public void cancelHover() {
			handler.removeCallbacks(pendingAction);
			clearPending();
			if (lastFolder != null) {
				lastFolder.attach(metrics, dockListener);
				lastFolder = null;
			}
		}

		/** Runs the icon action mode on args (IconActionRunnable) after delayMs, unless one is
		 * pending already (which then runs on these); the dragged icon is kept for it. */
		public void postDelayedAction(int mode, int delayMs, Object[] args) {
			this.mode = mode;
			this.args = args;
			if (dragController.item != null) {
				draggedItem = dragController.item;
			}
			// Only one action is pending at a time. Later calls only replace the mode and args it
			// reads when it runs.
			if (pendingAction == null) {
				pendingAction = new IconActionRunnable(this, Home.this);
				handler.postDelayed(pendingAction, delayMs);
			}
		}

		public void dispatch(int mode, int delayMs, Object[] args) {
			postDelayedAction(mode, delayMs, args);
		}

		public void updateDock() {
			dockBar.invalidate();
		}

		/** Frees the back buffers of pages away from the view (not requester's). */
		public void reclaimBitmaps(SpringBoardPage requester) {
			int current = getCurrentIndex();
			for (int i = 1; i <= getPageCount(); i++) {
				SpringBoardPage p = getPage(i);
				// The requester and the pages within one of the current page keep their buffers.
				if (p != requester && Math.abs(i - current) > 1) {
					p.releaseBackBuffer();
				}
			}
		}

		public void releaseHolder(IconHolder holder) {
			if (holder != null) {
				holder.release(dockListener);
			}
		}

		/** The clock icon's page and bounds, for its ticks. */
		public void setDropTarget(SpringBoardPage page, Rect rect) {
			clockView = page;
			clockData = rect;
		}

		public void finishFrame() {
			// Not done only while a concentrate run has started and has a callback.
			entryDone = !concentrateStarted || concentrateCallback == null;
		}
	}
}
