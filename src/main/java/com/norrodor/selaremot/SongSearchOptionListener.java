package com.norrodor.selaremot;

import android.view.View;

class SongSearchOptionListener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchOptionListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSearchKindDialog();
    }
}
