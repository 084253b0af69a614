/*
 * Shows a full-screen overlay that inflates the clear-banner layout and keeps its animated part
 * invisible at first. Once attached to a window, it posts its show task after 100 ms. The window
 * manager, layout parameters and handler are package fields, so the hide listener can remove the
 * view and null them when its animation ends. The static showing flag is shared by all instances.
 */
package com.weldator.clearbanner;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.os11.phonex.launcher.R;

public final class ClearBannerView extends FrameLayout {

	public static boolean showing = false;
	
	View animationLayout = null;
	
	public TextView contentView = null;
	public TextView titleView = null;
	public ImageView iconView = null;
	
	Handler handler = new Handler();

	/**
	 * Posted from onAttachedToWindow with a 100 ms delay.
	 */
	private Runnable showRunnable = new ClearBannerAttachTask(this);
	
	Runnable hideRunnable = new ClearBannerHideTask(this);
	
	public WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	public WindowManager windowManager = null;

	public ClearBannerView(Context context) {
		super(context);

		// Fetched only in the constructor and set to null by the hide listener after removal, so
		// each instance serves one show and hide.
		windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		
		// The toast window type, used as given.
		params.type = WindowManager.LayoutParams.TYPE_TOAST;
		params.format = PixelFormat.RGBA_8888;
		// MATCH_PARENT for both dimensions, so the overlay covers the screen.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;

		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.clear_banner_layout, this);
		
		animationLayout = findViewById(R.id.animation_layout);
		
		titleView = (TextView) animationLayout.findViewById(R.id.clear_banner_title);
		contentView = (TextView) animationLayout.findViewById(R.id.clear_banner_content);
		iconView = (ImageView) animationLayout.findViewById(R.id.clear_banner_icon);
		
		// Starts hidden, so attaching the window shows nothing until this layout's visibility
		// changes.
		animationLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		handler.postDelayed(showRunnable, 100L);
	}
}
