/*
 * Turns two broadcasts into launcher items added through Home. The recommend-list update turns a
 * preference on and logs an analytics event. It then asks the package manager for activities in
 * this package that answer the shuffle action, and adds each one Home does not already hold. The
 * add-recommend-app broadcast builds a recommend item from the sent package name, app name, icon
 * and download URL. It loads that item's icon, adds it, and only then initialises it.
 */
package com.weldator.iosapp.kulauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

import com.ad.yhb.ShuffleMainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Vector;

final class AppEventReceiver extends BroadcastReceiver {
    final Home home;

    AppEventReceiver(Home home) {
        super();
        this.home = home;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        if (action.equals("com.weldator.iosapp.recommend_list_update")) {
            Prefs.putBoolean(home,
                    "show_recommend_and_shuffle",
                    true);

            MobclickAgent.onEvent(home, "evt_add_initial_recommend");

            Intent mainIntent = new Intent(ShuffleMainActivity.ACTION_SHUFFLE, null);
            String packageName = home.getPackageName();
            mainIntent.setPackage(packageName);

            List<ResolveInfo> mApps =
                home.getPackageManager().queryIntentActivities(mainIntent, 0);
            // The current app list is read once, before the loop. Items added inside the loop are
            // not in it, so two equal entries in the query result are not filtered against each
            // other here.
            Vector<AppInfo> currentApps = home.getApps(true, true);

            for (ResolveInfo resolveInfo : mApps) {
                AppInfo item =
                    home.createAppInfo(resolveInfo,
                            home.getPackageManager(),
                            true,
                            true);

                boolean hasApp = false;
                // Uses AppInfo.equals and stops at the first match. A matched item is skipped, so
                // an app already on the home screen is not added twice.
                for (AppInfo existApp : currentApps) {
                    hasApp = existApp.equals(item);
                    if (hasApp)
                        break;
                }

                if (hasApp) {
                    continue;
                }
                // The icon holder is built from Home's metrics only when icon settings are
                // enabled. Otherwise the item keeps whatever createAppInfo gave it.
                if (home.iconSettings.isEnabled())
                    item.iconHelper =
                        new BitmapHolder(home.metrics, item);
                home.addItem(item);
            }
            // Returning here keeps the second action check from running for this broadcast.
            return;
        }

        if (action.equals("com.weldator.ioslauncher.ACTION_ADD_RECOMMEND_APP")) {
            String downloadUrl = intent.getStringExtra("downloadUrl");
            String packagename = intent.getStringExtra("packagename");
            String gameAppName = intent.getStringExtra("gamename");
            Bitmap gameIcon = (Bitmap) intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);

            // The intent carries only recommend fields as extras for createRecommendItem and is
            // not started here. The fields are type, download URL, package name, an empty icon URL
            // and description, and state 0.
            Intent cIntent = new Intent();
            cIntent.putExtra("type", "recommendAlone");
            cIntent.putExtra("recommendDownloadURL", downloadUrl);
            cIntent.putExtra("recommendIconURL", (String) null);
            cIntent.putExtra("recommendIconURL", "");
            cIntent.putExtra("recommenddescribe", "");
            cIntent.putExtra("recommendstate", 0);
            cIntent.putExtra("recommendPackageName", packagename);

            final CustomItemBase item =
                home.launcherModel.createRecommendItem(
                        gameAppName,
                        gameIcon,
                        cIntent);
            IconLoader.loadIcon(item);
            home.addItem(item);

            // Runs after addItem, so the item is already part of Home when it is initialised with
            // the package name and the "recommend" tag.
            item.init(home, packagename, home.launcherModel, "recommend", true);
        }
    }
}
