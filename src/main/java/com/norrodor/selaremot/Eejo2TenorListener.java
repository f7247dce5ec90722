/*
 * Click handler that calls sendEejoCommand(8), six above Eejo1TenorListener's code, and ignores
 * the clicked view.
 */
package com.norrodor.selaremot;

import android.view.View;

class Eejo2TenorListener implements View.OnClickListener {
    final SongSearchActivity activity;

    Eejo2TenorListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(8);
    }
}
