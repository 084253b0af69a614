package com.weldator.iosapp.kulauncher;

import android.content.DialogInterface;
import android.view.KeyEvent;

/*** 设置menu键关闭 */
final class MenuKeyListener implements DialogInterface.OnKeyListener {
	final WorkspaceMenuDialog dialog;

	MenuKeyListener(WorkspaceMenuDialog mm) {
		dialog = mm;
	}

	@Override
	public final boolean onKey(DialogInterface dialoginterface, int i,
			KeyEvent keyevent) {
		// Menu or Back closes on key-down only, and returning false lets the event
		// continue.
		if ((i == KeyEvent.KEYCODE_MENU || i == KeyEvent.KEYCODE_BACK) && keyevent.getAction() == KeyEvent.ACTION_DOWN) {
			dialoginterface.dismiss();
		}
		return false;
	}
}
