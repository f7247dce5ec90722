/*
 * Click handler that calls sendEejoCommand(4) on its activity for every click and never reads the
 * clicked view.
 */
package com.norrodor.selaremot;

import android.view.View;

class Eejo1DownListener implements View.OnClickListener {
    final SongSearchActivity activity;

    Eejo1DownListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(4);
    }
}
