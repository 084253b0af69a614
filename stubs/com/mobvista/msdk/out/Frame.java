/*
 * Stand-in for the MobVista frame of native ads (not served by any registry here). No frames are
 * ever loaded.
 */
package com.mobvista.msdk.out;

public class Frame {
}
