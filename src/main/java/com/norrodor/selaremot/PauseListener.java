/*
 * Click handler bound to one SongSearchActivity at construction that passes a fixed song-control
 * code on each click, with no state of its own.
 */
package com.norrodor.selaremot;

import android.view.View;

class PauseListener implements View.OnClickListener {

    final SongSearchActivity activity;

    PauseListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the click as sendSongControl(11). The view argument is ignored.
     */
    public void onClick(View v) {
        activity.sendSongControl(11);
    }
}
