/*
 * Calls TrendingNewsLoader.loadTrendingNews against the local stub server and collects what it
 * posts to a main-looper handler. The first test loads a page (code 1), then appends older news
 * below the last id shown. A load without refresh then returns code 3 and the cached list. The
 * second test expects code 2 when the upper id bound is 0 or when the server request fails.
 */
package com.android.jamal.app.xsearch.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.jamal.app.xsearch.model.TrendingNews;
import com.weldator.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrendingNewsLoaderTest {
    final List<Message> messages = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message.obtain(msg) copies the message, because the looper recycles the original
            // once handleMessage returns.
            messages.add(Message.obtain(msg));
        }
    };

    Message next() throws InterruptedException {
        // Polls up to 200 times at 50 ms, idling the main looper so posted messages reach the
        // handler. remove(0) throws if none arrived.
        for (int i = 0; i < 200 && messages.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return messages.remove(0);
    }

    @Test
    public void loadsFromServerThenCacheAndPagesOlderNews() throws Exception {
        LocalServer.start();
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<TrendingNews> news = new ArrayList<>();

        // A refresh with no upper id bound returns ten news, newest id 12, and writes them to the
        // TrendingNews file.
        TrendingNewsLoader.loadTrendingNews(context, true, news, handler, Integer.MAX_VALUE, false);
        assertEquals(1, next().what);
        assertEquals(10, news.size());
        assertEquals(12, news.get(0).getNewsID());
        assertTrue(context.getFileStreamPath("TrendingNews").exists());

        // load more: the ids below the last one shown are appended
        TrendingNewsLoader.loadTrendingNews(context, true, news, handler, news.get(9).getNewsID() - 1, true);
        assertEquals(1, next().what);
        assertEquals(12, news.size());
        assertEquals(1, news.get(11).getNewsID());
        // The accented title checks that non-ASCII text comes through intact.
        assertEquals("Café owners meet to plan the summer market", news.get(10).getTitle());

        // Without refresh the loader answers with code 3, and obj holds the cached list of all
        // twelve items.
        Message cached = loadAgain(context, false);
        assertEquals(3, cached.what);
        assertEquals(12, ((List<?>) cached.obj).size());
    }

    Message loadAgain(Context context, boolean refresh) throws Exception {
        TrendingNewsLoader.loadTrendingNews(context, refresh, new ArrayList<TrendingNews>(), handler, Integer.MAX_VALUE, false);
        return next();
    }

    @Test
    public void reportsCode2ForPageZeroAndServerErrors() throws Exception {
        LocalServer.start();
        Context context = RuntimeEnvironment.getApplication();
        TrendingNewsLoader.loadTrendingNews(context, true, new ArrayList<TrendingNews>(), handler, 0, false);
        assertEquals(2, next().what);

        String url = UrlConstants.newsUrl;
        // Putting x after id_max= spoils the id in the news URL, so the request fails. finally
        // restores the static URL for later tests.
        UrlConstants.newsUrl = url.replace("id_max=", "id_max=x");
        try {
            assertEquals(2, loadAgain(context, true).what);
        } finally {
            UrlConstants.newsUrl = url;
        }
    }
}
