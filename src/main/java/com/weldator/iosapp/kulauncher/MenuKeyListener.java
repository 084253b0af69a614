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
		// Key 82 is Menu and 4 is Back; only key-down closes, and returning false lets the event
		// continue.
		if ((i == 82 || i == 4) && keyevent.getAction() == 0) {
			dialoginterface.dismiss();
		}
		return false;
	}
}
