/*
 * Dialog click handler that passes the confirmation straight to the activity's sendRequestTime. It
 * neither closes nor reads the dialog itself.
 */
package com.norrodor.selaremot;

import android.content.DialogInterface;

class RequestTimeListener implements DialogInterface.OnClickListener {

    final SongSearchActivity activity;

    RequestTimeListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * The clicked button id is ignored. The confirmed action always runs.
     */
    public void onClick(DialogInterface dialog, int id) {
        activity.sendRequestTime();
    }
}
