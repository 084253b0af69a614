/*
 * Hosts ads inside a RelativeLayout. Each constructor builds the inner LinearLayout container, and
 * all but the edit-mode path then call init. init creates a main-looper Handler, the device info
 * and the request callback, resolves the placement id, and then either requests once or schedules
 * RefreshTask. showAd runs AdRequestTask on a new thread. Its callback comes back through
 * forwardResponse, which posts an AdResponseHandler to the main thread. That handler builds each
 * ad reflectively through createAd. The static accessors give these package classes access to the
 * private state of one AdView.
 */
package com.appsflyer.adx;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appsflyer.adx.utils.DeviceInfoUtils;
import com.appsflyer.adx.utils.LogUtils;
import com.appsflyer.adx.utils.RequestCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class AdView extends RelativeLayout {

    private Context context;
    /**
     * Static, so one switch covers every AdView. In test mode init replaces the placement id,
     * skips refresh scheduling, and AdRequestTask sends no request.
     */
    public static boolean testMode = false;
    private String placementId = "";
    protected OnAdViewListener adListener;
    private RequestCallback callback;
    /**
     * Starts as an empty map, so the two-argument constructor and the XML constructor never
     * schedule refresh.
     */
    private HashMap<String, String> config = new HashMap<>();
    private LinearLayout adContainer;
    private Handler handler;
    private DeviceInfoUtils deviceInfo;

    public AdView(Context context, String placementId) {
        super(context);

        this.placementId = placementId;
        this.context = context;
        this.initAdContainer();
        this.init();
    }

    /**
     * The given map is kept as is and handed to every ad built later.
     */
    public AdView(Context context, String placementId, HashMap<String, String> config) {
        super(context);

        this.placementId = placementId;
        this.config = config;
        this.context = context;
        this.initAdContainer();
        this.init();
    }

    /**
     * XML inflation path: placementId stays empty, so init falls back to the manifest meta-data.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            this.context = context;
            this.initAdContainer();
            TextView text = new TextView(context);
            text.setText(messages[5]);
            this.addView(text);
            // These are the LinearLayout params set in initAdContainer; the 350-pixel height
            // replaces MATCH_PARENT so the layout preview has a visible size.
            ViewGroup.LayoutParams params = this.adContainer.getLayoutParams();
            params.height = 350;
            adContainer.setLayoutParams(params);
        } else {
            this.context = context;
            this.initAdContainer();
            this.init();
        }
    }

    private BaseAd instantiateAd(String className, String html) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException, ClassNotFoundException {
        Class<?> cls;
        try {
            // Passing false loads the class without running its static initializers.
            cls = Class.forName(className, false, AdView.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            // we don't have this type of ad
            return null;
        }

        if (!BaseAd.class.isAssignableFrom(cls)) {
            // not an ad type
            return null;
        }

        // Needs a public constructor with exactly these six parameter types; otherwise
        // NoSuchMethodException reaches the caller.
        Constructor<?> constructor = cls.getConstructor(new Class[]{
                Context.class,
                String.class,
                String.class,
                HashMap.class,
                LinearLayout.class,
                OnAdViewListener.class
        });

        // The listener and container are read now, so later calls to setAdListener or
        // setAdContainer do not reach ads already built.
        return (BaseAd) constructor.newInstance(new Object[]{this.context, html, this.placementId, this.config, this.adContainer, this.adListener});
    }

    private void initAdContainer() {
        this.adContainer = new LinearLayout(this.context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
        );

        this.adContainer.setLayoutParams(lp);
        this.addView(this.adContainer);
    }

    private final static String[] messages = unpackStrings(6, new String[]{"", ""}, new char[]{'.', '\u0013'},
            new int[]{62, 40, 53, 64, 113, 97, 14});

    /**
     * Public key for the refresh interval; RefreshTask parses its value as milliseconds.
     */
    public static final String AD_REFRESH = messages[3];

    /**
     * Unpacks string constants: each packed source holds segments, the first of the given length and every
     * following one prefixed by a char holding its length; each segment is unmasked with the key.
     */
    static String[] unpackStrings(int count, String[] packed, char[] firstLengths, int[] key) {
        String[] result = new String[count];
        int index = 0;
        for (int p = 0; p < packed.length; p++) {
            String data = packed[p];
            int length = data.length();
            int segmentLength = firstLengths[p];
            int start = 0;
            while (true) {
                result[index++] = unmask(data.substring(start, start + segmentLength), key);
                int next = start + segmentLength;
                // Stops when the segment ends exactly at the end of the data; otherwise the char
                // there is taken as the next segment's length.
                if (next >= length) {
                    break;
                }
                segmentLength = data.charAt(next);
                start = next + 1;
            }
        }
        return result;
    }

    /**
     * XORs every char with the key entry for its position (cycling over seven entries).
     */
    static String unmask(String segment, int[] key) {
        char[] chars = segment.toCharArray();
        int i = 0;
        do {
            // i % 7 reuses the key, so key[0] masks chars 0, 7, 14 and so on; the key needs at
            // least seven entries.
            chars[i] = (char) (key[i % 7] ^ chars[i]);
            i++;
        } while (i < chars.length);
        // intern returns the pooled instance, so equal constants share one String.
        return new String(chars).intern();
    }

    public void init() {

        // Bound to the main looper, so posted responses and refreshes run on the UI thread
        // whatever thread called init.
        this.handler = new Handler(this.context.getMainLooper());
        this.deviceInfo = new DeviceInfoUtils(this.context);
        this.callback = new AdRequestCallback(this);

        if (AdView.testMode || this.placementId == null || "".equals(this.placementId)) {
            try {
                ApplicationInfo app = this.context.getPackageManager().getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = app.metaData;
                if (bundle != null) {
                    // If the meta-data key is absent, bundle.get returns null; toString then
                    // throws, and the catch below logs it.
                    this.placementId = bundle.get(messages[4]).toString();
                }
            } catch (Exception e) {
                LogUtils.log(e);
            }
        }

        // In test mode this overrides any id found in the manifest.
        if (AdView.testMode || (this.placementId == null || "".equals(this.placementId))) {
            this.placementId = messages[1];
            // The exception is only logged, never thrown, so init continues.
            LogUtils.log(new Exception(messages[0] + this.placementId));
        }

        if (AdView.testMode || !this.config.containsKey(messages[2]) || this.config.get(messages[3]).equals("") == true) {
            this.showAd();
        } else {
            // A zero delay still defers the first request until the main looper runs RefreshTask,
            // which then keeps repeating.
            this.handler.postDelayed(new RefreshTask(this), 0);
        }
    }

    public void showAd() {
        // Each call, including each refresh, starts its own thread so the network request stays
        // off the UI thread.
        Thread adThread = new Thread(new AdRequestTask(this));
        adThread.start();
    }

    static BaseAd createAd(AdView adView, String className, String html) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InstantiationException, ClassNotFoundException {
        return adView.instantiateAd(className, html);
    }

    static DeviceInfoUtils getDeviceInfo(AdView adView) {
        return adView.deviceInfo;
    }

    static void forwardResponse(AdView adView, String response) {
        adView.postResponse(response);
    }

    /**
     * forwardResponse may be called off the main thread; posting here moves JSON parsing and ad
     * view work onto the main thread.
     */
    private void postResponse(final String result) {
        this.handler.post(new AdResponseHandler(this, result));
    }

    public void setAdContainer(LinearLayout container) {
        // The new container is not added to this view; the one from initAdContainer stays
        // attached.
        this.adContainer = container;
    }

    public void setAdListener(OnAdViewListener listener) {
        this.adListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * init already ran in the constructor, so this does not change whether refresh was scheduled;
     * RefreshTask reads the interval from the current map on each run.
     */
    public void setConfig(HashMap<String, String> conf) {
        this.config = conf;
    }

    public void setPlacementId(String id) {
        this.placementId = id;
    }

    static String getPlacementId(AdView adView) {
        return adView.placementId;
    }

    static RequestCallback getCallback(AdView adView) {
        return adView.callback;
    }

    static HashMap getConfig(AdView adView) {
        return adView.config;
    }

    static Handler getHandler(AdView adView) {
        return adView.handler;
    }
}
