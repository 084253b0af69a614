package com.weldator.iosapp.kulauncher;

/**
 * Folder changes that outlive the folder view: a new title, a folder replaced by its last item.
 */
public class FolderController {
	final Home home;

	public FolderController(Home home) {
		this.home = home;
	}

	public void renameFolder(FolderItem folder, String title) {
		folder.setTitle(title);
		// The title is stored under folderId.
		home.launcherModel.saveTitle(folder.folderId, title);
	}

	/** The folder left its page (its last item took its place): the pages are stored first, so
	 * that item's row has left the folder when the folder's rows go. */
	public void onFolderReplaced(FolderItem folder) {
		// Pages are 1-based, as getPage and the screen argument of savePage expect.
		for (int i = 1; i <= home.getPageCount(); i++) {
			home.launcherModel.savePage(home.getPage(i).getIcons(), i);
		}
		home.launcherModel.deleteFolder(folder);
	}
}
