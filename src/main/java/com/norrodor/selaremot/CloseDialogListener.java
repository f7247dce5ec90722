/*
 * Click handler that only dismisses the AlertDialog given at construction, leaving the channel and
 * sort state untouched.
 */
package com.norrodor.selaremot;

import android.app.AlertDialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {

    final SongSearchActivity activity;
    private final AlertDialog alert;

    CloseDialogListener(SongSearchActivity activity, AlertDialog alert) {
        this.activity = activity;
        this.alert = alert;
    }

    public void onClick(View v) {
            alert.dismiss();
    }
}
