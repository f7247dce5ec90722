/*
 * Dialog button handler for the saved-song dialog that sends song command 1 and closes that
 * dialog. It follows up with the start dialog only on success. Its body is the same as
 * PlayNowListener's.
 */
package com.norrodor.selaremot;

import android.app.AlertDialog;
import android.view.View;

class SavedPlayNowListener implements View.OnClickListener {

    final SongSearchActivity activity;
    private final AlertDialog alert;

    SavedPlayNowListener(SongSearchActivity activity, AlertDialog alert) {
        this.activity = activity;
        this.alert = alert;
    }

    /**
     * Closes the dialog before showSongStartDialog, which runs only when sendSongCommand(1)
     * returns true.
     */
    public void onClick(View v) {
        // The result is captured before dismiss so the success check still applies after the
        // dialog closes.
        boolean retvar = activity.sendSongCommand(1);
        alert.dismiss();
        if(retvar)
            activity.showSongStartDialog();
    }
}
