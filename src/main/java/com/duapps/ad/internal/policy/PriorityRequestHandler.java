/*
 * Refreshes per-slot source priority settings from the server on a six-hour cycle driven by
 * message 5. handleMessage starts a PriorityRequestTask and reschedules itself. The task builds a
 * query from the SDK's common HTTP params, the comma-joined slot ids and a fixed res value,
 * appends it to the configured priority URL and issues a GET carrying the last stored modification
 * time. PriorityResponseCallback handles the reply and reports timing to StatsReporter.
 */
package com.duapps.ad.internal.policy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.duapps.ad.base.AdPreferences;
import com.duapps.ad.base.HttpHelper;
import com.duapps.ad.base.HttpParams;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.base.SdkConfig;
import com.duapps.ad.base.ThreadPool;
import com.duapps.ad.stats.StatsReporter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取广告源优先级等信息.
 */
public class PriorityRequestHandler extends Handler {
    public Context context;
    final static String TAG = PriorityRequestHandler.class.getSimpleName();

    /**
     * The query string is appended directly after the trailing '?' (setting DU_PRIORITY_URL).
     */
    private static String priorityUrl;

    public PriorityRequestHandler(Context context) {
        this.context = context;
        // Stored in a static field, so each new handler replaces the URL that every task reads
        // when it runs.
        priorityUrl = SdkConfig.getPriorityUrl(context);
    }

    /**
     * 异步获取.
     */
    @Override
    public void handleMessage(Message msg) {
        if (5 == msg.what) {
            // Clearing pending 5 messages first keeps a single cycle scheduled even if message 5
            // is also sent from elsewhere.
            removeMessages(5);
            PriorityRequestTask task = new PriorityRequestTask(context);
            // On the main looper the network work is handed to ThreadPool; on any other looper the
            // task is posted to this handler and runs on its thread.
            if (Looper.getMainLooper().equals(Looper.myLooper())) {
                ThreadPool.getInstance().execute(task);
            }
            else {
                this.post(task);
            }
            // 6 小时的检查周期..
            this.sendEmptyMessageDelayed(5, 21600000);
        }
        super.handleMessage(msg);
    }

    static final class PriorityRequestTask implements Runnable {

        Context context;

        public PriorityRequestTask(Context c) {
            this.context = c;
        }

        @Override
        public final void run() {
            final long start = SystemClock.elapsedRealtime();
            try {
                List<NameValuePair> pairs = HttpParams.build(context,
                        SdkConfig.getAppLicense(context));
                HashSet<Integer> sids = SdkConfig.getInstance(context)
                        .getSlotIds();
                StringBuilder builder = new StringBuilder();
                // Example: slot ids {3, 7} build "3,7," and the trailing comma is cut to "3,7"; a
                // single id "5," becomes "5", and no ids leave an empty string.
                for (int i : sids) {
                    builder.append(i).append(",");
                }
                String sid = builder.toString();
                if (sid.length() > 1) {
                    sid = sid.substring(0, sid.length() - 1);
                }
                pairs.add(new BasicNameValuePair("sid", sid));
                pairs.add(new BasicNameValuePair("res",
                        "1080*460,244*244,170*170,108*108"));

                final String urlParam = URLEncodedUtils.format(pairs, "UTF-8");
                URL url = new URL(priorityUrl + urlParam);
                LogHelper.d("test", "get src priority url: " + url);
                // Sending the stored last-modified value lets the server answer 304, which the
                // callback treats as nothing to save.
                HttpHelper.get(
                        url, new PriorityResponseCallback(PriorityRequestTask.this, start),
                        AdPreferences.getPriorityLastModified(context));
            } catch (MalformedURLException e) {
                // Only a malformed URL is caught here, reported as code -102 with the elapsed
                // time.
                final long duration = SystemClock.elapsedRealtime() - start;
                StatsReporter.reportSrcPriority(context, -102, duration);
            }
        }
    }

}
