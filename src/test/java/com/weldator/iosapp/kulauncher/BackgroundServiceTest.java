/*
 * Starts BackgroundService with the control extra startNotification and checks that exactly one
 * notification is posted and that it is flagged ongoing. Then a cancel broadcast, carrying
 * notification_command 0 and restricted to this package, must remove the notification and make the
 * service stop itself.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServiceTest {

    @Test
    public void startNotificationPostsItAndCancelBroadcastRemovesIt() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent start = new Intent(app, BackgroundService.class).putExtra("control", "startNotification");
        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class, start).create();
        // Flags 0 and start id 1 deliver the intent given to buildService to onStartCommand.
        service.startCommand(0, 1);
        assertEquals(1, shadowOf(nm).size());
        // FLAG_ONGOING_EVENT is tested bitwise, since other flags may be set on the same
        // notification.
        assertTrue((shadowOf(nm).getAllNotifications().get(0).flags & android.app.Notification.FLAG_ONGOING_EVENT) != 0);

        // setPackage limits delivery to receivers in this app's own package.
        app.sendBroadcast(new Intent("com_weldator_action_cancel_notification")
                .putExtra("notification_command", 0).setPackage(app.getPackageName()));
        // The broadcast is handled on the main looper, so it has to be idled before the
        // notification count can drop to zero.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(nm).size());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
