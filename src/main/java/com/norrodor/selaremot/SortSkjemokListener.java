/*
 * Click handler in the sort dialog: sets the shared SunkokActivity.sortMode to 0, shows the
 * btn_skjemok image on the sort button, and closes the dialog.
 */
package com.norrodor.selaremot;

import android.app.AlertDialog;
import android.view.View;

class SortSkjemokListener implements View.OnClickListener {

    final SongSearchActivity activity;
    private final AlertDialog alert;

    SortSkjemokListener(SongSearchActivity activity, AlertDialog alert) {
        this.activity = activity;
        this.alert = alert;
    }

    public void onClick(View v) {
        SunkokActivity.sortMode = 0;
        activity.sortButton.setBackgroundResource(R.drawable.btn_skjemok);
        alert.dismiss();
    }
}
