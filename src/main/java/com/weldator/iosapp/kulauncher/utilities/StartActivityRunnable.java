/*
 * Defers a startActivity call: the context and intent are captured at construction, and the launch
 * happens only when run() is called.
 */
package com.weldator.iosapp.kulauncher.utilities;

import android.content.Context;
import android.content.Intent;

final class StartActivityRunnable implements Runnable {
	final Context context;
	final Intent intent;

	StartActivityRunnable(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		context.startActivity(intent);
	}
}
