package com.weldator.iosapp.kulauncher;

import android.content.DialogInterface;
import android.view.KeyEvent;

/*** 设置menu键关闭 */
final class MenuKeyListener implements DialogInterface.OnKeyListener {
	final WorkspaceMenuDialog dialog;

	MenuKeyListener(WorkspaceMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean onKey(DialogInterface dialogInterface, int keyCode,
			KeyEvent event) {
		// Menu or Back closes on key-down only, and returning false lets the event
		// continue.
		if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			dialogInterface.dismiss();
		}
		return false;
	}
}
