package com.norrodor.selaremot;

import android.view.View;

class SongSearchKey4Listener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchKey4Listener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(4);
    }
}
