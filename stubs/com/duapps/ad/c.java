/* Stand-in for the DU ad SDK (com.duapps.ad.c, its native-ad listener): click, error, loaded. */
package com.duapps.ad;

public interface c {
    void a();

    void a(a_2 error);

    void a(e ad);
}
