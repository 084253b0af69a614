package com.weldator.iosapp.kulauncher;

import android.view.View;

final class FolderTitleClearListener implements View.OnClickListener {
	final FolderTitleView folderTitleView;

	FolderTitleClearListener(FolderTitleView titlePanel) {
		this.folderTitleView = titlePanel;
	}

	public final void onClick(View v) {
		folderTitleView.titleEditor.setText("");
		// In state 1 the editor stays in editing, with the keyboard up for the new title.
		if (folderTitleView.state == 1) {
			FolderTitleView.finishEditing(folderTitleView);
		}
	}

}
