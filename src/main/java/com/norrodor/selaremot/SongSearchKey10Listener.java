package com.norrodor.selaremot;

import android.view.View;

class SongSearchKey10Listener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchKey10Listener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(10);
    }
}
