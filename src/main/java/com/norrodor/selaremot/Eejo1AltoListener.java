/*
 * Click handler that calls sendEejoCommand(5) on its activity for every click and never reads the
 * clicked view.
 */
package com.norrodor.selaremot;

import android.view.View;

class Eejo1AltoListener implements View.OnClickListener {
    final SongSearchActivity activity;

    Eejo1AltoListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(5);
    }
}
