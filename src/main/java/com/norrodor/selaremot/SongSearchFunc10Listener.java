package com.norrodor.selaremot;

import android.view.View;

class SongSearchFunc10Listener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchFunc10Listener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendSongControl(10);
    }
}
