/*
 * Key handler for the search field: Enter or D-pad center saves the field's text and, if it is
 * non-empty, switches the current list button to its off image and passes the text to runSearch.
 */
package com.norrodor.selaremot;

import android.view.KeyEvent;
import android.view.View;

class EnterKeySearchListener implements View.OnKeyListener {

    final SongSearchActivity activity;

    EnterKeySearchListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down is handled, so one press searches once; the matching key-up falls through
        // and returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    activity.lastSearchText = activity.searchEdit.getText().toString();
                    // Empty text still consumes the key but runs no search; the text is stored in
                    // lastSearchText either way.
                    if(!activity.lastSearchText.equals("")) {
                        // listMode 1 and 2 choose which list button image is reset; any other mode
                        // leaves both buttons unchanged.
                        if (activity.listMode == 1)
                            activity.reservationListButton.setBackgroundResource(R.raw.rlist2_off);
                        else if (activity.listMode == 2)
                            activity.loveListButton.setBackgroundResource(R.raw.love_off);
                        activity.runSearch(activity.lastSearchText);
                    }
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
}
