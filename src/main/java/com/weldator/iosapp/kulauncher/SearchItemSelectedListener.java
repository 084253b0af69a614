/*
 * Acts on a selected search result by its type. The types are 0 web search, 1 Wikipedia search, 2
 * contact, 3 app (info, locate or launch), 4 message conversation, 5 audio file and 6 recommended
 * download. Each case starts an activity or sets up a chain of delayed locate runnables.
 * Afterwards one analytics event records the opened type, unless typeName stayed empty; an unknown
 * type returns without logging. The delayed runnables reach Home back through this listener's home
 * field.
 */
package com.weldator.iosapp.kulauncher;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

import com.weldator.common.util.DownloadReporter;
import com.weldator.common.util.StringUtils;
import com.weldator.iosapp.kulauncher.config.LauncherFlags;
import com.weldator.recommend.App;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.HashMap;

final class SearchItemSelectedListener implements
        AdapterView.OnItemSelectedListener {

    final Home home;

    SearchItemSelectedListener(Home home) {
        this.home = home;
    }

    public final void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        String typeName = "";
        HashMap<String, String> args = new HashMap<String, String>();
        SearchList.SearchListItem result = home.searchList.getResult(position);
        switch (result.type) {
        case 0:
            // Failures to encode or start the browser are swallowed, but typeName is still set, so
            // the event is logged even when nothing opened.
            try {
                // The query text is URL-encoded, so "a b" becomes "a+b".
                String filter = URLEncoder.encode(result.data.toString(), "utf8");
                Intent intent = new Intent("android.intent.action.VIEW", Uri
                        .parse("http://m.v9.com/web?from=onelauncher&q="
                                + filter));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                home.startActivity(intent);
            } catch (Throwable t) {
            }
            typeName = "val_open_web";
            break;

        case 1:
            try {
                String lang = home.getResources().getConfiguration().locale
                        .getLanguage();
                String[] avails = { "ar", "bg", "ca", "cs", "da", "de", "en",
                        "es", "eo", "eu", "fa", "fr", "ko", "hi", "id", "it",
                        "he", "lt", "hu", "ms", "nl", "ja", "no", "pl", "pt",
                        "kk", "ro", "ru", "sk", "sl", "sr", "fi", "sv", "tr",
                        "uk", "vi", "vo", "war", "zh" };
                boolean isbanned = false;
                for (String avail : avails) {
                    // Appending "|" to both sides makes this a suffix check: lang "fr" matches
                    // "fr|" and picks the French site. A language matching none, such as "th",
                    // leaves the locale at "en".
                    if ((avail + "|").contains(lang + "|")) {
                        isbanned = true;
                        break;
                    }
                }
                String locale = "en";
                if (isbanned) {
                    locale = lang;
                }
                String filter = URLEncoder.encode(result.data.toString(), "utf8");
                Intent intent = new Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("http://" + locale
                                + ".wikipedia.org/wiki/Special:Search?search="
                                + filter));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                home.startActivity(intent);
            } catch (Throwable t) {
            }
            typeName = "val_open_wiki";
            break;

        case 2:
            // The result data is appended as a path segment to the contacts content URI, and that
            // contact is opened.
            Intent intent = new Intent("android.intent.action.VIEW", Uri
                    .withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                            result.data.toString()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            home.startActivity(intent);
            typeName = "val_open_contacts";
            break;

        case 3:
            // The info case only clears both flags and logs "val_info_app"; it starts no activity
            // here.
            if (result.showInfo) {
                typeName = "val_info_app";
                result.showInfo = false;
                result.locate = false;
                break;
            }
            if (result.locate) {
                typeName = "val_location_app";
                // The static locate flags are set while the chain is set up. locating is cleared
                // again at the end of this branch, before any posted step runs, because every step
                // is delayed by at least 200 ms.
                Home.locateRequested = true;
                Home.locating = true;
                if (home.springBoard.isEditMode()) {
                    home.springBoard.leaveEditMode();
                }

                LauncherModel.AppLocation appLocation =
                    home.launcherModel.findAppLocation((AppInfo) result.data);
                if (appLocation != null) {
                    // A negative containerId takes the direct path. Otherwise the container index
                    // picks the folder that holds the app.
                    if (appLocation.containerId < 0L) {
                        // At or beyond defaultRows, the app's page is scrolled to and jiggled
                        // after 200 ms. Below it, the app gets a dock-sized icon holder, the dock
                        // is forced to redraw, and its icons are released 500 ms later.
                        if (appLocation.page >= LayoutMetrics.defaultRows) {
                            new Handler().postDelayed(
                                    new LocateAppJiggleRunnable(this, appLocation, result),
                                    200);
                        } else {
                            DockBar dockBar = home.dockBar;
                            AppInfo appInfo = (AppInfo) result.data;
                            dockBar.forceDraw = true;
                            if (appInfo != null) {
                                appInfo.iconHelper =
                                    new BitmapHolder(dockBar.dockMetrics, appInfo);
                            }
                            dockBar.invalidateBottomArea();
                            new Handler().postDelayed(
                                    new DockBarRefreshRunnable(this), 500);
                        }
                    } else {
                        int pageIndex = home.launcherModel.getContainerIndex(appLocation.containerId);
                        // A negative container index means nothing further is scheduled, although
                        // the flags below are still reset.
                        if (pageIndex >= 0) {
                            // A folder below defaultRows is opened at once and jiggled 500 ms
                            // later. A folder at or beyond it goes through
                            // ScrollToPageLocateRunnable, which first scrolls Home.
                            if (pageIndex < LayoutMetrics.defaultRows) {
                                home.springBoard.openFolder(pageIndex, true);
                                new Handler().postDelayed(
                                        new LocateFolderAppJiggleRunnable(this, appLocation, result),
                                        500);
                            } else {
                                new Handler().postDelayed(
                                        new ScrollToPageLocateRunnable(this, pageIndex, appLocation, result),
                                        200);
                            }
                        }
                    }
                }

                Home.locating = false;
                result.locate = false;
                break;
            }
            // Reached only when neither showInfo nor locate is set, so an app result launches the
            // app.
            typeName = "val_open_app";
            home.springBoard.launchApp((AppInfo) result.data, -1, false, true);
            break;

        case 4:
            // intent is declared in case 2, and cases share one scope, so each later case assigns
            // it before using it.
            intent = new Intent("android.intent.action.VIEW", Uri
                    .parse("content://mms-sms/conversations/"
                            + result.data.toString()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            home.startActivity(intent);
            typeName = "val_open_message";
            break;

        case 5:
            Uri uri = Uri.parse("file://" + result.data);
            intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uri, "audio/*");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            home.startActivity(intent);
            typeName = "val_open_music";
            break;

        case 6:
            // With recommendations off, nothing opens and typeName stays empty, so no event is
            // logged.
            if (LauncherFlags.recommendEnabled) {
                Uri downloadUri = Uri.parse(result.downloadUrl);
                intent = new Intent("android.intent.action.VIEW", downloadUri);
                home.startActivity(intent);

                MobclickAgent.onEvent(home, "recommend_start_download_from_search");

                // The download is reported by the app's package name, with search as its source.
                App app = (App) result.data;
                DownloadReporter.getInstance().report(app.getPackagename(),
                        DownloadReporter.SOURCE_SEARCH);
            }
            // Left empty so the generic event is skipped; this case logs its own event above.
            typeName = "";
            break;

        default:
            return;
        }

        // The shared event is sent only when a case set a type name, with that name under
        // "key_type_opened".
        if (!StringUtils.isEmpty(typeName)) {
            args.put("key_type_opened", typeName);
            MobclickAgent.onEvent(home, "open_from_search", args);
        }
    }

    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
