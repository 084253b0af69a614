/*
 * Stand-in for the DU ad SDK (com.duapps.ad.e, its native ad for a placement): this stand-in
 * serves no ad, so a load never reaches the listener and it has no title, icon or rating.
 */
package com.duapps.ad;

import android.content.Context;
import android.view.View;

public class e {
    public e(Context context, int placementId, int priority) {
    }

    public void setListener(c listener) {
    }

    public void load() {
    }

    public void destroy() {
    }

    public String c() {
        return null;
    }

    public String d() {
        return null;
    }

    public float f() {
        return 0f;
    }

    public void a(View view) {
    }
}
