/*
 * Turns a press-and-hold on a view into repeated clicks. The click fires at once on touch down,
 * again after initialDelay, and then every repeatInterval through RepeatRunnable. This continues
 * until an up or cancel event removes the pending callback. While the view is held, the activity's
 * suppressDialog flag is true, and it is cleared on release.
 */
package com.norrodor.selaremot;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class RepeatTouchListener implements View.OnTouchListener {
    final View.OnClickListener clickListener;
    Handler handler;
    private int initialDelay;
    private Runnable repeatTask;
    final int repeatInterval;
    View touchedView;
    final SongSearchActivity activity;

    /**
     * Both intervals are millisecond delays for postDelayed and may be zero. The no-argument
     * Handler is bound to the constructing thread's looper, so the listener should be built on the
     * UI thread.
     */
    public RepeatTouchListener(SongSearchActivity activity, int initialInterval, int normalInterval, View.OnClickListener listener) {
        this.activity = activity;
        this.handler = new Handler();
        this.repeatTask = new RepeatRunnable(this);
        if (listener == null) {
            throw new IllegalArgumentException("null runnable");
        } else if (initialInterval < 0 || normalInterval < 0) {
            throw new IllegalArgumentException("negative interval");
        } else {
            this.initialDelay = initialInterval;
            this.repeatInterval = normalInterval;
            this.clickListener = listener;
        }
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Removing any pending callback first keeps a repeated down event from starting a
                // second repeat chain.
                this.handler.removeCallbacks(this.repeatTask);
                this.handler.postDelayed(this.repeatTask, this.initialDelay);
                this.touchedView = v;
                this.clickListener.onClick(v);
                this.activity.suppressDialog = true;
                break;
            case MotionEvent.ACTION_UP:
                this.handler.removeCallbacks(this.repeatTask);
                this.touchedView = null;
                this.activity.suppressDialog = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                this.handler.removeCallbacks(this.repeatTask);
                this.touchedView = null;
                this.activity.suppressDialog = false;
                break;
        }
        // Returns false so the view still receives the event for its own click handling.
        return false;
    }
}
