/*
 * Click handler that closes the AlertDialog given to its constructor and changes no other state.
 */
package com.norrodor.selaremot;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener {

    final SongSearchActivity activity;
    /**
     * Fixed at construction, so each instance closes one particular dialog.
     */
    private final AlertDialog alert;

    CancelDialogListener(SongSearchActivity activity, AlertDialog alert) {
        this.activity = activity;
        this.alert = alert;
    }

    @Override
    public void onClick(View v) {
        alert.dismiss();
    }
}
