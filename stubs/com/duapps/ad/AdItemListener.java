/* Stand-in for the DU ad SDK (com.duapps.ad.AdItemListener): the listener an ad item is bound to. */
package com.duapps.ad;

public interface AdItemListener {
}
