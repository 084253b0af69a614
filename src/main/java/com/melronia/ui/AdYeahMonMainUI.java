package com.melronia.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.melronia.database.AdYmDB;
import com.melronia.util.AdYmTools;
import com.melronia.util.DebugLog;
import com.melronia.util.HttpUtil;

import java.io.InputStream;

@SuppressLint("SetJavaScriptEnabled")
public class AdYeahMonMainUI {
	/**
	 * Keeps only the references; nothing is read from the Intent until onCreate.
	 */
	public AdYeahMonMainUI(Activity activity, Intent intent) {
		mActivity = activity;
		mIntent = intent;
	}

	/**
	 * Order matters: obtainData fills the id and URLs that showUI uses, and adYmDb and bmp must be
	 * set before showUI calls updateState and builds the title image.
	 */
	public void onCreate() {
		obtainData();
		adYmDb = AdYmDB.getInstance(mActivity);
		initBmp();
		mActivity.setContentView(showUI(mActivity));
	}

	/**
	 * With a null Intent the three fields stay null.
	 */
	private void obtainData() {
		if (mIntent != null) {
			adID = mIntent.getStringExtra("adID");
			track_url = mIntent.getStringExtra("url");
			recordUrl = mIntent.getStringExtra("recordUrl");
		}
	}

	private void initBmp() {
		// Looks the image up by name through this class's class loader; getResourceAsStream
		// returns null when no resource has that name.
		InputStream sp_is = getClass().getClassLoader().getResourceAsStream("search_main.png");
		bmp = BitmapFactory.decodeStream(sp_is);
	}

	private LinearLayout showUI(Context context) {
		LinearLayout mainLay = getMainLayout();
		LinearLayout titleL = getTitleLayout();
		// Kept in a field so visibleLoadingLay can hide it later from the WebView client.
		loadingLayout = getLoadingLayout();
		// getWebView also stores the view in mWebView, which loadUrl reads, so it must run before
		// loadUrl.
		WebView webview = getWebView();

		// Updates the ad's state in the database as soon as the page is built, before any page has
		// loaded.
		adYmDb.updateState(adID);
		loadUrl();

		// Children stack vertically in add order; the loading panel fills the parent, so it takes
		// all the space below the title and keeps the WebView out of sight until it is set to
		// GONE.
		mainLay.addView(titleL);
		mainLay.addView(loadingLayout);
		mainLay.addView(webview);

		return mainLay;
	}

	private void loadUrl() {
		// A track_url starting with openGpHome opens the store app's default screen (adAction
		// false) instead of loading a web page; an http link, for example, goes to the WebView.
		boolean isGoWeb = !track_url.startsWith("openGpHome");
		if (isGoWeb) {
			mWebView.loadUrl(track_url);
		} else {
			openGpClient(track_url, false);
		}
	}

	/**
	 * GONE rather than INVISIBLE, so the panel gives up its space to the WebView below it.
	 */
	private void visibleLoadingLay(boolean show) {
		if (show) {
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	private LinearLayout getMainLayout() {
		LinearLayout mainLayout = new LinearLayout(mActivity);
		LinearLayout.LayoutParams master_lay = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mainLayout.setLayoutParams(master_lay);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		return mainLayout;
	}

	private LinearLayout getTitleLayout() {
		LinearLayout titleL = new LinearLayout(mActivity);
		LinearLayout.LayoutParams titleLpm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				AdYeahMonMainUI.dip2px(mActivity, 50));
		titleL.setLayoutParams(titleLpm);
		titleL.setBackgroundColor(Color.parseColor("#696969"));
		titleL.setGravity(Gravity.CENTER_VERTICAL);
		TextView top_tv = getTitleTextView();
		LinearLayout imageLay = getSecondTitleLayout();
		titleL.addView(top_tv);
		titleL.addView(imageLay);
		return titleL;
	}

	private TextView getTitleTextView() {
		TextView top_tv = new TextView(mActivity);
		LinearLayout.LayoutParams top_tv_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// These margins are raw pixels and are not converted with dip2px.
		top_tv_params.setMargins(20, 0, 20, 0);
		top_tv.setLayoutParams(top_tv_params);
		top_tv.setText("Play Store");
		top_tv.setTextColor(Color.WHITE);
		top_tv.setTextSize(20);
		top_tv.setGravity(Gravity.CENTER);
		return top_tv;
	}

	/**
	 * Holds the title image; because it fills the remaining width and has right gravity, the image
	 * sits at the bar's right edge.
	 */
	private LinearLayout getSecondTitleLayout() {
		LinearLayout imageLay = new LinearLayout(mActivity);
		LinearLayout.LayoutParams imageL_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				AdYeahMonMainUI.dip2px(mActivity, 30));
		imageLay.setLayoutParams(imageL_params);
		ImageView i_view = getTitleImageView();
		imageLay.addView(i_view);
		imageLay.setGravity(Gravity.RIGHT);
		return imageLay;
	}

	private ImageView getTitleImageView() {
		ImageView i_view = new ImageView(mActivity);
		LinearLayout.LayoutParams i_view_params = new LinearLayout.LayoutParams(
				AdYeahMonMainUI.dip2px(mActivity, 25),
				LinearLayout.LayoutParams.FILL_PARENT);
		i_view_params.setMargins(0, 0, 10, 0);
		i_view.setLayoutParams(i_view_params);
		i_view.setImageBitmap(bmp);
		return i_view;
	}

	private LinearLayout getLoadingLayout() {
		LinearLayout loadingLayout = new LinearLayout(mActivity);
		LinearLayout.LayoutParams loadingLay_param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		loadingLayout.setLayoutParams(loadingLay_param);
		loadingLayout.setBackgroundColor(Color.WHITE);
		loadingLayout.setGravity(Gravity.CENTER);
		loadingLayout.setOrientation(LinearLayout.VERTICAL);

		ProgressBar progressBar = getLoadingProgressBar();

		LinearLayout networkBadL = getInternetBadLayout();
		// Reuses the title text builder for its margins and centring, then replaces the text and
		// colour.
		TextView outL_tv = getTitleTextView();
		outL_tv.setText("Check your network connection and try again.");
		outL_tv.setTextColor(Color.parseColor("#696969"));

		Button retry_btn = getRetryButton();

		networkBadL.addView(outL_tv);
		networkBadL.addView(retry_btn);

		// The listener gets the panel and both of its possible children so that a retry can swap
		// between the spinner and the error block.
		retry_btn
				.setOnClickListener(new RetryClickListener(this, loadingLayout,
						progressBar, networkBadL));
		// Connectivity is checked once here, when the panel is built; RetryClickListener checks
		// again on each click.
		boolean isNetwork = AdYmTools.isNetworkConnected(mActivity);
		if (isNetwork) {
			loadingLayout.addView(progressBar);
		} else {
			loadingLayout.addView(networkBadL);
		}
		return loadingLayout;
	}

	private ProgressBar getLoadingProgressBar() {
		ProgressBar progressBar = new ProgressBar(mActivity, null,
				android.R.attr.progressBarStyleLarge);
		LinearLayout.LayoutParams progrssBar_lp = new LinearLayout.LayoutParams(
				AdYeahMonMainUI.dip2px(mActivity, 30),
				AdYeahMonMainUI.dip2px(mActivity, 30));
		progressBar.setLayoutParams(progrssBar_lp);
		return progressBar;
	}

	private LinearLayout getInternetBadLayout() {
		LinearLayout networkBadL = new LinearLayout(mActivity);
		LinearLayout.LayoutParams outLL_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		outLL_params.setMargins(20, 0, 20, 0);
		networkBadL.setLayoutParams(outLL_params);
		networkBadL.setBackgroundColor(Color.WHITE);
		networkBadL.setGravity(Gravity.CENTER);
		networkBadL.setOrientation(LinearLayout.VERTICAL);
		return networkBadL;
	}

	private Button getRetryButton() {
		Button retry_btn = new Button(mActivity);
		LinearLayout.LayoutParams btn_params = new LinearLayout.LayoutParams(
				AdYeahMonMainUI.dip2px(mActivity, 70),
				AdYeahMonMainUI.dip2px(mActivity, 50));
		btn_params.setMargins(0, 10, 0, 0);
		retry_btn.setLayoutParams(btn_params);
		retry_btn.setTextSize(15);
		retry_btn.setText("Retry");
		return retry_btn;
	}

	private WebView getWebView() {
		// Built once and reused while mWebView is non-null; stopUI sets it back to null.
		if (mWebView == null) {
			mWebView = new WebView(mActivity);
			LinearLayout.LayoutParams wvlp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			mWebView.setLayoutParams(wvlp);
			WebSettings setting_for_wb = mWebView.getSettings();
			setting_for_wb.setJavaScriptEnabled(true);
			setting_for_wb.setAllowFileAccess(false);
			setting_for_wb.setBuiltInZoomControls(true);
			// The custom client sends store links elsewhere and hides the loading panel when a
			// page finishes.
			mWebView.setWebViewClient(new PlayStoreWebClient());
		}
		return mWebView;
	}

	/**
	 * With adAction true, marketUrl is a store link from a visited page: the store app receives it
	 * as ACTION_VIEW data, and the ad is reported through dealOKData. With adAction false, the
	 * store app opens at its default screen, or the web store home loads when the app is absent,
	 * and nothing is reported.
	 */
	private void openGpClient(String marketUrl, boolean adAction) {
		try {
			boolean hasGpClient = AdYmTools.isInstalled(mActivity, GP_PKG);
			if (hasGpClient) {
				Intent pi2gp = null;
				if (adAction) {
					pi2gp = new Intent(Intent.ACTION_VIEW);
					pi2gp.setData(Uri.parse(marketUrl));
				} else {
					pi2gp = new Intent();
				}
				DebugLog.e("debug.step",
						"AdYeahMonMainUI:openGpClient() Launcher google play client,track_url="
								+ track_url);
				// Targets the store app's activity by explicit class name, so no app chooser
				// appears.
				pi2gp.setClassName(GP_PKG, GP_CLASS);
				mActivity.startActivity(pi2gp);
				// The host Activity closes once the store app has been started; in the browser
				// branch it stays open.
				finish();
			} else {
				DebugLog.e("debug.step",
						"AdYeahMonMainUI:openGpClient() No google play client,open with browser,track_url="
								+ track_url);
				String gpWebUrl = GP_WEB_HOME_URL;
				if (adAction) {
					// Converts the market link into its web store form so the WebView can show it.
					gpWebUrl = AdYmTools.getGpMarketToWebUrl(marketUrl);
				}
				mWebView.loadUrl(gpWebUrl);
				// Hides the panel right away instead of waiting for onPageFinished.
				visibleLoadingLay(false);
			}
			// Runs after either branch, so the ad is reported whether the store app or the web
			// page handles it.
			if (adAction) {
				dealOKData(marketUrl);
			}
		} catch (Exception e) {
			// Failures, such as startActivity throwing, are only logged.
			DebugLog.e(e);
		}
	}

	/**
	 * Reports a converted ad in two steps: it stores the market URL against adID in the database,
	 * then requests recordUrl, and RecordResponseCallback receives the reply.
	 */
	private void dealOKData(String market_url) {
		// level 1 , update db
		AdYmDB.getInstance(mActivity).updateData(adID, market_url);
		DebugLog.e("debug.step",
				"AdYeahMonMainUI:dealOKData() marketUrl is :"
						+ market_url);
		// level 2, request the record url
		String[] urls = new String[] { recordUrl };
		HttpUtil.http_get(mActivity, urls, new RecordResponseCallback(this));
	}

	final void toastShow(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Rounds to the nearest pixel: 50 dp at density 1.5 gives 50 * 1.5 + 0.5 = 75.5, which the
	 * cast truncates to 75.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private final class PlayStoreWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Store links are handed to the store app, and the WebView then does not load them.
			if (url != null && url.startsWith("market://")) {
				openGpClient(url, true);
				return true;
			} else if (url.startsWith("https://play.google.com")) {
				// A web store link is first converted to its market form and then handled like the
				// market branch.
				openGpClient(AdYmTools.getGpWebToMarketUrl(url), true);
				return true;
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the loading panel each time a page finishes.
			visibleLoadingLay(false);
		}

		/**
		 * Adds nothing to the default handling, so an error leaves the loading panel as it is.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Tears down the WebView before it closes the Activity.
	 */
	private void finish() {
		stopUI();
		if (mActivity != null) {
			mActivity.finish();
		}
	}

	/**
	 * A second call only clears mWebView again, since it is already null; afterwards getWebView
	 * would build a new view.
	 */
	public void stopUI() {
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.clearView();
		}
		mWebView = null;
	}

	/**
	 * Lets the host close the page through the same path used after launching the store app.
	 */
	public void closeUI() {
		finish();
	}

	private static final String GP_PKG = "com.android.vending";
	private static final String GP_CLASS = "com.android.vending.AssetBrowserActivity";
	/**
	 * Loaded in the WebView when the store app is missing and no specific store link is known.
	 */
	private static final String GP_WEB_HOME_URL = "https://play.google.com";
	/**
	 * Package-visible so RetryClickListener can use it for its network check and toasts.
	 */
	Activity mActivity = null;
	private Intent mIntent = null;
	private WebView mWebView = null;
	private String track_url = null, recordUrl = null, adID = null;
	private AdYmDB adYmDb = null;
	private LinearLayout loadingLayout = null;
	private Bitmap bmp = null;
}
