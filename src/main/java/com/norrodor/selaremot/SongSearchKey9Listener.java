package com.norrodor.selaremot;

import android.view.View;

class SongSearchKey9Listener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchKey9Listener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(9);
    }
}
