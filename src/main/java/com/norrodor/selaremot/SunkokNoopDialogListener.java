/*
 * Dialog click listener with an empty body, for buttons that need a listener but take no action.
 */
package com.norrodor.selaremot;

import android.content.DialogInterface;

class SunkokNoopDialogListener implements DialogInterface.OnClickListener {
    final SunkokActivity activity;

    SunkokNoopDialogListener(SunkokActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
