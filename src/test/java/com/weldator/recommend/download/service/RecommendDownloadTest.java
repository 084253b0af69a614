/*
 * Runs the recommend-app download pipeline end to end against LocalServer. ApkInstaller.install
 * queues a download, and the tests poll the Downloads provider row for the package until dl_status
 * reaches the code they expect. setUp clears the static singletons and worker fields so each
 * test's application gets new ones, and it wraps the server route to record every Range header.
 * The tests cover three cases. In the first, a download is stopped half way, resumed with a byte
 * range and installed. In the second, a missing file fails with a toast. In the third,
 * package-added and package-removed broadcasts mark, reset or delete the row and the apk.
 */
package com.weldator.recommend.download.service;

import static com.weldator.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.weldator.iosapp.kulauncher.R;
import com.weldator.recommend.ApkInstaller;
import com.weldator.recommend.App;
import com.weldator.recommend.download.DownloadManager;
import com.weldator.recommend.download.db.DownloadContract.Downloads;
import com.weldator.recommend.download.db.DownloadDatabase;
import com.weldator.recommend.download.util.DownloadConfig;
import com.weldator.stubserver.LocalServer;
import com.weldator.stubserver.RecommendRoute;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class RecommendDownloadTest {
    private static final String PKG = "com.example.demo";
    /**
     * The address of demo.apk under RecommendRoute's path on LocalServer.
     */
    private static final String URL = LocalServer.url(RecommendRoute.PATH + "demo.apk");
    private Application app;
    private LocalServer server;
    /**
     * Filled while the server handles requests and read by the test thread, so a thread-safe list
     * is used.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        setUpRoute();
        app = RuntimeEnvironment.getApplication();
        // the pipeline's singletons outlive each test's application
        DownloadService.instance = null;
        for (Class<?> c : new Class<?>[]{DownloadManager.class, DownloadDatabase.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // and its worker looper, which Robolectric quits when the test that started it ends
        for (String name : new String[]{"workerThread", "workerHandler"}) {
            Field f = DownloadService.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        // A short progress interval of 20 lets the 50 % row and the progress broadcasts show up
        // within the test's waits.
        DownloadConfig.progressInterval = 20;
    }

    /** The package's download row's column, or null without a row. */
    private Long row(String column) {
        // Selects the row by package name; when moveToFirst finds nothing the method returns null,
        // so a deleted row reads as null.
        Cursor c = app.getContentResolver().query(Downloads.CONTENT_URI, new String[]{column}, "dl_package_name=?", new String[]{PKG}, null);
        try {
            return c.moveToFirst() ? c.getLong(0) : null;
        } finally {
            c.close();
        }
    }

    private File apkFile() {
        // The apk is expected at the download directory plus "com.example.demo.apk".
        return new File(DownloadConfig.getDownloadDir(app), PKG + ".apk");
    }

    private void downloadCompletely() throws Exception {
        ApkInstaller.install(app, new App("Demo", null, URL, PKG));
        // Status 3 is what the row holds once a download has completed.
        waitFor(() -> Long.valueOf(3).equals(row("dl_status")));
    }

    @Test
    public void downloadsWithProgressResumesAfterAStopAndInstalls() throws Exception {
        final byte[] apk = Files.readAllBytes(new File(LocalServer.DATA_DIR + "/apk/demo.apk").toPath());
        final CountDownLatch release = new CountDownLatch(1);
        // first answer: half the file, then the connection hangs until the download is stopped
        server.route(RecommendRoute.PATH, exchange -> {
            // The declared length is the full file, so the client receives a body that stops short
            // instead of a finished one.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk, 0, apk.length / 2);
            exchange.getResponseBody().flush();
            try {
                // Holds the handler until release counts down, which happens only after the test
                // has stopped the download; an interrupt just falls through to close.
                release.await();
            } catch (InterruptedException e) {
            }
            exchange.close();
        });
        ApkInstaller.install(app, new App("Demo", null, URL, PKG));
        // Waits until dl_offset holds half the bytes and dl_percentage is 50; with a 1000-byte apk
        // that is offset 500.
        waitFor(() -> Long.valueOf(apk.length / 2).equals(row("dl_offset")) && row("dl_percentage") == 50);
        DownloadManager.getInstance(null).stop();
        // The hanging connection is let go only after stop was requested; the row is then expected
        // to settle on status 2.
        release.countDown();
        waitFor(() -> Long.valueOf(2).equals(row("dl_status")));

        // Restores the recording route, so the resumed request gets the real file and its Range
        // header becomes ranges.get(0).
        setUpRoute();
        downloadCompletely();
        // The resume asks for the rest of the file: for 1000 bytes, "bytes=500-"; with an odd
        // length such as 1001, integer division also gives 500.
        assertEquals("bytes=" + apk.length / 2 + "-", ranges.get(0));
        assertArrayEquals(apk, Files.readAllBytes(apkFile().toPath()));
        assertEquals(Long.valueOf(100), row("dl_percentage"));

        // The installer is started as an activity on the application, so the test polls until one
        // appears.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(Uri.fromFile(apkFile()), installer.getData());
        // Counts broadcasts by their progress action; at least two are expected across both
        // download runs.
        int progress = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.weldator.iosapp.recommend_download_progress".equals(i.getAction())) progress++;
        }
        assertTrue(progress >= 2);
        // Polls the notifications until one of them is titled "Download completed".
        waitFor(() -> {
            for (Notification n : shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getAllNotifications()) {
                if ("Download completed".equals(shadowOf(n).getContentTitle().toString())) return true;
            }
            return false;
        });
    }

    private void setUpRoute() {
        server.route(RecommendRoute.PATH, exchange -> {
            // String.valueOf turns a missing Range header into "null", so every request still adds
            // one entry.
            ranges.add(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
            new RecommendRoute().handle(exchange);
        });
    }

    @Test
    public void networkFailureMarksTheRowFailedAndShowsIt() throws Exception {
        // A failure here must show up both in the row, as status 2, and in a toast carrying the
        // download_failed_network text.
        ApkInstaller.install(app, new App("Demo", null, LocalServer.url(RecommendRoute.PATH + "missing.apk"), PKG));
        waitFor(() -> Long.valueOf(2).equals(row("dl_status")));
        waitFor(() -> app.getString(R.string.download_failed_network).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void installedPackageIsCleanedUpAndRemovedOneReset() throws Exception {
        downloadCompletely();
        // keeping the apk: installing only marks the row, removing resets it
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("key_delete_apk", false).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        // The marked state is status 5; removing the package puts the row back to 3, the completed
        // status, and the file stays.
        waitFor(() -> Long.valueOf(5).equals(row("dl_status")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + PKG)));
        waitFor(() -> Long.valueOf(3).equals(row("dl_status")));
        assertTrue(apkFile().exists());

        // Without the preference its default applies, and under it the next PACKAGE_ADDED deletes
        // the row and the apk and drops the in-memory entry.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("key_delete_apk").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        waitFor(() -> row("dl_status") == null);
        assertFalse(apkFile().exists());
        // The database singleton's packageEntries must lose the package as well, not only the
        // provider row.
        assertNull(DownloadDatabase.getInstance(app).packageEntries.get(PKG));
    }
}
