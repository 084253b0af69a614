package com.weldator.iosapp.kulauncher.customitem;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weldator.iosapp.kulauncher.CustomItemBase;
import com.weldator.iosapp.kulauncher.Home;

/**
 * A recommended app that is not installed yet: it shows the icon it came with; tapping it opens
 * the app once installed, or else its download address.
 */
public class RecommendItem extends CustomItemBase {

	@Override
	public void layout(Home home, int numRows, boolean smallScreen) {
	}

	@Override
	public void launch(Context c) {
		// Without an intent there is no package and no address, so a tap does nothing.
		if (intent == null) return;
		String pkg = intent.getStringExtra("recommendPackageName");
		Intent open = pkg == null ? null : c.getPackageManager().getLaunchIntentForPackage(pkg);
		String url = intent.getStringExtra("recommendDownloadURL");
		// The installed app always wins; the download address is used only when the package has no
		// launch intent.
		if (open == null && url != null) open = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (open == null) return;
		try {
			// c need not be an activity, which NEW_TASK allows for; an address that no app can
			// open is ignored.
			c.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (ActivityNotFoundException e) {
		}
	}
}
