/*
 * Orders FolderItems by size, smaller first, with equal sizes tied; for example, sizes 3 and 5
 * give -1. Elements of any other type throw ClassCastException.
 */
package com.weldator.iosapp.kulauncher;

import java.util.Comparator;

final class ItemRankComparator implements Comparator {
    public final int compare(Object first, Object second) {
        FolderItem folder = (FolderItem) first;
        FolderItem other = (FolderItem) second;
        if (folder.size() > other.size())
            return 1;
        return folder.size() >= other.size() ? 0 : -1;

    }

    final SpringBoardPage.LoadIconsTask task;
    
    ItemRankComparator(SpringBoardPage.LoadIconsTask loadIconsTask) {
        task = loadIconsTask;
    }
}
