/*
 * Click handler that calls sendEejoCommand(9), six above Octave1UpListener's code, and ignores the
 * clicked view.
 */
package com.norrodor.selaremot;

import android.view.View;

class Octave2UpListener implements View.OnClickListener {
    final SongSearchActivity activity;

    Octave2UpListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(9);
    }
}
