/*
 * Dialog button handler that sends song command 3 and then closes the dialog passed in. The
 * boolean returned by sendSongCommand is discarded, so no follow-up dialog can open here.
 */
package com.norrodor.selaremot;

import android.app.AlertDialog;
import android.view.View;

class ReserveFirstListener implements View.OnClickListener {

    final SongSearchActivity activity;
    private final AlertDialog alert;

    ReserveFirstListener(SongSearchActivity activity, AlertDialog alert) {
        this.activity = activity;
        this.alert = alert;
    }

    /**
     * Selects mode 3 and closes the dialog. Unlike mode 1, there is no apply step.
     */
    public void onClick(View v) {
        activity.sendSongCommand(3);
        alert.dismiss();
    }
}
