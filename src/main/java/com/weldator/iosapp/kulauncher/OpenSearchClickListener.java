package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.view.View;

final class OpenSearchClickListener implements View.OnClickListener {
	final NegativeLayout layout;

	OpenSearchClickListener(NegativeLayout mm) {
		layout = mm;
	}

	public final void onClick(View view) {
		Intent intent = new Intent("com.android.jamal.app.xsearch.XSearchHomeActivity");
		// 0x10000000 is FLAG_ACTIVITY_NEW_TASK, needed to start from a non-activity context.
		intent.setFlags(0x10000000);
		layout.context.startActivity(intent);
	}
}
