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
		home.launcherModel.saveTitle(folder.folderId, title);
	}

	/** The folder left its page (its last item took its place): its row goes. */
	public void onFolderReplaced(FolderItem folder) {
		home.launcherModel.deleteFolder(folder);
	}
}
