/*
 * Click handler that opens the dialog built by the activity's showSearchKindDialog on every click,
 * whatever view was pressed.
 */
package com.norrodor.selaremot;

import android.view.View;

class OpenSearchKindListener implements View.OnClickListener {
    final SongSearchActivity activity;

    OpenSearchKindListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showSearchKindDialog();
    }
}
