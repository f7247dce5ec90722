/*
 * Opens SongSearchActivity from the main activity when the view is clicked, using an explicit
 * intent with the activity as its context.
 */
package com.norrodor.selaremot;

import android.content.Intent;
import android.view.View;

class OpenSongSearchListener implements View.OnClickListener {
    final SunkokActivity activity;

    OpenSongSearchListener(SunkokActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, SongSearchActivity.class);
        activity.startActivity(intent);
    }
}
