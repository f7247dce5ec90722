/*
 * Click handler that calls sendEejoCommand(7), six above Eejo1UpListener's code, and ignores the
 * view.
 */
package com.norrodor.selaremot;

import android.view.View;

class Eejo2UpListener implements View.OnClickListener {
    final SongSearchActivity activity;

    Eejo2UpListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(7);
    }
}
