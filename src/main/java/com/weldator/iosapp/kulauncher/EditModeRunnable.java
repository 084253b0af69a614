package com.weldator.iosapp.kulauncher;

/**
 * Fires when an icon on a page is held long enough: Home enters the edit mode.
 */
final class EditModeRunnable implements Runnable {
	final WorkspaceTouchListener listener;

	EditModeRunnable(WorkspaceTouchListener listener) {
		this.listener = listener;
	}

	/**
	 * Only forwards to the listener; the runnable holds no state of the press.
	 */
	public final void run() {
		listener.onLongPress();
	}
}
