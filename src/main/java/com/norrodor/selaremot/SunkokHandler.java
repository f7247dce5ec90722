/*
 * Handles any message by showing the activity's update dialog, but only when updateState is 1. The
 * message contents are ignored.
 */
package com.norrodor.selaremot;

import android.os.Handler;
import android.os.Message;

class SunkokHandler extends Handler {
    final SunkokActivity activity;

    SunkokHandler(SunkokActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        if (this.activity.updateState == 1) {
            this.activity.showUpdateDialog();
        }
    }
}
