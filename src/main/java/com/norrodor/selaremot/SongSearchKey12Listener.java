package com.norrodor.selaremot;

import android.view.View;

class SongSearchKey12Listener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchKey12Listener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(12);
    }
}
