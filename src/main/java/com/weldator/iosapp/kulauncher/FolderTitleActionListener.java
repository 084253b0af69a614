/*
 * Handles clicks on the folder title: only in state 0 and with a title click listener set, it
 * reports the click and then ends editing through FolderTitleView.finishEditing.
 */
package com.weldator.iosapp.kulauncher;

import android.view.View;

final class FolderTitleActionListener implements View.OnClickListener {
	final FolderTitleView folderTitleView;

	FolderTitleActionListener(FolderTitleView titlePanel) {
		this.folderTitleView = titlePanel;
	}

	public final void onClick(View v) {
		if (folderTitleView.state == 0) {
			if (folderTitleView.titleClickListener != null) {
				folderTitleView.titleClickListener.onTitleClick();
				FolderTitleView.finishEditing(folderTitleView);
			}
		}
	}

}
