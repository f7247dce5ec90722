package com.norrodor.selaremot;

import android.view.View;

class SongSearchKey11Listener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchKey11Listener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(11);
    }
}
