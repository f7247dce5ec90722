/*
 * Dialog button handler that runs the activity's saveLoveSong and then dismisses the dialog given
 * at construction. It matches SaveReservationListener except for the activity method it calls.
 */
package com.norrodor.selaremot;

import android.app.AlertDialog;
import android.view.View;

class SaveLoveSongListener implements View.OnClickListener {

    final SongSearchActivity activity;
    private final AlertDialog alert;

    SaveLoveSongListener(SongSearchActivity activity, AlertDialog alert) {
        this.activity = activity;
        this.alert = alert;
    }

    /**
     * The action finishes before dismiss, so the dialog stays up until it returns.
     */
    public void onClick(View v) {
        activity.saveLoveSong();
        alert.dismiss();
    }
}
