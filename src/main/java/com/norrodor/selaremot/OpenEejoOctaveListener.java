/*
 * Click handler that opens the dialog built by the activity's showEejoOctaveDialog on every click,
 * whatever view was pressed.
 */
package com.norrodor.selaremot;

import android.view.View;

class OpenEejoOctaveListener implements View.OnClickListener {
    final SongSearchActivity activity;

    OpenEejoOctaveListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showEejoOctaveDialog();
    }
}
