/*
 * Stand-in for the support library's ContextCompat (support-v4 r7 has none): the drawable lookup.
 */
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat {
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
