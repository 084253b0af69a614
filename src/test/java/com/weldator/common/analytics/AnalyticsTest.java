/*
 * Robolectric tests of the Analytics singleton, run with a fresh application per test. One test
 * starts Home, checks that Analytics.init keeps the existing instance and stores a uid, then
 * writes one open-log entry and uploads it. The other test taps a dock icon and an icon inside a
 * folder, reads the rows written to the openlog table, and uploads them. Background work is
 * awaited by submitting an empty Runnable to analytics.executor and blocking on get(); the tests
 * rely on that task finishing after the work queued before it.
 */
package com.weldator.common.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import com.weldator.iosapp.kulauncher.AppInfo;
import com.weldator.iosapp.kulauncher.FolderItem;
import com.weldator.iosapp.kulauncher.Home;
import com.weldator.iosapp.kulauncher.HomeTest;
import com.weldator.stubserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Before
    public void reset() throws Exception {
        // LocalServer.start() runs before each test, ahead of any Home or Analytics work the test
        // starts.
        LocalServer.start();
        // Home registers at start (the one instance may hold an earlier test's application).
        java.lang.reflect.Field instance = Analytics.class.getDeclaredField("instance");
        // getDeclaredField plus setAccessible lets the reflective write reach the field whatever
        // its access modifier.
        instance.setAccessible(true);
        // The first argument is null because the field is static; writing null makes the next
        // getInstance build an instance bound to this test's application.
        instance.set(null, null);
    }

    /**
     * Registration, the uid and a first upload are checked in one run: init, an open-log entry,
     * then scheduleUpload with Wi-Fi on.
     */
    @Test
    public void registersOnceThenPostsTheDailyLog() throws Exception {
        // HomeTest.start returns only once Home has loaded its pages and been laid out, so
        // Analytics has already been reached through Home's start.
        Activity activity = HomeTest.start(Robolectric.buildActivity(Home.class));
        Analytics analytics = Analytics.getInstance();
        // init is called after getInstance, and the next assertion requires that it does not
        // replace the instance already there.
        Analytics.init(activity);
        assertSame(analytics, Analytics.getInstance());
        // This empty task works as a barrier: get() returns once the executor has reached it, so
        // work queued by init has run.
        analytics.executor.submit(new Runnable() { public void run() { } }).get();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(analytics.context);
        // The uid is read from the default shared preferences under the key analytics.pref.uid; a
        // null here means registration did not store one.
        String uid = prefs.getString("analytics.pref.uid", null);
        assertNotNull(uid);

        // OpenLogWriter is an inner class, so it is built with analytics.new; calling run()
        // directly writes the entry on the test thread, with an empty folder and the source
        // workspace.
        analytics.new OpenLogWriter("com.example.mail", "com.example.mail.Main", "", "workspace").run();
        ((WifiManager) analytics.context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // Wi-Fi is switched on in the line above, before the upload is scheduled, and the
        // assertions below expect the upload to have run.
        analytics.scheduleUpload();
        analytics.executor.submit(new Runnable() { public void run() { } }).get();

        // The uid is unchanged after the upload, so a second registration did not replace it.
        assertEquals(uid, prefs.getString("analytics.pref.uid", null));
        assertEquals(1L, prefs.getLong("analytics.pref.last_upload", 0L));
        // The separate analy_log_preferences file must hold a positive last upload time once the
        // log has been posted.
        assertTrue(analytics.context.getSharedPreferences("analy_log_preferences", Context.MODE_PRIVATE)
                .getLong("analy_log_key_last_upload_time", 0L) > 0);
    }

    /**
     * Launches from two sources are logged with their folder and source, and then uploaded.
     */
    @Test
    public void appsOpenedFromTheDockAndAFolderAreLoggedAndUploaded() throws Exception {
        // HomeTest's @Before does not run for this class, so the 30 launcher entries are
        // registered by calling addApps on a new HomeTest.
        new HomeTest().addApps();
        Home home = HomeTest.start(Robolectric.buildActivity(Home.class));
        Point d = home.dockBar.getIconPosition(2);
        // The tap lands 5 px inside the top-left corner of dock slot 2.
        HomeTest.tap(home.dockBar, d.x + 5, d.y + 5);
        AppInfo docked = home.dockBar.getIcon(2);
        // A one-app folder is built from page 1's sixth icon and put back into that same cell, so
        // the folder replaces the icon it holds.
        FolderItem folder = home.launcherModel.createFolder(new AppInfo[] {home.getPage(1).getIcon(5)});
        folder.title = "Games";
        home.getPage(1).setIcon(5, folder);
        // The folder in cell 5 is opened so that its first icon can be tapped through the open
        // folder view.
        home.springBoard.openFolder(5, false);
        Point first = home.springBoard.openFolder.getIconLocation(0);
        HomeTest.tap(home.springBoard.openFolder, first.x + 5, first.y + 5);
        Analytics analytics = Analytics.getInstance();
        // Barrier on the executor, so both open-log writes are finished before the database is
        // read.
        analytics.executor.submit(new Runnable() { public void run() { } }).get();

        // The database named analytics is opened read-only; ordering by id returns the rows in the
        // order they were written.
        Cursor c = SQLiteDatabase.openDatabase(analytics.context.getDatabasePath("analytics").getPath(), null,
                SQLiteDatabase.OPEN_READONLY).rawQuery("SELECT package, folder, source FROM openlog ORDER BY id", null);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        // The three columns are joined with bars; the dock launch has an empty folder, so it reads
        // like com.example.app3||dock.
        assertEquals(docked.getPackageName() + "||dock", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
        c.moveToNext();
        // The folder launch carries the folder's title Games and the source folder.
        assertEquals(folder.getItem(0).getPackageName() + "|Games|folder",
                c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
        c.close();

        ((WifiManager) analytics.context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        analytics.scheduleUpload();
        // Barrier again, so the upload finishes before the preference is read.
        analytics.executor.submit(new Runnable() { public void run() { } }).get();
        assertEquals(2L, PreferenceManager.getDefaultSharedPreferences(analytics.context)
                .getLong("analytics.pref.last_upload", 0L));
    }
}
