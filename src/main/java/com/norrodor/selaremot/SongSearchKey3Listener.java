package com.norrodor.selaremot;

import android.view.View;

class SongSearchKey3Listener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchKey3Listener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(3);
    }
}
