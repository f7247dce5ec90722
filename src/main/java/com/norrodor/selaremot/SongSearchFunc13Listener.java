package com.norrodor.selaremot;

import android.view.View;

class SongSearchFunc13Listener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchFunc13Listener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendSongControl(13);
    }
}
