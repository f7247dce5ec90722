/*
 * Click handler bound to one SongSearchActivity at construction. A click does nothing beyond
 * asking that activity to open its dialog.
 */
package com.norrodor.selaremot;

import android.view.View;

class OpenTimeSetListener implements View.OnClickListener {

    final SongSearchActivity activity;

    OpenTimeSetListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards every click to showTimeSetDialog. The view argument is ignored.
     */
    public void onClick(View v) {
        activity.showTimeSetDialog();
    }
}
