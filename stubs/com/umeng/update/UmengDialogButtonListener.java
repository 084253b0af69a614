/*
 * Stand-in for the Umeng update dialog button callback (not served by any registry here).
 */
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int id);
}
