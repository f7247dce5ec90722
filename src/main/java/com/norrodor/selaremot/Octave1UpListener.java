/*
 * Click handler that calls sendEejoCommand(3) on its activity for every click and ignores the
 * clicked view.
 */
package com.norrodor.selaremot;

import android.view.View;

class Octave1UpListener implements View.OnClickListener {
    final SongSearchActivity activity;

    Octave1UpListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(3);
    }
}
