/*
 * Click handler bound to one SongSearchActivity at construction that sends a fixed song-control
 * code. TempoUpListener sends 8, and OriginalTempoListener sends 10.
 */
package com.norrodor.selaremot;

import android.view.View;

class TempoDownListener implements View.OnClickListener {

    final SongSearchActivity activity;

    TempoDownListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the click as sendSongControl(9). The view argument is ignored.
     */
    public void onClick(View v) {
        activity.sendSongControl(9);
    }
}
