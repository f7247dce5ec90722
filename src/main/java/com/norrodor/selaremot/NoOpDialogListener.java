/*
 * Dialog button handler that does nothing itself; the AlertDialog closes on its own after a button
 * click.
 */
package com.norrodor.selaremot;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final SongSearchActivity activity;

    NoOpDialogListener(SongSearchActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {}
}
