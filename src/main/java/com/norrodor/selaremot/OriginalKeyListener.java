/*
 * Click handler bound to one SongSearchActivity at construction that passes a fixed song-control
 * code on each click, with no state of its own.
 */
package com.norrodor.selaremot;

import android.view.View;

class OriginalKeyListener implements View.OnClickListener {

    final SongSearchActivity activity;

    OriginalKeyListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the click as sendSongControl(7). The view argument is ignored.
     */
    public void onClick(View v) {
        activity.sendSongControl(7);
    }
}
