/*
 * Handles the server reply to a PriorityRequestTask. On success it saves the last-modified value,
 * then for a 200 JSON body stores each slot's config node, the log priority, an InMobi id, the
 * tcpp cache time and the dl cache size in AdPreferences, and reports the code with the time since
 * startTime. A null body or a 304 returns without reporting, a JSON error reports -101, and onFail
 * reports the failure code.
 */
package com.duapps.ad.internal.policy;

import android.os.SystemClock;
import android.util.Base64;

import com.duapps.ad.base.AdPreferences;
import com.duapps.ad.base.AesUtils;
import com.duapps.ad.base.HttpHelper;
import com.duapps.ad.base.LogHelper;
import com.duapps.ad.stats.StatsReporter;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PriorityResponseCallback extends HttpHelper.Callback {

    final PriorityRequestHandler.PriorityRequestTask task;
    final long startTime;

    PriorityResponseCallback(PriorityRequestHandler.PriorityRequestTask t, long time) {
        this.task = t;
        this.startTime = time;
    }

    @Override
    public final void onSuccess(final int code, final Object resp) {
        HttpHelper.Response res = (HttpHelper.Response) resp;
        // Saved before the body is checked, so even a 304 or empty reply updates the value sent on
        // the next request.
        AdPreferences.savePriorityLastModified(task.context, res.lastModified);
        JSONObject root = res.json;
        if (root == null) {
            LogHelper.d(PriorityRequestHandler.TAG, "getSrc code :" + code + " ,\n responseJson is null!");
            return;
        }

        LogHelper.d(PriorityRequestHandler.TAG, "getSrc code :" + code + " ,\n response: " + root.toString());
        try {
            if (HttpURLConnection.HTTP_OK == code && root != null) {
                // getJSONObject, getJSONArray and the later getInt on logPriority throw when the
                // field is missing, which skips every later save and reports -101.
                JSONObject json = root.getJSONObject("datas");
                JSONArray array = json.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject node = array.optJSONObject(i);
                    if (null == node) {
                        continue;
                    }
                    // 保存单个source_prio json
                    int sid = node.optInt("sid");
                    // Each object node is stored whole as a string keyed by its own sid; entries
                    // that are not objects are skipped.
                    AdPreferences.savePriorityConfig(task.context, sid, node.toString());
                }
                // 保存全局字段 日志优先级
                AdPreferences.saveLogPriority(task.context, json.getInt("logPriority"));
                LogHelper.d("TEST", "getSrc logPriority :" + json.getInt("logPriority"));

                String idAES = json.optString("imId");
                // The id arrives Base64-encoded and AES-encrypted; if decoding or decryption
                // throws, the text as received is saved instead.
                try {
                    LogHelper.d("TEST", "from server Inmobi ID = " + idAES);
                    String key = "AES_KEY_16_BYTES";
                    byte[] idCipherBytes = Base64.decode(idAES.getBytes(),
                            Base64.DEFAULT);
                    idAES = new String(
                            AesUtils.decrypt(key,
                                    key, idCipherBytes));
                    LogHelper.d("TEST", "AES Inmobi ID = " + idAES);
                } catch (Exception e) {
                    // do nothing
                }

                AdPreferences.saveInmobiId(task.context, idAES);
                LogHelper.d("TEST", "getSrc Inmobi ID = " + idAES);

                AdPreferences.checkCache(task.context);

                // 存储tcpp缓存时间
                long tcppCacheTime = json.optLong("tcppCacheTime", 0);
                // Minutes become milliseconds, e.g. 30 becomes 1800000; zero or negative values
                // are saved unchanged, and a missing field saves 0.
                if (tcppCacheTime > 0) {
                    // 缓存时间从分钟转换成毫秒
                    tcppCacheTime = tcppCacheTime * 60L * 1000L;
                }
                AdPreferences.saveTcppCacheTime(task.context, tcppCacheTime);

                // 存储dl缓存数量上限
                int dlCacheSize = json.optInt("dlCacheSize", 5);
                // Falls back to 5 when dlCacheSize is absent.
                AdPreferences.saveDlCacheSize(task.context, dlCacheSize);

                LogHelper.d("TEST", "getSrcPrio --> tcppCacheTime : "
                        + tcppCacheTime + ",dlCacheSize : " + dlCacheSize);

            } else if (HttpURLConnection.HTTP_NOT_MODIFIED == code) {
                // 304 means the stored settings are current, so no stats are reported.
                return;
            }
            // Reached after all saves for 200 and for any other code except 304, so non-200
            // replies are reported without saving anything.
            StatsReporter.reportSrcPriority(task.context, code, SystemClock.elapsedRealtime() - startTime);
        } catch (JSONException e) {
            StatsReporter.reportSrcPriority(task.context, -101, SystemClock.elapsedRealtime() - startTime);
        }
    }

    @Override
    public final void onFail(int code, String reason) {
        // A failed request still runs the cache check and reports its code and duration.
        AdPreferences.checkCache(task.context);
        StatsReporter.reportSrcPriority(task.context, code, SystemClock.elapsedRealtime() - startTime);
    }

}
