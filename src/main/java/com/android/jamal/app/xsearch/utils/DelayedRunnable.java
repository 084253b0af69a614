package com.android.jamal.app.xsearch.utils;

import android.os.Handler;

/**
 * Simple delegate for delaying the execution of a Runnable by a short,
 * fixed amount of time.
 */
public final class DelayedRunnable implements Runnable {
    private Handler handler;
    private Runnable callback;

    /**
     * Constructor.  Specifies the handler that will do the work and the callback to be executed
     * after it completes.
     *
     * @param handler handler the delayed run is posted to
     * @param callback work to run once the delay has passed
     */
    public DelayedRunnable(Handler handler, Runnable callback) {
        this.handler = handler;
        // Posting happens before callback is set, so the delayed run relies on the 10 ms delay to
        // see the callback assigned.
        this.handler.postDelayed(this, 10);
        this.callback = callback;
    }

    /** Runs callback after delayMs. */
    public DelayedRunnable(Handler handler, int delayMs, Runnable callback) {
        this.handler = handler;
        this.callback = callback;
        this.handler.postDelayed(this, delayMs);
    }

    public final void cancel() {
        if (handler != null) {
            if (callback != null) {
                // Removes the wrapped callback, not this object, so the posted run still fires but
                // finds callback null and does nothing.
                handler.removeCallbacks(callback);
            }
            handler = null;
        }
        this.callback = null;
    }

    @Override
    public final void run() {
        // Clearing callback after running makes each instance run at most once.
        handler = null;
        if (callback != null) {
            callback.run();
           callback = null;
        }
    }
}
