/*
 * Stand-in for the MobVista native ad handler (not served by any registry here). It reaches no
 * network and loads no ad, so its listeners are never called by it (a test may call them).
 */
package com.mobvista.msdk.out;

import android.content.Context;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MvNativeHandler {
    public MvNativeHandler(Map<String, Object> properties, Context context) {
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("unit_id", unitId);
        return map;
    }

    /** The templates as a JSON array of {"id": type, "ad_num": count}. */
    public static String getTemplateString(List<Template> templates) {
        JSONArray array = new JSONArray();
        try {
            for (Template template : templates) {
                array.put(new JSONObject().put("id", template.type).put("ad_num", template.num));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return array.toString();
    }

    public void addTemplate(Template template) {
    }

    public void setAdListener(NativeAdListener listener) {
    }

    public void setTrackingListener(NativeTrackingListener listener) {
    }

    public void load() {
    }

    public void registerView(View view, Campaign campaign) {
    }

    public static class Template {
        final int type, num;

        public Template(int type, int num) {
            this.type = type;
            this.num = num;
        }
    }

    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String message);

        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<Frame> frames);
    }

    /** Download and redirect events of a clicked ad; the stand-in reports none. */
    public interface NativeTrackingListener {
    }
}
