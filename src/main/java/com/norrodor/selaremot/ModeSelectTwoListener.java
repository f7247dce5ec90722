package com.norrodor.selaremot;

import android.view.View;

class ModeSelectTwoListener implements View.OnClickListener {

    final SongSearchActivity activity;

    ModeSelectTwoListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the click as sendSongControl(2). The view argument is ignored.
     */
    public void onClick(View v) {
        activity.sendSongControl(2);
    }
}
