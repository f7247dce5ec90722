/*
 * Click handler in the sort dialog: sets the shared SunkokActivity.sortMode to 1, shows the
 * singer-sort image on the sort button, and closes the dialog.
 */
package com.norrodor.selaremot;

import android.app.AlertDialog;
import android.view.View;

class SortSingerListener implements View.OnClickListener {

    final SongSearchActivity activity;
    private final AlertDialog alert;

    SortSingerListener(SongSearchActivity activity, AlertDialog alert) {
        this.activity = activity;
        this.alert = alert;
    }

    public void onClick(View v) {
        SunkokActivity.sortMode = 1;
        activity.sortButton.setBackgroundResource(R.drawable.btn_sksinger);
        alert.dismiss();
    }
}
