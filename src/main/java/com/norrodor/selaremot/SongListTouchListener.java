/*
 * Gives song rows touch feedback and opens the matching control dialog when the finger lifts. On
 * down, it resets SunkokActivity.statusCode to 0 and highlights the row. On up, it copies the
 * tagged entry's number, title and singer into SunkokActivity's static pending fields. It then
 * calls showSongControlDialog in listMode 0 and showReservationControlDialog in any other mode.
 * Every other action restores the grey background.
 */
package com.norrodor.selaremot;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class SongListTouchListener implements View.OnTouchListener {
    final SongListAdapter adapter;

    SongListTouchListener(SongListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SunkokActivity.statusCode = 0;
            v.setBackgroundColor(Color.rgb(255, 255, 220));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            SunkokActivity.pendingNumber = ((SongEntry) this.adapter.songs.get(((Integer) v.getTag()).intValue())).getNumber();
            SunkokActivity.pendingTitle = ((SongEntry) this.adapter.songs.get(((Integer) v.getTag()).intValue())).getTitle();
            SunkokActivity.pendingSinger = ((SongEntry) this.adapter.songs.get(((Integer) v.getTag()).intValue())).getSinger();
            if (this.adapter.activity.listMode == 0) {
                this.adapter.activity.showSongControlDialog();
            } else {
                this.adapter.activity.showReservationControlDialog();
            }
            v.setBackgroundColor(Color.rgb(223, 223, 223));
        } else {
            v.setBackgroundColor(Color.rgb(223, 223, 223));
        }
        // Returning false lets the row's click listener still receive the tap.
        return false;
    }
}
