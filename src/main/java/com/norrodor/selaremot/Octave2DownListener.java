/*
 * Click handler that calls sendEejoCommand(12), six above Octave1DownListener's code, and ignores
 * the clicked view.
 */
package com.norrodor.selaremot;

import android.view.View;

class Octave2DownListener implements View.OnClickListener {
    final SongSearchActivity activity;

    Octave2DownListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(12);
    }
}
