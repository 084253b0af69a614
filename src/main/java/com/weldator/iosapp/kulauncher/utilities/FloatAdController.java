/*
 * Shows a native ad in its own floating window anchored to the bottom of the screen. The
 * constructor prepares the window parameters and starts loading the ad. When it loads,
 * FloatAdListener posts a FloatAdRenderer to the UI thread; the renderer inflates the layout,
 * stores rootView, adLayout and closeButton in this controller's package-private fields, and adds
 * rootView to windowManager with layoutParams. The close button's CloseClickListener calls
 * close(), which takes the window down again. Calling close() before the ad has loaded only
 * destroys the ad.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.weldator.iosapp.kulauncher.LauncherApplication;

/**
 * @Fun 负责Ad浮动广告的展示
 */
public final class FloatAdController {
	/**
	 * Created when the field is initialised and bound to this controller, so it is ready before
	 * the constructor registers it.
	 */
	com.duapps.ad.c adListener = new FloatAdListener(this);
	private final int adPlacementId = 10645;
	private final int priority = 2;
	WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
	WindowManager windowManager=null;
	ImageView closeButton = null;
	View adLayout = null;
	com.duapps.ad.e nativeAd;
	private boolean attached = false;
	View rootView = null;

	public FloatAdController(Context context) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		// setting the layout parameters  
	    layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
	    layoutParams.format = PixelFormat.RGBA_8888;
	    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;  
	    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;  
	    layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM; // anchored to the bottom left
	    // Not focusable, so key input stays with the app underneath; not touch modal, so touches
	    // outside the window pass to the windows behind it.
	    layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
	            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
	            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
	    // The renderer calls displayImage on this loader, so it must exist before the ad can load.
	    if (LauncherApplication.getInstance().getHome().imageLoader == null)
	        LauncherApplication.getInstance().getHome().imageLoader = LauncherApplication.getImageLoader(context);
	    nativeAd = new com.duapps.ad.e(context, adPlacementId, priority);
	    nativeAd.setListener(adListener);
	    // Load is started only after the listener is set, so the loaded callback has somewhere to
	    // go.
	    nativeAd.load();
	}

	/** Takes the ad window off the screen, if it is shown, and lets the ad go. */
	public void close() {
		// rootView is set only by the renderer, and it has a parent only after addView; removing a
		// view that is not attached makes WindowManager throw.
		if (rootView != null && rootView.getParent() != null) {
			windowManager.removeView(rootView);
		}
		// Runs even when the ad was never shown.
		nativeAd.destroy();
	}
}
