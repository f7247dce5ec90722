package com.norrodor.selaremot;

import android.view.View;

class SongSearchCommandListener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchCommandListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showEejoOctaveDialog();
    }
}
