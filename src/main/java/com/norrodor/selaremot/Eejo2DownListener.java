/*
 * Click handler that calls sendEejoCommand(10), six above Eejo1DownListener's code, and ignores
 * the clicked view.
 */
package com.norrodor.selaremot;

import android.view.View;

class Eejo2DownListener implements View.OnClickListener {
    final SongSearchActivity activity;

    Eejo2DownListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(10);
    }
}
