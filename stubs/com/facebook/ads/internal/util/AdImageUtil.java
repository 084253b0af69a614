/* Stand-in for Facebook Audience Network (internal AdImageUtil): a plain 16x16 placeholder for each built-in image. */
package com.facebook.ads.internal.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class AdImageUtil {
    public static Bitmap loadBitmap(Context context, AdDrawables drawable) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x4a, 0x90, 0xe2));
        return bitmap;
    }
}
