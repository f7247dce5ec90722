package com.norrodor.selaremot;

import android.view.View;

class SongSearchRefreshListener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchRefreshListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showRemoconDialog();
    }
}
