/*
 * Click handler that calls sendEejoCommand(1) on its activity for every click and ignores the
 * view.
 */
package com.norrodor.selaremot;

import android.view.View;

class Eejo1UpListener implements View.OnClickListener {
    final SongSearchActivity activity;

    Eejo1UpListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(1);
    }
}
