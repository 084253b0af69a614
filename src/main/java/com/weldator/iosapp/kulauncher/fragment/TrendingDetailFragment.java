/*
 * Shows one trending news item in a web view, with a percent progress label, a back button and a
 * banner ad. onAttach reads the TrendingNews from the "trending_bundle" argument. onCreateView
 * sets up the WebView and loads the item's URL through DetailWebViewClient and DetailChromeClient.
 * onPause and onResume pause and resume the page by reflection. The back button only sends the
 * "action_launcher_remove_web_detail" broadcast; onDestroy tears down the web view after a delay,
 * then the float ad controller and the ad.
 */
package com.weldator.iosapp.kulauncher.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jamal.app.xsearch.model.TrendingNews;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.utilities.FloatAdController;

import java.lang.reflect.Method;

public final class TrendingDetailFragment extends Fragment implements View.OnClickListener {

	private View rootView;
	private Context context;

	/**
	 * Set only when the arguments hold "trending_bundle"; onCreateView loads its URL.
	 */
	private TrendingNews newsItem;
	WebView webView;
	/**
	 * Set when onPause reaches the web view, so onResume calls the web view only after such a
	 * pause.
	 */
	private boolean webPaused = false;
	TextView progressText;
	
	private ImageView backButton;
	
	private RelativeLayout bannerContainer;
	private AdView adView;
	private FloatAdController floatAdController = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		this.context = activity;

		// Hardware acceleration is requested for the whole window on ICS and later.
		if (getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getActivity()
					.getWindow()
					.setFlags(
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		// Arguments must have been set before attach.
		if (getArguments().containsKey("trending_bundle")) {
			newsItem = (TrendingNews) getArguments().getSerializable(
					"trending_bundle");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.trending_details_layout, container,
				false);

		progressText = (TextView) rootView.findViewById(R.id.trending_details_progress);
		
		backButton = (ImageView) rootView.findViewById(R.id.trending_details_back);
		backButton.setOnClickListener(this);
		
		bannerContainer = (RelativeLayout) rootView.findViewById(R.id.trending_details_banner);

		adView = new AdView(context, "YOUR_PLACEMENT_ID",
				AdSize.BANNER_HEIGHT_50);
		
		adView.setAdListener(new TrendingAdListener(this));
		bannerContainer.addView(adView);
		adView.loadAd();

		webView = (WebView) rootView.findViewById(R.id.trending_details_webview);

		// Below KitKat images are held back until DetailWebViewClient.onPageFinished turns them
		// on, so page text loads before images.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else {
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.requestFocus();
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// Every load goes to the network; clearCache(false) also drops the in-memory cache but
		// keeps disk files.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(false);

		webView.setWebViewClient(new DetailWebViewClient(this));
		webView.setWebChromeClient(new DetailChromeClient(this));
		webView.loadUrl(newsItem.getUrl());
		
		floatAdController = new FloatAdController(context);
		
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// The fragment does not remove itself; removal is left to whatever receives this
		// broadcast.
		if (v == backButton) {
			Intent intent = new Intent("action_launcher_remove_web_detail");
			context.sendBroadcast(intent);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (webView != null) {
			/** 先开启缩放控件并隐藏，待缩放控件超时后再销毁WebView*/
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
		    
			// The delay equals the zoom controls timeout; DestroyWebViewTask then destroys the
			// view on the main looper and sets webView to null.
			long delay = ViewConfiguration.getZoomControlsTimeout();
			
			new Handler(Looper.getMainLooper()).postDelayed(new DestroyWebViewTask(this), delay);
		}
		if (floatAdController != null) {
			floatAdController.close();
		}
		if (adView != null) {
			// The ad is taken out of its container before it is destroyed.
			bannerContainer.removeView(adView);
			adView.destroy();			
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			if (webView != null) {
				// The lookup is by reflection; if it fails, the error is printed and webPaused
				// stays false, so onResume does nothing.
				Method method = webView.getClass().getMethod("onPause");
				method.invoke(webView);
				webPaused = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (webPaused) {
				if (webView != null) {
					Method method = webView.getClass().getMethod("onResume");
					method.invoke(webView);
				}
				// Reset after a successful call or when webView is gone; if the call throws, it
				// stays true and the next onResume tries again.
				webPaused = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * Parses the string SDK field; a value that will not parse is printed and gives 0, so the ICS
	 * check fails.
	 */
	private static int getSdkVersion() {
		int sdkVer = 0;
		try {
			sdkVer = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return sdkVer;
	}
}
