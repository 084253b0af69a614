/* Stand-in for Facebook Audience Network (internal AdClickUtil): opens a clicked URL in a viewer, passing the referrer. */
package com.facebook.ads.internal.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AdClickUtil {
    public static void openUrl(Context context, Uri uri, String referrer) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (referrer != null) intent.putExtra(Intent.EXTRA_REFERRER, Uri.parse(referrer));
        context.startActivity(intent);
    }
}
