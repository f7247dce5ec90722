package com.norrodor.selaremot;

import android.view.View;

class SongSearchKey6Listener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchKey6Listener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(6);
    }
}
