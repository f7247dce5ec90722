/*
 * Click handler that calls sendSongControl(10), the code after TempoDownListener's 9, and ignores
 * the clicked view.
 */
package com.norrodor.selaremot;

import android.view.View;

class OriginalTempoListener implements View.OnClickListener {
    final SongSearchActivity activity;

    OriginalTempoListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.sendSongControl(10);
    }
}
