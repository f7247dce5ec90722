package com.norrodor.selaremot;

import android.view.View;

class SongSearchKey8Listener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchKey8Listener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(8);
    }
}
