package com.norrodor.selaremot;

import android.view.View;

class SongSearchLoveToggleListener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchLoveToggleListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.listMode == 0) {
            activity.loveButton.setBackgroundResource(R.raw.love_on);
            activity.showLoveList();
            return;
        }
        if (activity.listMode == 1) {
            activity.recentButton.setBackgroundResource(R.raw.rlist2_off);
            activity.loveButton.setBackgroundResource(R.raw.love_on);
            activity.showLoveList();
            return;
        }
        if (activity.listMode == 2) {
            activity.loveButton.setBackgroundResource(R.raw.love_off);
            activity.showSearchList();
        }
    }
}
