/* Stand-in for the mobnativeads tracker's init (a.l.a(Context, appID, slotID)): tracks nothing. */
package com.mobnativeads.android.trackping.a;

import android.content.Context;
import android.util.Log;

public class l {
    public static void a(Context context, String appID, String slotID) {
        Log.d("trackping", "init " + appID + "/" + slotID);
    }
}
