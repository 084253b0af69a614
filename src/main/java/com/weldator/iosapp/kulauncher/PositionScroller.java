package com.weldator.iosapp.kulauncher;

/**
 * A FlingScroller whose fields the caller sets directly (value runs startValue..endValue).
 */
public class PositionScroller extends FlingScroller {
}
