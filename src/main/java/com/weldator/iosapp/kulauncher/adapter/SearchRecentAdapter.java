/*
 * Adapts a list of SearchEntry rows for a pinned-section list, where each entry's type picks
 * either a section header or a row of up to five app cells. The list pins header rows, as reported
 * by isItemViewPinned. Content rows reuse five TextViews kept in an ItemHolder. Each cell draws
 * the app icon above its title and carries its SearchListItem as a tag for the shared click
 * listener. A content row shows its thin dividers only on the sides that touch a header.
 */
package com.weldator.iosapp.kulauncher.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.PinnedSectionListView;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.SearchEntries;
import com.weldator.iosapp.kulauncher.SearchList;

/**
 * 搜索首页最近应用等ListView Adapter
 */
public final class SearchRecentAdapter extends ArrayAdapter<SearchEntries.SearchEntry> implements
        PinnedSectionListView.PinnedSectionCallback {

    /**
     * 定义一行展示分组时，所占的一个Item
     */
    private static final int TYPE_SECTION_ITEM = 1;
    /**
     * 定义一行应用时，所占的一个Item
     */
    private static final int TYPE_CONTENT_ITEM = 0;
    /**
     * ListView requires every value returned by getItemViewType to lie from 0 to this count minus
     * one, so it must cover both type constants, 0 and 1.
     */
    private static final int ITEM_VIEW_TYPE_COUNT = 2;

    private LayoutInflater inflater;

    /**
     * 应用图标的点击响应监听器
     */
    private View.OnClickListener clickListener;

    /**
     * 展示应用时应用icon大小
     */
    private int itemSize = 0;

    public SearchRecentAdapter(Context context, View.OnClickListener clickListener) {
        // The resource id 0 is never used, because getView inflates its own layout for each row
        // type.
        super(context, 0);
        inflater = LayoutInflater.from(context);
        // getDimension returns pixels as a float; the cast truncates it, and the result is the
        // side of each square icon.
        itemSize = (int) context.getResources().getDimension(R.dimen.search_recent_app_size);
        this.clickListener = clickListener;
    }

    @Override
    public final boolean isItemViewPinned(int viewType) {
        return viewType == TYPE_SECTION_ITEM;
    }

    @Override
    public final int getItemViewType(int position) {
        // The entry's own type field is the view type. Any value other than 0 or 1 reaches the
        // default branch of getView and throws.
        return getItem(position).type;
    }

    @Override
    public final int getViewTypeCount() {
        return ITEM_VIEW_TYPE_COUNT;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_CONTENT_ITEM:
                ItemHolder holder = null;
                if (convertView == null) {
                    holder = new ItemHolder();
                    convertView = inflater.inflate(R.layout.search_recent_app_item_layout, null,
                            false);
                    holder.dividerTop = convertView.findViewById(R.id.divider_top);
                    holder.dividerBottom = convertView.findViewById(R.id.divider_bottom);
                    // The five ids map in order to holder slots 0 to 4, which are the columns the
                    // items of a row fill.
                    int[] iconIds = {R.id.app_icon_1, R.id.app_icon_2, R.id.app_icon_3,
                            R.id.app_icon_4, R.id.app_icon_5};
                    for (int i = 0; i < 5; i++) {
                        holder.itemIcons[i] = (TextView) convertView
                                .findViewById(iconIds[i]);
                        // The listener is attached once, at inflation; with a null listener the
                        // cells get no click handling from this adapter.
                        if (clickListener != null) {
                            holder.itemIcons[i].setOnClickListener(clickListener);
                        }
                    }

                    convertView.setTag(holder);
                } else {
                    holder = (ItemHolder) convertView.getTag();
                }

                SearchList.SearchListItem[] items = getItem(position).items;
                int k = 0;
                // k follows the array index, so an items array longer than five would index past
                // itemIcons and throw. A null item keeps its column but turns INVISIBLE, leaving a
                // gap instead of shifting later apps left. Only the first items.length cells are
                // updated.
                for (SearchList.SearchListItem item : items) {
                    if (item != null) {
                        TextView tv = holder.itemIcons[k];
                        tv.setText(item.title);
                        BitmapDrawable d = new BitmapDrawable(getContext().getResources(), item.icon);
                        // Explicit bounds are needed because setCompoundDrawables, unlike the
                        // WithIntrinsicBounds variant, draws the drawable with the bounds it
                        // already has.
                        d.setBounds(0, 0, itemSize, itemSize);
                        tv.setCompoundDrawables(null, d, null, null);
                        tv.setTag(item);
                    }
                    holder.itemIcons[k].setVisibility(item == null ? View.INVISIBLE : View.VISIBLE);
                    ++k;
                }

                // Example with rows [header, apps, apps, header, apps]: row 1 shows only its top
                // divider, row 2 only its bottom one, and row 4 only its top, since it is the last
                // row. The position checks keep the neighbour lookups inside the list.
                boolean showTop = position != 0
                        && getItemViewType(position - 1) == TYPE_SECTION_ITEM;
                holder.dividerTop.setVisibility(showTop ? View.VISIBLE : View.GONE);
                boolean showBottom = position != getCount()
                        - 1 && getItemViewType(position + 1) == TYPE_SECTION_ITEM;
                holder.dividerBottom.setVisibility(showBottom ? View.VISIBLE : View.GONE);
                break;
            case TYPE_SECTION_ITEM:
                SectionHolder secHolder = null;
                if (convertView == null) {
                    secHolder = new SectionHolder();
                    convertView = inflater.inflate(R.layout.search_recent_app_item_section_layout,
                            null, false);
                    secHolder.sectionTitle = (TextView) convertView.findViewById(R.id.item_head_tv);
                    convertView.setTag(secHolder);
                } else {
                    secHolder = (SectionHolder) convertView.getTag();
                }

                SearchEntries.SearchEntry section = getItem(position);
                secHolder.sectionTitle.setText(section.title);
                break;
            default:
                throw new IllegalArgumentException("ItemType:" + TYPE_CONTENT_ITEM + ","
                        + TYPE_SECTION_ITEM);
        }

        return convertView;
    }

    static final class ItemHolder {
        View dividerTop;
        TextView[] itemIcons = new TextView[5];
        View dividerBottom;
    }

    static final class SectionHolder {
        TextView sectionTitle;
    }
}
