/* Stand-in for the DU ad SDK (com.duapps.ad.a_2, its ad error): the error code. */
package com.duapps.ad;

public class a_2 {
    public final int i;

    public a_2(int code) {
        i = code;
    }
}
