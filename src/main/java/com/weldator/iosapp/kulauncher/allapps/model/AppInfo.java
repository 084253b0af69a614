package com.weldator.iosapp.kulauncher.allapps.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.weldator.common.util.PinyinUtil;

import java.util.List;

/**
 * One app of the all-apps list. The sort key spells Chinese titles in pinyin, so they sort and
 * group by the letter they are read with.
 */
public class AppInfo {
    public String title;
    public String sortKey;
    public Intent intent;
    public Drawable icon;
    /** Place in the sorted list; 0 is the Featured entry. */
    public int position;
    /** Title positions that match the current query, for highlighting. */
    public List<Integer> matchedIndexes;

    public AppInfo(String title) {
        this.title = title;
        String key = PinyinUtil.toPinyin(title.trim());
        // An empty key becomes "#", so every sort key is non-empty.
        sortKey = key.length() == 0 ? "#" : key;
    }
}
