/*
 * Builds and shows the floating ad once it has loaded. It inflates the ad layout and stores the
 * root, ad area and close button on the controller, so close() can later remove them. It then
 * fills the icon, name and rating from the ad data, passes the ad area to the ad object, and adds
 * the window last.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.LauncherApplication;
import com.weldator.iosapp.kulauncher.R;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

final class FloatAdRenderer implements Runnable {
	final FloatAdListener parent;
	final com.duapps.ad.e adData;

	FloatAdRenderer(FloatAdListener listener,com.duapps.ad.e data) {
		this.parent = listener;
		this.adData = data;
	}

	@Override
	public void run() {
		FloatAdController controller = parent.owner;
		// Inflated without a parent, because the view becomes the root of its own window.
		controller.rootView = LayoutInflater.from(LauncherApplication.appContext).inflate(R.layout.news_ad_layout, null);
		controller.adLayout = controller.rootView.findViewById(R.id.ad_layout_view);
		ImageView iconView=(ImageView) controller.rootView.findViewById(R.id.charge_card_icon);
		TextView nameView=(TextView) controller.rootView.findViewById(R.id.charge_card_name);
		RatingBar ratingBar=(RatingBar) controller.rootView.findViewById(R.id.charge_card_rating);
		controller.closeButton = (ImageView) controller.rootView.findViewById(R.id.charge_ad_close);
		// The close handler is attached before the window appears.
		controller.closeButton.setOnClickListener(new CloseClickListener(controller));
		
		// The value of d() is loaded into the icon asynchronously through the loader that the
		// controller's constructor set up; c() becomes the name text and f() becomes the rating.
		LauncherApplication.getInstance().getHome().imageLoader.displayImage(adData.d(), new ImageViewAware(iconView), null, null);
		nameView.setText(adData.c());
		ratingBar.setRating(adData.f());
		
		// controller.nativeAd is the ad that loaded (the controller creates it).
		controller.nativeAd.a(controller.adLayout);
		// Added only after every child is filled, so the window appears complete.
		parent.owner.windowManager.addView(parent.owner.rootView, parent.owner.layoutParams);
	}
}
