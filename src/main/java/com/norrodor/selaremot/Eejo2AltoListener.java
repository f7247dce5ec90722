/*
 * Click handler that calls sendEejoCommand(11), six above Eejo1AltoListener's code, and ignores
 * the clicked view.
 */
package com.norrodor.selaremot;

import android.view.View;

class Eejo2AltoListener implements View.OnClickListener {
    final SongSearchActivity activity;

    Eejo2AltoListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(11);
    }
}
