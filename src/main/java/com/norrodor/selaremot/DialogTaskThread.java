/*
 * Runs a task on a background thread, then posts a DialogDismisser holding the progress dialog to
 * the given handler, so that the follow-up runs on the handler's thread. If the task throws,
 * nothing is posted.
 */
package com.norrodor.selaremot;

import android.app.ProgressDialog;
import android.os.Handler;

class DialogTaskThread extends Thread {
    private final ProgressDialog progressDialog;
    private final Handler handler;
    private final Runnable task;

    DialogTaskThread(Runnable task, Handler handler, ProgressDialog progressDialog) {
        this.task = task;
        this.handler = handler;
        this.progressDialog = progressDialog;
    }

    public void run() {
        this.task.run();
        this.handler.post(new DialogDismisser(this, this.progressDialog));
    }
}
