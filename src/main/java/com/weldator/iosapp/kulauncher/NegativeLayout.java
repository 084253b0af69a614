/*
 * Runs a swipe-refreshable list of trending news, with a footer that triggers loading older items,
 * search and menu buttons, and native ads handed to the list adapter. Work is sequenced through a
 * NewsMessageHandler: button clicks, the footer and ad arrivals post message codes to it, and
 * TrendingNewsLoader is given the same handler. loading and lastRefreshTime are static, so every
 * instance shares them, while loadingNews keeps older-news requests from overlapping. The ad
 * handler starts loading as soon as the layout inflates, and each non-empty ad result replaces the
 * campaign queue and triggers a preload of the next batch.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.jamal.app.xsearch.model.TrendingNews;
import com.android.jamal.app.xsearch.utils.TrendingNewsLoader;
import com.android.jamal.app.xsearch.views.RippleView;
import com.weldator.common.network.NetworkUtils;
import com.weldator.iosapp.kulauncher.adapter.TrendingAdapter;
import com.weldator.iosapp.kulauncher.view.SunBabyLoadingView;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NegativeLayout extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, MvNativeHandler.NativeAdListener {
	private RippleView searchButton;
	private ImageView menuButton;
	ImageView hotIcon;
	SwipeRefreshLayout refreshLayout;
	ListView trendingList;
	/**
	 * Static, and rewritten from the news-image preference on inflate and on each refresh, so
	 * every instance reads the same value.
	 */
	public static boolean loading = false;
	boolean needsRefresh = false;
	/**
	 * 1000 * 60 * 5 = 300000 ms, five minutes.
	 */
	static long refreshIntervalMs = 1000 * 60 * 5;
	/**
	 * Compared against the clock in startRefresh; while it is 0, the first refresh always counts
	 * as stale.
	 */
	static long lastRefreshTime = 0;

	ArrayList<TrendingNews> news = new ArrayList<TrendingNews>();
	Context context;

	private GestureDetector gestureDetector ;
	
	/**
	 * The same unit id goes to the live native handler and to the preload request.
	 */
	private String unitId = "920";
	MvNativeHandler nativeHandler ;
	
	/**
	 * Holds only the campaigns with a non-empty image URL from the most recent non-empty ad
	 * result.
	 */
	LinkedList<Campaign> campaigns = new LinkedList<Campaign>();
	
	// a full reload is needed once more than a minute has passed since the last refresh
	static void startRefresh(NegativeLayout layout) {
		layout.refreshLayout.setRefreshing(true);
		loading = Prefs.isNegativeNewsImageEnabled(layout.context);
		layout.needsRefresh = System.currentTimeMillis() - lastRefreshTime > 60000L;
		// The load itself runs on the handler 80 ms later, after the refresh spinner has been
		// switched on.
		layout.handler.postDelayed(new LoadNewsRunnable(layout), 80L);
	}
	
	public NegativeLayout(Context context) {
		super(context);
		init();
	}

	public NegativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public NegativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		context = getContext();
		// news is empty at construction, so totalCount starts at 0.
		totalCount = news.size();
		gestureDetector = new GestureDetector(context, gestureListener);
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.trending_list_parent);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);

		refreshLayout.setOnRefreshListener(new NewsRefreshListener(this));
		
		searchButton = (RippleView) findViewById(R.id.trending_negative_layout_search);
		menuButton = (ImageView) findViewById(R.id.trending_negative_layout_menu);

		searchButton.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		
		
		trendingList = (ListView) findViewById(R.id.trending_list);
		// Inflated against the list without being attached, so it gets the list's layout params.
		// It is added before setAdapter, which older Android versions require for footers.
		footerView = LayoutInflater.from(context).inflate(R.layout.list_footerview, trendingList, false);
		trendingList.addFooterView(footerView);
		footerView.setClickable(false);
		nativeHandler = new MvNativeHandler(MvNativeHandler.getNativeProperties(unitId), context);
		// The same Template is sent in the preload request, so both ask for the same ad format.
		nativeHandler.addTemplate(new MvNativeHandler.Template(2, 3));
		nativeHandler.setAdListener(this);
		// Loading starts right away; results arrive in onAdLoaded or onAdLoadError.
		nativeHandler.load();
		adapter = new TrendingAdapter(context, news, nativeHandler);
		trendingList.setAdapter(adapter);
		trendingList.setOnItemClickListener(this);
		
		trendingList.setOnScrollListener(this);
		
		hotIcon = (ImageView)findViewById(R.id.trending_hot);
		loadingView = (SunBabyLoadingView) findViewById(R.id.trending_progress);
		loading = Prefs.isNegativeNewsImageEnabled(context);
	}

	/** Called when the page comes into view: while it has no news, the loading view shows and the first load starts. */
	public void onShown() {
		if (news.isEmpty()) {
			handler.sendEmptyMessage(4);
			handler.post(new InitNewsRunnable(this));
		}
	}
	
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	gestureDetector.onTouchEvent(event);
	        	break;
	        case MotionEvent.ACTION_UP:
	        	gestureDetector.onTouchEvent(event);
	        	break;
	        case MotionEvent.ACTION_MOVE:
	        	gestureDetector.onTouchEvent(event);
	        	break;
        }
		// Always returns true, so this layout consumes every touch that reaches it. Only down, up
		// and move are fed to the gesture detector, so cancel is not.
		return true;
	}
	
	TrendingAdapter adapter;
	ArrayList<TrendingNews> lastNews = new ArrayList<TrendingNews>();

	private GestureDetector.OnGestureListener gestureListener = new FlingBackGestureListener(this);
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		boolean leftIntercept = false;
		// If the last intercept check claimed the gesture, the tap is treated as part of that
		// gesture and ignored.
		if (interceptingTouch) {
			leftIntercept = true;
		}
		if (leftIntercept) {
			return;
		}
		
		// Positions past the last news item, such as the footer row at index news.size(), fail
		// this check and open nothing.
		if(news!=null && position<=news.size()-1 && news.get(position)!=null){
			Intent intent = new Intent("action_launcher_start_web_detail");
			Bundle bd = new Bundle();
			bd.putSerializable("trending_bundle", news.get(position));
			intent.putExtra("extra_param_trending",bd);
			// The item is sent by broadcast as a Serializable inside a Bundle, under
			// extra_param_trending.
			getContext().sendBroadcast(intent);
		}
		
	}

	private boolean interceptingTouch = false;
	
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Intercepts only when the detector, driven by FlingBackGestureListener, reports the event
		// handled. The result is kept for onItemClick.
		interceptingTouch = gestureDetector.onTouchEvent(event);
		return interceptingTouch;
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			// Search opens 800 ms after the tap and the slide menu 100 ms after, both through the
			// handler.
			handler.sendMessageDelayed(handler.obtainMessage(OPEN_SEARCH), 800);
		} else if (v == menuButton) {
			handler.sendMessageDelayed(handler.obtainMessage(OPEN_SLIDE_MENU), 100);
		}
	}

	View.OnClickListener clickListener = new OpenSearchClickListener(this);
	private View footerView;
	SunBabyLoadingView loadingView;
	private int lastVisibleIndex;
	int totalCount;
	/**
	 * The message sent when the footer comes into view; it defaults to LOAD_MORE and is
	 * package-visible.
	 */
	int loadMoreMessage = LOAD_MORE;
	final static int OPEN_SEARCH = 1001;
	final static int OPEN_SLIDE_MENU = 1002;
	final static int OPEN_XMI_PAGE = 1003;
	private final static int LOAD_MORE = 1004;
	

	Handler handler = new NewsMessageHandler(this);

	
	public boolean getCurrentNetworkState(){
		boolean isConnected = false;
		NetworkInfo activeNetwork = NetworkUtils.getActiveNetworkInfo(context);
		if (activeNetwork != null) {
			// True only for an active Wi-Fi connection; mobile data or no network returns false.
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				isConnected = true;
			}
		}
		return isConnected;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// lastVisibleIndex counts the footer. So if totalCount equals the adapter's row count,
		// equality means the footer row is on screen: with 20 rows and rows 14..20 visible, 14 + 7
		// − 1 = 20. It fires only once scrolling comes to rest.
		if (lastVisibleIndex == totalCount && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			footerView.setVisibility(View.VISIBLE);
			handler.sendEmptyMessage(loadMoreMessage);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The index of the bottom-most visible row, footer included.
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	boolean loadingNews = false;

	 
	private void preloadAds(){
		MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
		Map<String, Object> preloadMap = new HashMap<String, Object>();
		preloadMap.put("layout_type", 0);
		preloadMap.put("unit_id", unitId);
		// Preloads five ads with their images, in the same Template as the live handler.
		preloadMap.put("ad_num", 5);
		preloadMap.put("isPreloadImg",true);
		List<MvNativeHandler.Template> list = new ArrayList<MvNativeHandler.Template>();
		list.add(new MvNativeHandler.Template(2, 3));
		preloadMap.put("native_info",MvNativeHandler.getTemplateString(list));
		
		sdk.preload(preloadMap);
	}
	
	@Override
	public void onAdLoadError(String message) {
	}

	
	@Override
	public void onAdLoaded(List<Campaign> campaignList, int template) {
		new StringBuilder("onAdLoaded----").append(campaignList.size());
		// An empty result leaves the current campaigns in place and only preloads.
		if (campaignList.size() <= 0){
			preloadAds();
		}else {
			if (!campaigns.isEmpty()){
				campaigns.clear();
			}
			
			for (int i = 0; i < campaignList.size(); i++) {
				Campaign campaign = campaignList.get(i);
				new StringBuilder("onAdLoaded name ----").append(campaign.getAppName());
				// Campaigns with an empty image URL are dropped.
				if (campaign !=null && !campaign.getImageUrl().equals("")){
					campaigns.add(campaign);
				}
			}
			// The page is told to use the new ads, then the next batch is preloaded.
			handler.sendEmptyMessage(OPEN_XMI_PAGE);
			preloadAds();
		}
	}
	
	@Override
	public void onAdClick(Campaign campaign) {
		
	}

	@Override
	public void onAdFramesLoaded(List<Frame> frames) {
		
	}
	
	int selectedIndex = -1;
	
	// requests the news older than the last one in the list, unless a request is already running
	static void loadMoreNews(NegativeLayout layout) {
		try {
			// The next request starts one below the last item's id; for example, a last id of 500
			// requests from 499. With an empty list get(-1) throws, the exception is printed, and
			// no request is made.
			int newsId = layout.news.get(layout.news.size() - 1).getNewsID() - 1;
			if (!layout.loadingNews) {
				// Set before the request; it has to be false again before another older-news
				// request can start.
				layout.loadingNews = true;
				TrendingNewsLoader.loadTrendingNews(layout.context, true, layout.news, layout.handler, newsId, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
