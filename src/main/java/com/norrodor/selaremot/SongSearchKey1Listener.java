package com.norrodor.selaremot;

import android.view.View;

class SongSearchKey1Listener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchKey1Listener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(1);
    }
}
