/*
 * Hosts one of two screens, chosen by the launching Intent's action: open_offerwall shows a
 * CashOfferWall fed by the MelroniaAPI singleton, and any other action hands creation to an
 * ActivityDealImpl. Key presses go to that ActivityDealImpl when one exists, and otherwise to the
 * default Activity handling.
 */
package com.melronia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.melronia.api.MelroniaAPI;
import com.melronia.impl.ActivityDealImpl;
import com.melronia.util.DebugLog;
import com.melronia.view.CashOfferWall;

public class SdkActivity extends Activity {
	
	private CashOfferWall offerWall;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent();
        String action = intent.getAction();
        // The singleton is fetched for both branches, but only the offer wall uses it here.
        MelroniaAPI api = MelroniaAPI.getInstance(this.getApplicationContext(), null, null);
        if (action.equals(ACTION_OPENOFFERWALL)) {
        	DebugLog.print2LogDefault("show offer wall");
        	// activity without title
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			offerWall = new CashOfferWall(this);
			setContentView(offerWall);
			offerWall.show(api);
		} else {
			activityImpl = new ActivityDealImpl();
			activityImpl.onCreate(this, getIntent());
		}
    }
    
    public static final String ACTION_OPENOFFERWALL = "open_offerwall";

    /**
     * Stays null on the offer wall path, which makes onKeyDown fall back to the default handling.
     */
    ActivityDealImpl activityImpl = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(activityImpl != null){
            // The delegate's result is returned as is, and the default handling is then skipped.
            return activityImpl.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
