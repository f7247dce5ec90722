/*
 * Toggles the love list. From listMode 0 or 1, it turns the love button on and loads the love
 * list, and coming from mode 1 it also turns the reservation button off. From mode 2, it turns
 * love off and resets the list. Other modes do nothing.
 */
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
            activity.loveListButton.setBackgroundResource(R.raw.love_on);
            activity.loadLoveList();
            return;
        }
        if (activity.listMode == 1) {
            activity.reservationListButton.setBackgroundResource(R.raw.rlist2_off);
            activity.loveListButton.setBackgroundResource(R.raw.love_on);
            activity.loadLoveList();
            return;
        }
        if (activity.listMode == 2) {
            activity.loveListButton.setBackgroundResource(R.raw.love_off);
            activity.resetList();
        }
    }
}
