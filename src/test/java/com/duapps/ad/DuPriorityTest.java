/*
 * Passes the text of the bundled json.txt asset to DuAdNetwork.a, then checks the priority configs
 * the policy manager answers. Slot 10645 must have its listed order and per-source waits, and slot
 * 10646 must fall back to a 2000 ms wait. A slot saved without priorities must get the default
 * list.
 */
package com.duapps.ad;

import static com.weldator.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.duapps.ad.base.AdPreferences;
import com.duapps.ad.base.DuAdNetwork;
import com.duapps.ad.internal.policy.PriorityConfig;
import com.duapps.ad.internal.policy.PriorityPolicyManager;
import com.melronia.AdsTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DuPriorityTest extends AdsTestSupport {
    @Test
    public void initRefreshesPrioritiesThatThePolicyManagerAnswers() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        InputStream json = app.getAssets().open("json.txt");
        // The \A delimiter makes Scanner return the whole stream as one token, so the full asset
        // text is passed as one string.
        DuAdNetwork.a(app, new Scanner(json, "UTF-8").useDelimiter("\\A").next());
        // No config is read until slot 10646's entry is in the du_ad_prefs preferences; waitFor
        // polls for it while advancing the main looper.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getSharedPreferences("du_ad_prefs", 0).contains("priority_10646");
            }
        });
        PriorityConfig config = PriorityPolicyManager.getInstance(app).getPriority(10645);
        assertEquals(Arrays.asList("download", "facebook"), config.priorityList);
        assertEquals(1500L, config.getWaitTime("download"));
        assertEquals(3000L, config.getWaitTime("facebook"));
        // a slot the reply gives no waits for waits the default 2000 ms
        assertEquals(2000L, PriorityPolicyManager.getInstance(app).getPriority(10646).getWaitTime("facebook"));
        // a stored slot without priorities takes the defaults
        AdPreferences.savePriorityConfig(app, 10647, "{\"sid\":10647}");
        // The default is built with true as its second argument, and only its priority list is
        // compared, not its wait times.
        assertEquals(PriorityConfig.createDefault(10647, true).priorityList,
                PriorityPolicyManager.getInstance(app).getPriority(10647).priorityList);
    }
}
