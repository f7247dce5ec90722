package com.norrodor.selaremot;

import android.view.View;

class SongSearchKey7Listener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchKey7Listener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(7);
    }
}
