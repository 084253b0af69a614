/*
 * Builds a fresh chip view for each item and gives it a randomly picked solid background colour;
 * the first chip also gets a leading icon. Data comes in only through setData, which clears the
 * list and then appends, or addItems, which appends; both end in one notifyDataSetChanged.
 */
package com.android.jamal.app.xsearch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.jamal.app.xsearch.R;
import com.android.jamal.app.xsearch.model.HotWord;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Adapter for tag chips. It starts empty and is filled through setData or addItems, and getView requires
 * every item to be a HotWord.
 */
public final class TagAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items;

    /**
     * Shared across getView calls; background only keeps the drawable of the most recently built
     * chip.
     */
    Random random = new Random();
    GradientDrawable background;

    public TagAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new view and picks a new colour. A chip
        // can therefore change colour each time the list redraws.
        View tagView = LayoutInflater.from(context).inflate(R.layout.tag_item, null);
        TextView tvTag = (TextView) tagView.findViewById(R.id.tv_tag);
        if (position == 0) {
            Drawable hotAppsIcon = context.getResources().getDrawable(R.drawable.hot_apps_icon);
            // setCompoundDrawables needs bounds already set, so here the icon is fixed at 42 by 42
            // pixels.
            hotAppsIcon.setBounds(0, 0, 42, 42);
            tvTag.setCompoundDrawables(hotAppsIcon, null, null, null);
        }
        String[] colors = {"09e3e3", "000000", "F7931D", "ED1C24", "7A1777", "ED135A", "71BF43"};
        // nextInt(7) returns 0 to 6, which matches the seven colours; for example, 3 picks ED1C24,
        // which is parsed as #ED1C24.
        int index = random.nextInt(7);
        String color = colors[index];
        // mutate gives this chip its own drawable state, so setting its colour does not recolour
        // other chips loaded from the same resource.
        background = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.round_rectangle_bg).mutate();
        background.setColor(Color.parseColor("#" + color));
        tvTag.setBackgroundDrawable(background);
        String title = ((HotWord) items.get(position)).getTitle();
        // The instanceof test also rejects null, so a HotWord with no title leaves the text as the
        // layout set it.
        if (title instanceof String) {
            tvTag.setText(title);
        }
        return tagView;
    }

    /**
     * Replaces the items with the given ones.
     */
    public void setData(List<T> items) {
        this.items.clear();
        addItems(items);
    }

    public void addItems(List<T> items) {

        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
