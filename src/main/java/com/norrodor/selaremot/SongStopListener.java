/*
 * Click handler bound to one SongSearchActivity at construction that sends a fixed song-control
 * code. SongStartListener sends the neighbouring code 2.
 */
package com.norrodor.selaremot;

import android.view.View;

class SongStopListener implements View.OnClickListener {

    final SongSearchActivity activity;

    SongStopListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the click as sendSongControl(1). The view argument is ignored.
     */
    public void onClick(View v) {
        activity.sendSongControl(1);
    }
}
