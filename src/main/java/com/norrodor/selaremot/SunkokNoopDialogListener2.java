package com.norrodor.selaremot;

import android.content.DialogInterface;

class SunkokNoopDialogListener2 implements DialogInterface.OnClickListener {
    final SunkokActivity activity;

    SunkokNoopDialogListener2(SunkokActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
