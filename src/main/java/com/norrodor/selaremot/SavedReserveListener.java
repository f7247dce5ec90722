/*
 * Dialog button handler for the saved-song dialog that sends song command 2 and closes that
 * dialog. The command's boolean result is dropped, exactly as in ReserveListener.
 */
package com.norrodor.selaremot;

import android.app.AlertDialog;
import android.view.View;

class SavedReserveListener implements View.OnClickListener {

    final SongSearchActivity activity;
    private final AlertDialog alert;

    SavedReserveListener(SongSearchActivity activity, AlertDialog alert) {
        this.activity = activity;
        this.alert = alert;
    }

    /**
     * Selects mode 2 and closes the dialog. Unlike mode 1, there is no apply step.
     */
    public void onClick(View v) {
        activity.sendSongCommand(2);
        alert.dismiss();
    }
}
