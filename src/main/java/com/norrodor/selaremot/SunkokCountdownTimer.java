/*
 * Countdown that increments SunkokActivity.statusCode on every tick and starts the activity's
 * timeoutTimer when it runs out. statusCode therefore counts ticks since a row touch last reset it
 * to 0.
 */
package com.norrodor.selaremot;

import android.os.CountDownTimer;

class SunkokCountdownTimer extends CountDownTimer {
    final SunkokActivity activity;

    SunkokCountdownTimer(SunkokActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    public void onFinish() {
        this.activity.timeoutTimer.start();
    }

    public void onTick(long millisUntilFinished) {
        SunkokActivity.statusCode++;
    }
}
