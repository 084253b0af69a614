/*
 * Stand-in for the Umeng feedback agent (not served by any registry here). There is no feedback
 * service, so no feedback screen opens.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {
    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
    }
}
