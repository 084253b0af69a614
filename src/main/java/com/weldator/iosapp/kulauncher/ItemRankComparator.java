package com.weldator.iosapp.kulauncher;

import java.util.Comparator;

/**
 * Orders folders by size, smallest first; both arguments must be FolderItem or the cast throws.
 */
final class ItemRankComparator implements Comparator {
    public final int compare(Object obj, Object obj1) {
        FolderItem folderitem = (FolderItem)(AppInfo)obj;
        obj = (FolderItem)(AppInfo)obj1;
        if (folderitem.size() > ((FolderItem) (obj)).size())
            return 1;
        return folderitem.size() >= ((FolderItem) (obj)).size() ? 0 : -1;

    }

    final SpringBoardPage.LoadIconsTask task;
    
    ItemRankComparator(SpringBoardPage.LoadIconsTask loadIconsTask) {
        task = loadIconsTask;
    }
}
