package com.weldator.iosapp.kulauncher;

/**
 * A pending page action while dragging (scroll to the next or previous page): run does it when
 * enabled.
 */
public class PageDispatch implements Runnable {
	public boolean enabled;
	public Runnable action;

	public void run() {
		// Clearing enabled makes a run that is already posted do nothing.
		if (enabled && action != null) {
			action.run();
		}
	}
}
