/*
 * Click handler bound to one SongSearchActivity at construction that passes a fixed song-control
 * code on each click. KeyDownListener sends the neighbouring code.
 */
package com.norrodor.selaremot;

import android.view.View;

class KeyUpListener implements View.OnClickListener {

    final SongSearchActivity activity;

    KeyUpListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the click as sendSongControl(5). The view argument is ignored.
     */
    public void onClick(View v) {
        activity.sendSongControl(5);
    }
}
