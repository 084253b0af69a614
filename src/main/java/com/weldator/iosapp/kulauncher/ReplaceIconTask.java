/*
 * Swaps a folder for a replacement at the same index in the page's icons; the folder controller is
 * told even when the folder was not found.
 */
package com.weldator.iosapp.kulauncher;

final class ReplaceIconTask implements Runnable {
    public final void run() {
        int index = page.icons.indexOf(item);
        if (index >= 0)
            page.icons.set(index, replacement);
        page.home.home.folderController.onFolderReplaced(item);
    }

    final SpringBoardPage page;
    final FolderItem item;
    final AppInfo replacement;
    
    ReplaceIconTask(SpringBoardPage page, FolderItem fi, AppInfo ai) {
        this.page = page;
        item = fi;
        replacement = ai;
    }
}
