/*
 * Opens the app wall for the unit id passed in the launching intent, then closes at once. It binds
 * a wall handler to a container view, gives it a custom entry view, starts loading and clicks the
 * container.
 */
package com.android.app.rory.mobadlibs;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mobvista.msdk.out.MvWallHandler;

import java.util.Map;

public class MobAppWallGoActivity extends Activity {
    MvWallHandler wallHandler;
    ViewGroup adContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // An absent or empty extra falls back to the fixed unit id below.
        String unit_id = getIntent().getStringExtra("mob_ad_unit_id");
        if(unit_id == null || unit_id.equals("")) {
            unit_id = "YOUR_DEFAULT_WALL_UNIT_ID";
        }

        setContentView(R.layout.xos_mob_activity_handler);

        adContainer = (ViewGroup)findViewById(R.id.nat_mob);

        Map<String, Object> wallProperties = MvWallHandler.getWallProperties(unit_id);
        wallHandler = new MvWallHandler(wallProperties, this, adContainer);

        View view = getLayoutInflater().inflate(R.layout.xos_mob_customer_entry, null);

        //add tag
        view.findViewById(R.id.imageview_mob).setTag("imageview");
        view.findViewById(R.id.newtip_area_mob).setTag("newtip");

        wallHandler.setHandlerCustomerLayout(view);
        wallHandler.load();

        // callOnClick needs API level 15, so older versions use performClick, which also plays the
        // click sound and sends the accessibility event.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            adContainer.callOnClick();

        }else {
            adContainer.performClick();
        }
        // The activity finishes right after the click, so it never stays on screen itself.
        finish();
    }
}
