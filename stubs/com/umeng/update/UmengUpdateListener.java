/*
 * Stand-in for the Umeng update check callback (not served by any registry here). Status codes
 * as the app reads them: 0 update, 1 no update, 2 no wifi, 3 time out.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int status, UpdateResponse response);
}
