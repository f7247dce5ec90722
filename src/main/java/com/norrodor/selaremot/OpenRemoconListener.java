/*
 * Click handler that opens the dialog built by the activity's showRemoconDialog on every click,
 * whatever view was pressed.
 */
package com.norrodor.selaremot;

import android.view.View;

class OpenRemoconListener implements View.OnClickListener {
    final SongSearchActivity activity;

    OpenRemoconListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRemoconDialog();
    }
}
