package com.weldator.iosapp.kulauncher;

import android.app.Application;

/**
 * The application's handle given to AppManager.
 */
final class ProcessCallback {
	/**
	 * The application given at construction; the field is final, so this handle never points to
	 * another.
	 */
	final Application app;

	ProcessCallback(Application app) {
		this.app = app;
	}
}
