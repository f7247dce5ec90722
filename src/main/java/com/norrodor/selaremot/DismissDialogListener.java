/*
 * Click handler that only dismisses the AlertDialog passed in at construction; no shared channel
 * or sort value changes.
 */
package com.norrodor.selaremot;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {

    final SongSearchActivity activity;
    private final AlertDialog alert;

    DismissDialogListener(SongSearchActivity activity, AlertDialog alert) {
        this.activity = activity;
        this.alert = alert;
    }

    public void onClick(View v) {
        alert.dismiss();
    }
}
