/*
 * Stand-in for the ad SDK's shuffle screen, an outside ad service (not served here). Its manifest
 * entry answers ACTION_SHUFFLE, as the SDK's own manifest would bring it, so the launcher adds
 * its icon (com.weldator.iosapp.recommend_list_update); this one short screen says what it is.
 */
package com.ad.yhb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ShuffleMainActivity extends Activity {
    public static final String ACTION_SHUFFLE = "com.ad.yhb.ACTION_SHUFFLE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Stand-in for the ad SDK's shuffle screen (an outside ad service).");
        setContentView(text);
    }
}
