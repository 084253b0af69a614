/* Stand-in for the DU ad SDK (base.DuAdNetwork): its init (a) takes the JSON config and starts the
 * SDK's source-priority refresh (PriorityRequestHandler), as the SDK does; it loads no ad. */
package com.duapps.ad.base;

import android.content.Context;

import com.duapps.ad.internal.policy.PriorityRequestHandler;

public class DuAdNetwork {
    public static void a(Context context, String jsonConfig) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SdkConfig.getInstance(app).setConfig(jsonConfig);
        new PriorityRequestHandler(app).sendEmptyMessage(5);
    }
}
