package com.norrodor.selaremot;

import android.view.View;

class SongSearchKey2Listener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchKey2Listener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(2);
    }
}
