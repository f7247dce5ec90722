/*
 * Click handler that calls sendSongControl(15) on its activity for every click and ignores the
 * clicked view.
 */
package com.norrodor.selaremot;

import android.view.View;

class IndHymn2Listener implements View.OnClickListener {
    final SongSearchActivity activity;

    IndHymn2Listener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendSongControl(15);
    }
}
