/* Stand-in for the DU ad SDK (com.duapps.ad.e, its native ad): this stand-in serves no ad, so it has no title, icon or rating. */
package com.duapps.ad;

import android.view.View;

public class e {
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
