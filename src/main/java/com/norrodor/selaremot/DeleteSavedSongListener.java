/*
 * Click handler for a delete button in a dialog over a saved song list. It picks the
 * delete-and-reload pair that matches the activity's current listMode, then closes the dialog it
 * was given.
 */
package com.norrodor.selaremot;

import android.app.AlertDialog;
import android.view.View;

class DeleteSavedSongListener implements View.OnClickListener {

    /**
     * listMode is read from this activity at click time, so the mode in force when the button is
     * pressed decides which list is changed.
     */
    final SongSearchActivity activity;
    private final AlertDialog alert;

    DeleteSavedSongListener(SongSearchActivity activity, AlertDialog alert) {
        this.activity = activity;
        this.alert = alert;
    }

    /**
     * Deletes the selected song from the active list and redraws it: 1 is the reserve list and 2
     * the love list. Any other value only closes the dialog.
     */
    public void onClick(View v) {
        if(activity.listMode == 1) {
            activity.deleteReservation();
            activity.loadReservations();
        } else if(activity.listMode == 2) {
            activity.deleteLoveSong();
            activity.loadLoveList();
        }
        alert.dismiss();
    }
}
