/*
 * Opens the SDK's click page activity for ad 7 against the local stub server and follows it
 * through. Its web view loads the click URL, and the loading layout hides once the page finishes.
 * A store-scheme redirect is taken over and replaced by the store's web page. The ad's row records
 * the reached state and the store link, the record URL is reported to the server, and back
 * finishes the activity.
 */
package com.melronia;

import static com.weldator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melronia.database.AdYmDB;
import com.melronia.ui.SdkActivity;
import com.weldator.stubserver.AdsRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ClickPageTest extends AdsTestSupport {
    /**
     * Searches depth first from the given view and returns the first WebView it meets, or null
     * when the tree holds none. The loop condition makes non-group views skip the loop.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void storeRedirectOpensStorePageRecordsAndBackCloses() throws Exception {
        // The activity is given the ad id used as the row key in the ads table, the page to load
        // and the URL it reports the click to.
        Intent intent = new Intent("click").putExtra("adID", "7").putExtra("url", base + "/ads/click/a.b")
                .putExtra("recordUrl", base + "/ads/track?click=7");
        SdkActivity activity = Robolectric.buildActivity(SdkActivity.class, intent).setup().get();
        WebView web = findWebView(activity.getWindow().getDecorView());
        ShadowWebView shadow = shadowOf(web);
        assertEquals(base + "/ads/click/a.b", shadow.getLastLoadedUrl());
        // the loaded page is no longer covered by the loading layout above it
        View loading = ((ViewGroup) web.getParent()).getChildAt(1);
        // The client's callback is called directly because Robolectric's web view loads nothing
        // and never finishes a page by itself.
        shadow.getWebViewClient().onPageFinished(web, base + "/ads/click/a.b");
        assertEquals(View.GONE, loading.getVisibility());

        // the redirect reaches the store link; no store app here, so its web page is loaded instead
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=a.b"));
        assertEquals("https://play.google.com/store/apps/details?id=a.b", shadow.getLastLoadedUrl());
        // The row keyed by adID 7 must hold the store-reached state and the original store-scheme
        // link, not the web page that replaced it.
        Cursor c = AdYmDB.getInstance(activity).getReadableDatabase()
                .rawQuery("SELECT state, market_url FROM ads WHERE adID = ?", new String[]{"7"});
        assertTrue(c.moveToFirst());
        assertEquals(AdYmDB.STATE_STORE_REACHED, c.getInt(0));
        assertEquals("market://details?id=a.b", c.getString(1));
        c.close();
        // The report is checked at the server side: the loop polls until the stub's tracked list
        // holds the record URL's query.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AdsRoute.tracked.contains("click=7");
            }
        });

        // Back is sent to the activity itself, not to the web view, and must finish the page.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
