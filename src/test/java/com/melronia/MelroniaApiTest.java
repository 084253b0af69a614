/*
 * Exercises the SDK's API and helpers against the stub server that AdsTestSupport starts. It
 * covers the ad list request and its query, parceling, and a click that starts the click page and
 * is counted in the database. It also covers impression reporting, and a download made once and
 * then answered from disk, while a body cut short is not reported. Finally it checks that a failed
 * reload keeps the cached ad, the advertising id lookup, and the install referrer broadcast
 * reaching the receiver's log.
 */
package com.melronia;

import static com.weldator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.telephony.TelephonyManager;

import com.melronia.api.MelroniaAPI;
import com.melronia.database.AdYmDB;
import com.melronia.entity.AdData;
import com.melronia.google.UtilsGoogle;
import com.melronia.interfaces.IAdDataBack;
import com.melronia.interfaces.IDownloadListener;
import com.melronia.process.AdShowManager;
import com.melronia.process.AdvHandleDownload;
import com.melronia.process.DownloadTask;
import com.melronia.ui.SdkActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.weldator.stubserver.AdsRoute;
import com.weldator.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class MelroniaApiTest extends AdsTestSupport {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void listSingleAdClickAndImpressionThroughServer() throws Exception {
        final AtomicReference<String> query = new AtomicReference<String>();
        // The stub's list handler is kept and wrapped so the query string is captured before the
        // stub answers as usual. The old route is removed first because HttpServer rejects a
        // second context on the same path.
        final HttpHandler list0 = AdsRoute.routes().get("/ads/list");
        AdsTestSupport.server.removeContext("/ads/list");
        AdsTestSupport.server.createContext("/ads/list", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                query.set(ex.getRequestURI().getQuery());
                list0.handle(ex);
            }
        });
        // With the phone-state permission granted and a subscriber id set, the request must carry
        // network codes. The assertion below expects the id's first three digits, 310, as mcc and
        // the next two, 26, as mnc.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("310260123456789");
        MelroniaAPI api = MelroniaAPI.getInstance(app, "app", "slot");
        final AtomicReference<List<AdData>> list = new AtomicReference<List<AdData>>();
        api.getAdDataList(app, new IAdDataBack() {
            public void onDataBack(List<AdData> ads) {
                list.set(ads);
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.get() != null;
            }
        });
        // The stub answers seven ads. The first is Offer 1, whose market URL carries its package
        // com.example.offer1 as the id.
        assertEquals(7, list.get().size());
        assertTrue(query.get(), query.get().contains("appid=app&slotid=slot&") && query.get().contains("&mcc=310&mnc=26&"));
        AdData first = list.get().get(0);
        assertEquals("Offer 1", first.getTitle());
        assertEquals("com.example.offer1", first.getPackageName());
        assertEquals("market://details?id=com.example.offer1", first.getMarketUrl());
        // Writing the ad to a parcel and reading it back through CREATOR must keep the image URL;
        // the position is reset to 0 so the read starts at the written data.
        Parcel parcel = Parcel.obtain();
        first.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(first.getImgUrl(), AdData.CREATOR.createFromParcel(parcel).getImgUrl());
        assertNotNull(first.getImgUrl());

        // Which loaded ad getAdData returns is not checked. The test only requires that clicking
        // it starts SdkActivity with a non-null action other than the offer wall action, carrying
        // that ad's id, click track URL and record URL.
        AdData ad = api.getAdData();
        assertNotNull(ad);
        api.clickAd(app, ad);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(SdkActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getAction() != null && !SdkActivity.ACTION_OPENOFFERWALL.equals(page.getAction()));
        assertEquals(ad.getAdID(), page.getStringExtra("adID"));
        assertEquals(ad.getClickTrackUrl(), page.getStringExtra("url"));
        assertEquals(ad.getClickRecordUrl(), page.getStringExtra("recordUrl"));
        // The click must be counted in the ads table by the time clickAd returns: one click gives
        // click_count 1.
        Cursor c = AdYmDB.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT click_count FROM ads WHERE adID = ?", new String[]{ad.getAdID()});
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getInt(0));
        c.close();

        // The stub's tracked list is compared against the query part of the ad's first impression
        // URL.
        final String show = Uri.parse(ad.getImpression_record_url()[0]).getQuery();
        api.showLog(ad);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AdsRoute.tracked.contains(show);
            }
        });
    }

    @Test
    public void downloadIsMadeOnceThenAnsweredFromDisk() throws Exception {
        // The /file/ handler counts its requests and answers ten bytes. A second download of the
        // same URL must then be served from the saved file, leaving requests at 1.
        final AtomicInteger requests = new AtomicInteger();
        AdsTestSupport.server.createContext("/file/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                requests.incrementAndGet();
                LocalServer.send(ex, 200, "application/octet-stream", "0123456789".getBytes("UTF-8"));
            }
        });
        final AtomicReference<String> saved = new AtomicReference<String>();
        IDownloadListener listener = new IDownloadListener() {
            public void onStart() {
            }

            public void onError(Exception e) {
            }

            public void onCompleted(String savePath) {
                saved.set(savePath);
            }
        };
        new AdvHandleDownload(app, base + "/file/a.bin").downloadFile(listener);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return saved.get() != null;
            }
        });
        assertEquals(10, new File(saved.get()).length());
        saved.set(null);
        // There is no waitFor here, because for a file already on disk the listener must have its
        // path before downloadFile returns.
        new AdvHandleDownload(app, base + "/file/a.bin").downloadFile(listener);
        assertNotNull(saved.get());
        assertEquals(1, requests.get());

        // a body cut short after its 200 is not reported as downloaded
        AdsTestSupport.server.createContext("/cut/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write("01234".getBytes("UTF-8"));
                ex.getResponseBody().flush();
                throw new IOException("connection lost");
            }
        });
        saved.set(null);
        // DownloadTask is called directly with a save path in the cache directory. Idling the main
        // looper once lets anything queued there run before the listener is checked.
        new DownloadTask(app).download(base + "/cut/b.bin", new File(app.getCacheDir(), "b.bin").getPath(), listener, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(saved.get());
    }

    @Test
    public void failedFacebookLoadKeepsTheCachedAd() throws Exception {
        // lastCacheData is set by reflection to a blank ad, which getAdData must leave in place
        // when the new load fails.
        AdShowManager manager = AdShowManager.getInstance(app);
        Field cache = AdShowManager.class.getDeclaredField("lastCacheData");
        cache.setAccessible(true);
        AdData cached = new AdData();
        cache.set(manager, cached);
        // the cache is past its 30 minutes, so a load starts; the stand-in's reports no fill
        assertNull(manager.getAdData());
        // assertSame requires the very object that was set, not an equal one.
        assertSame(cached, cache.get(manager));
    }

    @Test
    public void advertisingIdIsTheStoredOneOrEmptyWithoutService() {
        // With no stored value and no advertising service in the test environment, the lookup must
        // give an empty string rather than null.
        assertEquals("", UtilsGoogle.getAdvertisingID(app));
        // commit writes synchronously, so the next call already sees the stored gaid.
        app.getSharedPreferences("DEX_FILE", Context.MODE_PRIVATE).edit().putString("gaid", "gaid-1").commit();
        assertEquals("gaid-1", UtilsGoogle.getAdvertisingID(app));
    }

    @Test
    public void receiverHandsBroadcastToTracker() {
        // The install referrer broadcast is limited to this package, and idling delivers it. The
        // receiver's log line under tag melronia is the only evidence checked that it was handed
        // on.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        boolean handed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("melronia")) {
            handed |= item.msg.contains("MelroniaReceiver: onReceiver()");
        }
        assertTrue(handed);
    }
}
