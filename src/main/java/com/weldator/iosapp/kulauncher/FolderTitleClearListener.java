package com.weldator.iosapp.kulauncher;

import android.view.View;

final class FolderTitleClearListener implements View.OnClickListener {
	final FolderTitleView folderTitleView;

	FolderTitleClearListener(FolderTitleView titlePanel) {
		this.folderTitleView = titlePanel;
	}

	public final void onClick(View v) {
		folderTitleView.titleEditor.setText("");
		// Clearing the text also ends editing when the view is in state 1.
		if (folderTitleView.state == 1) {
			FolderTitleView.finishEditing(folderTitleView);
		}
	}

}
