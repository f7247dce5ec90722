/*
 * Click handler that calls sendEejoCommand(2) on its activity for every click and never reads the
 * clicked view.
 */
package com.norrodor.selaremot;

import android.view.View;

class Eejo1TenorListener implements View.OnClickListener {
    final SongSearchActivity activity;

    Eejo1TenorListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEejoCommand(2);
    }
}
