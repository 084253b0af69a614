/*
 * Shows Suggestion entries in an AdapterView, with each row holding a title and a drawable icon.
 * Recycled rows are reused through a holder stored as the row's tag.
 */
package com.android.jamal.app.xsearch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jamal.app.xsearch.R;
import com.android.jamal.app.xsearch.model.Suggestion;

import java.util.List;

public final class HotSiteAdapter extends BaseAdapter {
    List<Suggestion> items;
    LayoutInflater inflater;

    public HotSiteAdapter(Context context,List<Suggestion> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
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
        // The id is just the position, so an id does not stay with its item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HotSiteViewHolder holder;
        // A new row is inflated, its two child views are looked up once, and the holder is cached
        // in the row's tag. A recycled row gets that holder back from the tag, which works because
        // every row this adapter creates has one.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.search_hot_site_item, null);
            holder = new HotSiteViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.hot_site_title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.hot_site_img);
            convertView.setTag(holder);
        }else{
            holder = (HotSiteViewHolder) convertView.getTag();
        }
        // A null entry leaves the row showing whatever the recycled row last held.
        if(items.get(position) != null){
            final Suggestion model = items.get(position);
            holder.titleView.setText(model.name);
            // The iconResId field must hold a valid drawable resource id.
            holder.imageView.setImageResource(model.iconResId);
        }
        return convertView;
    }

    final class HotSiteViewHolder{
        TextView titleView;
        ImageView imageView;
    }
}
