/*
 * Builds one fixed row view in the constructor and refills it through setData for each
 * SectionItem. Each cell carries its AppInfo as a tag, so a tap reaches onItemClicked with that
 * app's intent and list position.
 */
package com.weldator.iosapp.kulauncher.allapps.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.allapps.model.AppInfo;
import com.weldator.iosapp.kulauncher.allapps.model.SectionItem;

/**
 * One row of the all-apps list: a divider, the section icon (first row of a section only) and up
 * to three app cells, each an icon over its title with the query matches highlighted.
 */
public class AppsListItemView extends LinearLayout implements View.OnClickListener {
    public int position;
    private final View divider;
    private final ImageView sectionView;
    private final TextView[] cells = new TextView[3];
    private final int iconSize;
    private OnAppClickListener onAppClickListener;

    public AppsListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        iconSize = (int) getResources().getDimension(R.dimen.all_apps_icon_size);
        divider = new View(context);
        divider.setBackgroundColor(Color.LTGRAY);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Padding of a quarter icon on every side; for a 96 px icon that is 24 px.
        int pad = iconSize / 4;
        row.setPadding(pad, pad, pad, pad);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        sectionView = new ImageView(context);
        // The section image keeps its iconSize square on every row, so the cells of rows without
        // an icon line up with those beside a section icon.
        row.addView(sectionView, new LayoutParams(iconSize, iconSize));
        for (int i = 0; i < cells.length; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setSingleLine();
            cell.setEllipsize(TextUtils.TruncateAt.END);
            cell.setTextColor(Color.BLACK);
            cell.setOnClickListener(this);
            cells[i] = cell;
            // Width 0 with weight 1 splits the width the section image leaves equally among the
            // three cells.
            row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setData(SectionItem item) {
        // Only a type 1 row shows the section icon; other rows clear it, because a recycled view
        // may still hold one.
        sectionView.setImageDrawable(item.type == 1 ? item.sectionIcon : null);
        for (int i = 0; i < cells.length; i++) {
            AppInfo app = item.apps[i];
            TextView cell = cells[i];
            // The tag is set even when it is null, so a recycled cell never keeps a former app for
            // onClick.
            cell.setTag(app);
            if (app == null) {
                // INVISIBLE, not GONE, keeps the empty slot's width so the remaining cells stay in
                // their columns.
                cell.setVisibility(INVISIBLE);
                continue;
            }
            cell.setVisibility(VISIBLE);
            SpannableString title = new SpannableString(app.title);
            if (app.matchedIndexes != null) {
                for (int index : app.matchedIndexes) {
                    // Each matched index colours one character blue, and indexes beyond the title
                    // are skipped. For "Maps" with [0, 2], the M and the p are blue.
                    if (index < title.length()) {
                        title.setSpan(new ForegroundColorSpan(Color.BLUE), index, index + 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            cell.setText(title);
            Drawable icon = app.icon;
            if (icon != null) {
                // setCompoundDrawables draws only within the drawable's bounds, so the bounds are
                // set to the icon size first; the icon goes above the text.
                icon.setBounds(0, 0, iconSize, iconSize);
            }
            cell.setCompoundDrawables(null, icon, null, null);
        }
    }

    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }

    public void setOnAppClickListener(OnAppClickListener listener) {
        onAppClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        AppInfo app = (AppInfo) v.getTag();
        if (app != null && onAppClickListener != null) {
            onAppClickListener.onItemClicked(app.intent, app.position);
        }
    }

    public interface OnAppClickListener {
        /** serialNumber is the app's place in the sorted list; 0 is the Featured entry. */
        void onItemClicked(Intent intent, int serialNumber);
    }
}
