/*
 * Dismisses the AlertDialog passed at construction when the view it is attached to is clicked. It
 * does nothing else.
 */
package com.norrodor.selaremot;

import android.app.AlertDialog;
import android.view.View;

class SongSearchDialogDismissListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final SongSearchActivity activity;

    SongSearchDialogDismissListener(SongSearchActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
