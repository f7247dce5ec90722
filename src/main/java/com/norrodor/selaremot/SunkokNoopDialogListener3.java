package com.norrodor.selaremot;

import android.content.DialogInterface;

class SunkokNoopDialogListener3 implements DialogInterface.OnClickListener {
    final SunkokActivity activity;

    SunkokNoopDialogListener3(SunkokActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
