/*
 * Hosts the all-apps screen: onCreate preloads an ad wall, inflates the layout, puts an
 * AllAppsFragment in the container and registers itself as that fragment's click listener. The
 * fragment's adapter calls getAppItems, which turns the launcher's home items into AppInfo entries
 * with a title, intent and icon. A tap comes back through onAppClicked, which either opens the ad
 * wall or starts the app's intent and logs an analytics event, and then always finishes the
 * activity.
 */
package com.weldator.iosapp.kulauncher.allapps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.weldator.iosapp.kulauncher.CustomItemBase;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.IconMatcher;
import com.weldator.iosapp.kulauncher.ItemInfo;
import com.weldator.iosapp.kulauncher.LauncherApplication;
import com.weldator.iosapp.kulauncher.R;
import com.weldator.iosapp.kulauncher.allapps.model.AppInfo;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllAppsActivity extends FragmentActivity implements AllAppsFragment.AppListProvider,
        AllAppsFragment.ItemIntentListener {

    PackageManager packageManager;
    /**
     * Set in onCreate and used to wrap each home icon bitmap in getAppItems.
     */
    Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // preload the mobvista app wall
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        // Preload parameters; the unit id is the same one onAppClicked sends for flag 0.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("layout_type", 3);
        map.put("unit_id", "912");
        sdk.preload(map);
        setContentView(R.layout.all_apps_activity_layout);
        resources = getResources();
        packageManager = getPackageManager();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The listener is set before the transaction commits, so it is in place by the time the
        // fragment can report clicks. A recreated activity keeps the fragment it restored.
        AllAppsFragment allAppsFragment = (AllAppsFragment) fragmentManager.findFragmentById(R.id.container);
        if (allAppsFragment == null) {
            allAppsFragment = new AllAppsFragment();
            transaction.add(R.id.container, allAppsFragment);
        }
        allAppsFragment.itemIntentListener = this;
        transaction.commit();
    }

    /**
     * Starts the intent and reports whether it worked: any exception, such as no activity matching
     * the intent, gives false instead of crashing.
     */
    private static boolean startActivitySafely(Context context, Intent intent) {
        boolean success = true;
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            success = false;
            e.toString();
        }
        return success;
    }

    @Override
    public final List<AppInfo> getAppItems() {
        List<AppInfo> items = new ArrayList<AppInfo>();
        Home home;
        try {
            home = ((LauncherApplication) getApplication()).homeRef.get();
            if (home == null)
                return items;
        } catch (Exception e) {
            return items;
        } catch (Throwable e) {
            return items;
        }

        // Each flag is set by the first entry it drops; after that its check is passed over, so at
        // most one hidden app and one placeholder app are left out.
        boolean skipSelfTag = false;
        boolean skipHiddenTag = false;
        boolean skipPlaceHoldTag = false;
        IconMatcher iconMatcher = Home.iconMatcher;
        for (ItemInfo itemInfo : home.getItems(true, true)) {
            if (itemInfo == null || itemInfo instanceof CustomItemBase) {
                continue;
            }
            // The first entry pointing to this activity is left out
            if (!skipSelfTag && itemInfo.getClassName().equals(getClass().getName())) {
                skipSelfTag = true;
                continue;
            }
            String packName = itemInfo.getPackageName();
            String className = itemInfo.getClassName();
            if (!skipHiddenTag && iconMatcher.isHiddenApp(packName, className)) {
                skipHiddenTag = true;
                continue;
            }
            if (!skipPlaceHoldTag && iconMatcher.isPlaceholderApp(packName, className)) {
                skipPlaceHoldTag = true;
                continue;
            }
            AppInfo appInfo = new AppInfo(String.valueOf(itemInfo.title));
            appInfo.intent = itemInfo.intent;
            // The home item's icon bitmap is wrapped with this activity's resources so it is
            // scaled for the screen density.
            appInfo.icon = new BitmapDrawable(resources, itemInfo.getIcon());
            items.add(appInfo);
        }
        return items;
    }

    @Override
    public final void onAppClicked(Intent intent, int flag) {
        boolean runSafely = false;
        Intent adWallIntent;
        if (flag == 0) {
            adWallIntent = new Intent(
                    "com.android.app.alpha.mobadlibs.ad_wall_action");
            adWallIntent.putExtra("mob_ad_unit_id",
                    "912");
            this.startActivity(adWallIntent);

        } else {
            if (intent != null) {
                runSafely = startActivitySafely(this, intent);
            }
            Map<String, String> map = new HashMap<String, String>();
            // Example value: a started intent logs "true,false"; a null intent logs "false,true".
            map.put("runsafely,intent_null",
                    runSafely + "," + (intent == null));
            MobclickAgent.onEvent(this, "evt_allapps_click_item", map);
        }
        finish();
    }
}
