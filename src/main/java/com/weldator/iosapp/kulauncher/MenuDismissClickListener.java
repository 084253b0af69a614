/*
 * Click listener that dismisses its menu dialog; WorkspaceMenuDialog attaches it to the outer
 * layout so a tap there closes the menu.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

/*** 让view点击后关闭对话框 */
final class MenuDismissClickListener implements View.OnClickListener {
	final WorkspaceMenuDialog dialog;

	MenuDismissClickListener(WorkspaceMenuDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}
}
