/*
 * Click handler bound to one SongSearchActivity at construction that sends a fixed song-control
 * code. SongStopListener sends the neighbouring code 1.
 */
package com.norrodor.selaremot;

import android.view.View;

class SongStartListener implements View.OnClickListener {

    final SongSearchActivity activity;

    SongStartListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the click as sendSongControl(2). The view argument is ignored.
     */
    public void onClick(View v) {
        activity.sendSongControl(2);
    }
}
