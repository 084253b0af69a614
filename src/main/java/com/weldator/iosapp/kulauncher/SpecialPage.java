package com.weldator.iosapp.kulauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page that shows the content of an open folder.
 */
public class SpecialPage extends SpringBoardPage {
	/** The folder shown. */
	public FolderItem folderOwner;

	public SpecialPage(Context context) {
		super(context);
	}

	public SpecialPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFolderOpen(boolean open, int durationMs) {
		setVisibility(open ? View.VISIBLE : View.GONE);
		// Icons are reloaded from the folder on every open, so changes made while closed show; a
		// null folder leaves them as they were.
		if (open && folderOwner != null) {
			setIcons(folderOwner.getItems().toArray(new AppInfo[0]), true);
		}
	}
}
