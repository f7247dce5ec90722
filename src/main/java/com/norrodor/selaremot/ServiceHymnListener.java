/*
 * Click handler that calls sendSongControl(13) on its activity for every click and ignores the
 * clicked view.
 */
package com.norrodor.selaremot;

import android.view.View;

class ServiceHymnListener implements View.OnClickListener {
    final SongSearchActivity activity;

    ServiceHymnListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendSongControl(13);
    }
}
