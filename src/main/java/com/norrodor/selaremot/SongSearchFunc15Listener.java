package com.norrodor.selaremot;

import android.view.View;

class SongSearchFunc15Listener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchFunc15Listener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendSongControl(15);
    }
}
