/*
 * Lists the apps from an AppInfoCache in a grid and lets the user turn the notification badge on
 * or off for each app. Each cell shows the app's icon and label with the launcher's badge bitmap
 * laid over it. The overlay is visible when NotificationAccessibilityService reports badges
 * enabled for that package. A tap flips the overlay and adds the package to, or removes it from,
 * the service's badgePackages set. On destroy the icon and label caches are emptied and
 * saveBadgeSettings is called for the toggles made here.
 */
package com.weldator.iosapp.kulauncher.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.LauncherApplication;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.utilities.NotificationAccessibilityService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class BadgeAppSettingsActivity extends Activity{
    private GridView appGrid;
    private AppListAdapter appAdapter;
    private ImageView backButton;
    private Bitmap badgeBitmap = null;
    private Context context = null;

    private AppInfoCache appInfoCache;
    private ArrayList<String> appEntries;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.badge_app_settings_layout);
        backButton = (ImageView) findViewById(R.id.controls_center_back);
        backButton.setOnClickListener(new BackClickListener(this));
        appInfoCache = new AppInfoCache(context);
        // The adapter reads this list directly, so its order is the grid order, and its entries
        // are the keys used for icon and label lookups.
        appEntries = appInfoCache.packages;

        Home home = LauncherApplication.getInstance().getHome();
        // The badge image comes from the running Home's icon cache at index 1. Without a Home,
        // every overlay ImageView gets a null bitmap and draws nothing.
        badgeBitmap = home != null ? home.iconCache.getBitmap(1) : null;

        appGrid = (GridView) findViewById(R.id.hide_app_gridview);
        appAdapter = new AppListAdapter();
        appGrid.setAdapter(appAdapter);
    }

    /**
     * Per-cell holder stored as the cell root's tag. packageName holds the converted name used for
     * badge lookups, not the raw cache key.
     */
    private final class AppItemHolder {
        String packageName;
        View itemView;
        ImageView iconView;
        ImageView badgeView;
        TextView labelView;
    }

    private final class AppListAdapter extends BaseAdapter implements View.OnClickListener {

        public AppListAdapter() {
        }

        @Override
        public final int getCount() {
            // Every entry in appEntries is one cell, in list order.
            return appEntries.size();
        }

        @Override
        public final Object getItem(int pos) {
            // Returns the position itself rather than the package entry.
            return pos;
        }

        @Override
        public final long getItemId(int pos) {
            return pos;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final View getView(int pos, View convertView, ViewGroup parent) {
            View view = null;
            AppItemHolder holder = null;
            if (convertView == null) {
                view = View.inflate(context,
                        R.layout.badge_applist_item,
                        null);
                holder = new AppItemHolder();
                holder.itemView = view.findViewById(R.id.app_list_item);
                // app_list_item is the layout's root, so the clicked view holds the tag set
                // below, which onClick reads.
                holder.itemView.setOnClickListener(this);
                holder.iconView = (ImageView) view.findViewById(R.id.app_icon);
                holder.badgeView = (ImageView) view.findViewById(R.id.app_badge);
                // The shared badge bitmap is set once, when the cell is inflated, because it is
                // the same for every app; each rebind updates only its visibility.
                holder.badgeView.setImageBitmap(badgeBitmap);
                holder.labelView = (TextView) view.findViewById(R.id.app_label);
                holder.labelView.setEllipsize(TextUtils.TruncateAt.END);
                holder.labelView.setSingleLine(true);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (AppItemHolder) view.getTag();
            }

            // Positions past the end of the list are not bound, so a recycled cell keeps what it
            // showed before.
            if (pos < appEntries.size()) {
                String packageName = appEntries.get(pos);
                Drawable icon = appInfoCache.getIcon(packageName);
                holder.iconView.setImageDrawable(icon);

                String label = appInfoCache.getLabel(packageName);
                holder.labelView.setText(label);
                // Icon and label are looked up by the raw entry, while badge state uses the name
                // from toPackageName. onClick updates badgePackages with this stored converted
                // name.
                holder.packageName = AppInfoCache.toPackageName(packageName);
                if (NotificationAccessibilityService.isBadgeEnabled(holder.packageName)) {
                    holder.badgeView.setVisibility(View.VISIBLE);
                } else {
                    holder.badgeView.setVisibility(View.GONE);
                }
            }
            return view;
        }

        @Override
        public final void onClick(View v) {
            // The toggle treats the overlay's current visibility as the badge state. This holds
            // because getView sets that visibility from isBadgeEnabled on every bind. Changes go
            // only to badgePackages here; saveBadgeSettings is called in onDestroy.
            AppItemHolder holder = (AppItemHolder) v.getTag();
            if (holder.badgeView.getVisibility() == View.VISIBLE) {
                holder.badgeView.setVisibility(View.GONE);
                NotificationAccessibilityService.badgePackages.remove(holder.packageName);
            } else {
                holder.badgeView.setVisibility(View.VISIBLE);
                NotificationAccessibilityService.badgePackages.add(holder.packageName);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appInfoCache.iconCache != null) {
            // The keys are copied first so entries are removed while iterating a separate set, not
            // the map's own key set, which shrinks as entries go.
            Set<String> keys = new HashSet<>();
            keys.addAll(appInfoCache.iconCache.keySet());
            for (String key : keys) {
                appInfoCache.iconCache.remove(key);
            }
        }
        if (appInfoCache.labelCache != null) {
            Set<String> keys = new HashSet<>();
            keys.addAll(appInfoCache.labelCache.keySet());
            for (String key : keys) {
                appInfoCache.labelCache.remove(key);
            }
        }
        appGrid.destroyDrawingCache();
        // Called once, after the caches are cleared, so the badge toggles from this screen are
        // handed to the service when the activity is destroyed.
        NotificationAccessibilityService.saveBadgeSettings();
    }

}
