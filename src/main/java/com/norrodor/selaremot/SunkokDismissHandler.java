/*
 * Handles any message by dismissing the activity's progress dialog. If updateState is 10, the
 * value DbDownloadThread sets after a completed download, it also shows the update-done dialog.
 */
package com.norrodor.selaremot;

import android.os.Handler;
import android.os.Message;

class SunkokDismissHandler extends Handler {
    final SunkokActivity activity;

    SunkokDismissHandler(SunkokActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        this.activity.progressDialog.dismiss();
        if (this.activity.updateState == 10) {
            this.activity.showUpdateDoneDialog();
        }
    }
}
