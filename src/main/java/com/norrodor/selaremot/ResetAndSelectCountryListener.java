/*
 * Click handler that resets the activity's list through resetListView and then opens the country
 * selection dialog, so a new choice starts from a reset list.
 */
package com.norrodor.selaremot;

import android.view.View;

class ResetAndSelectCountryListener implements View.OnClickListener {

    final SongSearchActivity activity;

    ResetAndSelectCountryListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * resetListView always runs before showCountrySelectDialog, both on the click thread.
     */
    public void onClick(View v) {
        activity.resetListView();
        activity.showCountrySelectDialog();
    }
}
