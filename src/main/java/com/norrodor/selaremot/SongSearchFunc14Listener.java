package com.norrodor.selaremot;

import android.view.View;

class SongSearchFunc14Listener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchFunc14Listener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendSongControl(14);
    }
}
