/*
 * Click handler bound to one SongSearchActivity at construction that passes a fixed song-control
 * code on each click. KeyUpListener sends the neighbouring code.
 */
package com.norrodor.selaremot;

import android.view.View;

class KeyDownListener implements View.OnClickListener {

    final SongSearchActivity activity;

    KeyDownListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the click as sendSongControl(6). The view argument is ignored.
     */
    public void onClick(View v) {
        activity.sendSongControl(6);
    }
}
