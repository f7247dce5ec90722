package com.norrodor.selaremot;

import android.view.View;

class SongSearchListToggleListener implements View.OnClickListener {
    final SongSearchActivity activity;

    SongSearchListToggleListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.listMode == 0) {
            activity.recentButton.setBackgroundResource(R.raw.rlist2_on);
            activity.showRecentList();
            return;
        }
        if (activity.listMode == 1) {
            activity.recentButton.setBackgroundResource(R.raw.rlist2_off);
            activity.showSearchList();
            return;
        }
        if (activity.listMode == 2) {
            activity.loveButton.setBackgroundResource(R.raw.love_off);
            activity.recentButton.setBackgroundResource(R.raw.rlist2_on);
            activity.showRecentList();
        }
    }
}
