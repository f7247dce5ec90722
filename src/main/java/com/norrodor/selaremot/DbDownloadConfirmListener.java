/*
 * Starts the database download when the user confirms the prompt. It shows a progress dialog and
 * starts a DbDownloadThread, and keeps both on the activity.
 */
package com.norrodor.selaremot;

import android.app.ProgressDialog;
import android.content.DialogInterface;

class DbDownloadConfirmListener implements DialogInterface.OnClickListener {
    final SunkokActivity activity;

    DbDownloadConfirmListener(SunkokActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is stored on the activity because SunkokDismissHandler reads it from there to
        // dismiss it.
        this.activity.progressDialog = ProgressDialog.show(this.activity, "잠시만 기다려 주세요", "DB Downloading...");
        this.activity.downloadThread = new DbDownloadThread(this.activity);
        this.activity.downloadThread.start();
    }
}
