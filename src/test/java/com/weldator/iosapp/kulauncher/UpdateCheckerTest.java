/*
 * Checks UpdateChecker's two paths through the Umeng update agent, whose response the test sets in
 * advance. The daily check shows the update dialog, records its time under conf_last_update_time,
 * then skips further checks that day. The ignore button marks the version, so a later check shows
 * nothing new even after the time is cleared. The manual check hands the agent's result to the
 * caller's listener on the main looper.
 */
package com.weldator.iosapp.kulauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    /**
     * An update to version 2.0 with a change log; target_size is 2097152, which is 2 × 1024 ×
     * 1024, and size is 0.
     */
    private static UpdateResponse response() {
        UpdateResponse r = new UpdateResponse();
        r.hasUpdate = true;
        r.version = "2.0";
        r.updateLog = "Faster icons";
        r.target_size = "2097152";
        r.size = "0";
        return r;
    }

    @Test
    public void dailyCheckShowsTheDialogOnceAndIgnoreHidesThatVersion() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateResponse r = response();
        // Creates the file the agent reports for this response's download, so the check runs with
        // that file already in place.
        UmengUpdateAgent.downloadedFile(home, r).createNewFile();
        UmengUpdateAgent.setResponse(0, r);
        // a device without Wi-Fi: there is no Wi-Fi network info
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);

        UpdateChecker.checkUpdate(home);
        shadowOf(Looper.getMainLooper()).idle();
        // ShadowDialog keeps the latest shown dialog, so later checks compare against this same
        // object to prove nothing new appeared.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.umeng_update_content)).getText().toString();
        assertTrue(text, text.contains("2.0") && text.contains("Faster icons"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getLong("conf_last_update_time", 0) > 0);

        // Checked today: no second check.
        UpdateChecker.checkUpdate(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        dialog.findViewById(R.id.umeng_update_id_ignore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UmengUpdateAgent.isIgnore(home, r));

        // An ignored version is not offered again.
        UpdateChecker.clearLastUpdateTime(home);
        // With the stored time cleared the daily check runs again, so only the ignore mark keeps a
        // new dialog away.
        UpdateChecker.checkUpdate(home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        UmengUpdateAgent.setResponse(1, new UpdateResponse());
    }

    @Test
    public void manualCheckReportsToTheCaller() {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        final UpdateResponse r = response();
        UmengUpdateAgent.setResponse(0, r);
        final Object[] got = new Object[2];
        UpdateChecker.forceUpdate(settings, new UmengUpdateListener() {
            public void onUpdateReturned(int result, UpdateResponse response) {
                got[0] = result;
                got[1] = response;
            }
        });
        // Still null right after forceUpdate, because the listener is only called once the main
        // looper runs.
        assertNull(got[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, got[0]);
        assertEquals(r, got[1]);
        UmengUpdateAgent.setResponse(1, new UpdateResponse());
    }
}
