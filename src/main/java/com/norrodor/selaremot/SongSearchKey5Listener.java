package com.norrodor.selaremot;

import android.view.View;

class SongSearchKey5Listener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchKey5Listener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(5);
    }
}
