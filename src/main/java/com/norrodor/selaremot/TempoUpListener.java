/*
 * Click handler bound to one SongSearchActivity at construction that sends a fixed song-control
 * code. TempoDownListener sends 9, and OriginalTempoListener sends 10.
 */
package com.norrodor.selaremot;

import android.view.View;

class TempoUpListener implements View.OnClickListener {

    final SongSearchActivity activity;

    TempoUpListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the click as sendSongControl(8). The view argument is ignored.
     */
    public void onClick(View v) {
        activity.sendSongControl(8);
    }
}
