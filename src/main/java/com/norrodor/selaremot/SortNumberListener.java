/*
 * Click handler in the sort dialog: sets the shared SunkokActivity.sortMode to 2, the value
 * onCreate starts with, shows the number-sort image on the sort button, and closes the dialog.
 */
package com.norrodor.selaremot;

import android.app.AlertDialog;
import android.view.View;

class SortNumberListener implements View.OnClickListener {

    final SongSearchActivity activity;
    private final AlertDialog alert;

    SortNumberListener(SongSearchActivity activity, AlertDialog alert) {
        this.activity = activity;
        this.alert = alert;
    }

    public void onClick(View v) {
        SunkokActivity.sortMode = 2;
        activity.sortButton.setBackgroundResource(R.drawable.btn_sknumb);
        alert.dismiss();
    }
}
