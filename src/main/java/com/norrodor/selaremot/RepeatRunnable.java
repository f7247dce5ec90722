/*
 * Performs one step of a held press. It first schedules itself again after the owner's
 * repeatInterval, then fires the owner's click listener on touchedView.
 */
package com.norrodor.selaremot;

class RepeatRunnable implements Runnable {
    final RepeatTouchListener owner;

    RepeatRunnable(RepeatTouchListener owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.handler.postDelayed(this, this.owner.repeatInterval);
        this.owner.clickListener.onClick(this.owner.touchedView);
    }
}
