package com.norrodor.selaremot;

import android.view.View;

class ModeSelectOneListener implements View.OnClickListener {

    final SongSearchActivity activity;

    ModeSelectOneListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the click as sendSongControl(1). The view argument is ignored.
     */
    public void onClick(View v) {
        activity.sendSongControl(1);
    }
}
