/*
 * Click listener that starts the search screen by its action string, using the negative page's
 * context, so it runs outside the page's own activity stack.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.view.View;

final class OpenSearchClickListener implements View.OnClickListener {
	final NegativeLayout layout;

	OpenSearchClickListener(NegativeLayout layout) {
		this.layout = layout;
	}

	public final void onClick(View view) {
		Intent intent = new Intent("com.android.jamal.app.xsearch.XSearchHomeActivity");
		// FLAG_ACTIVITY_NEW_TASK is needed to start from a non-activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		layout.context.startActivity(intent);
	}
}
