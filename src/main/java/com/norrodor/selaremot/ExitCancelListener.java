/*
 * Dialog button handler with an empty body: a click runs no app code, and the held SunkokActivity
 * is never used.
 */
package com.norrodor.selaremot;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
    final SunkokActivity activity;

    ExitCancelListener(SunkokActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
