/*
 * Passes each received broadcast, with its context and intent, to a newly created
 * AppFirstLaunchReceiver, which does all the handling; this class only logs the call.
 */
package com.melronia.impl;

import android.content.Context;
import android.content.Intent;

import com.mobnativeads.android.trackping.AppFirstLaunchReceiver;
import com.melronia.interfaces.IMelroniaReceiver;
import com.melronia.util.DebugLog;

public class MelroniaReceiverImpl implements IMelroniaReceiver {

	@Override
	public void onReceiver(Context context, Intent intent) {
		DebugLog.print2LogDefault("Dex MelroniaReceiverImpl:onReceiver()");
		AppFirstLaunchReceiver receiver = new AppFirstLaunchReceiver();
		receiver.onReceive(context, intent);
	}

}
