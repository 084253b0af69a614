/*
 * Lists local search results as rows of a text label and a bitmap icon. The rows come from a
 * Vector of SectionListView entries that the caller supplies and that is kept by reference.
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
import com.android.jamal.app.xsearch.utils.SectionListView;

import java.util.Vector;

public final class LocalResultAdapter extends BaseAdapter {
    Vector<SectionListView.ListEntry> results;
    LayoutInflater inflater;

    public LocalResultAdapter(Context context, Vector<SectionListView.ListEntry> results) {
        this.results = results;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are stable only while the Vector is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LocalResultViewHolder holder;
        // Fresh rows are inflated and their views are cached in a holder set as the tag. Recycled
        // rows skip inflation and read that holder back.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.search_local_result_item, null);
            holder = new LocalResultViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.local_app_title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.local_app_img);
            convertView.setTag(holder);
        }else{
            holder = (LocalResultViewHolder) convertView.getTag();
        }
        // Null entries are skipped, so a recycled row keeps its previous text and bitmap.
        if(results.get(position) != null){
            final SectionListView.ListEntry result = results.get(position);
            holder.titleView.setText(result.text);
            holder.iconView.setImageBitmap(result.bitmap);
        }
        return convertView;
    }

    final class LocalResultViewHolder{
        TextView titleView;
        ImageView iconView;
    }
}
