/*
 * Checks the theme-count receiver against the local stub server. Each check fires the receiver and
 * waits for the count it stores under ThemeSize in ThemePreference. The test primes that count
 * beforehand to decide whether a notification should appear. The stored count and the notification
 * manager carry over between the two halves of the single test, so the second half clears
 * notifications first.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.weldator.stubserver.LocalServer;
import com.weldator.themestore.activity.ThemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeThemeCheckReceiverTest {

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), draining the main looper each time so posted
     * work runs. It stops early only when the count reads 2 and otherwise returns whatever is
     * stored, so a wrong count fails the caller's assertion.
     */
    private static int themeSizeAfterCheck(Home home) throws InterruptedException {
        new HomeThemeCheckReceiver(home).onReceive(home, new Intent("checkThemeIntent"));
        for (int i = 0; i < 100 && home.getSharedPreferences("ThemePreference", 0).getInt("ThemeSize", -1) != 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return home.getSharedPreferences("ThemePreference", 0).getInt("ThemeSize", -1);
    }

    @Test
    public void moreThemesThanLastTimePostsTheNotificationThatOpensTheStore() throws Exception {
        LocalServer.start();
        Home home = Robolectric.buildActivity(Home.class).get();
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // Priming 1 makes the server's two themes an increase over the last check.
        home.getSharedPreferences("ThemePreference", 0).edit().putInt("ThemeSize", 1).commit();

        // The server lists two recommended English themes.
        assertEquals(2, themeSizeAfterCheck(home));
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(ThemeActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // Fewer themes than last time: the count is stored, nothing is posted.
        nm.cancelAll();
        home.getSharedPreferences("ThemePreference", 0).edit().putInt("ThemeSize", 3).commit();
        assertEquals(2, themeSizeAfterCheck(home));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());
    }
}
