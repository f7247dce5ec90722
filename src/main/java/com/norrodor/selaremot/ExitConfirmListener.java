/*
 * When the user confirms exit, clears the application's stored Bluetooth device, cancels the
 * activity's timeout timer and finishes the activity.
 */
package com.norrodor.selaremot;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    final SunkokActivity activity;

    ExitConfirmListener(SunkokActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((SocketApplication) this.activity.getApplicationContext()).setBluetoothDevice(null);
        // This matters because SunkokCountdownTimer starts timeoutTimer again each time it
        // finishes.
        this.activity.timeoutTimer.cancel();
        this.activity.finish();
    }
}
