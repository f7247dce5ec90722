/*
 * Toggles the reservation list. From listMode 0 or 2, it turns the reservation button on and loads
 * reservations, and coming from mode 2 it also turns the love button off. From mode 1, it turns
 * the button off and resets the list. Other modes do nothing.
 */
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
            activity.reservationListButton.setBackgroundResource(R.raw.rlist2_on);
            activity.loadReservations();
            return;
        }
        if (activity.listMode == 1) {
            activity.reservationListButton.setBackgroundResource(R.raw.rlist2_off);
            activity.resetList();
            return;
        }
        if (activity.listMode == 2) {
            activity.loveListButton.setBackgroundResource(R.raw.love_off);
            activity.reservationListButton.setBackgroundResource(R.raw.rlist2_on);
            activity.loadReservations();
        }
    }
}
