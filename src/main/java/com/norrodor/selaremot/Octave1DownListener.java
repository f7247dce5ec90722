/*
 * Click handler that calls sendEejoCommand(6) on its activity for every click and ignores the
 * clicked view.
 */
package com.norrodor.selaremot;

import android.view.View;

class Octave1DownListener implements View.OnClickListener {
    final SongSearchActivity activity;

    Octave1DownListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(6);
    }
}
