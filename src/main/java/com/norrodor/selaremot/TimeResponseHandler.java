/*
 * Handler that checks pendingInput about every 1.5 s, rescheduling itself through refreshHandler.
 * When a time response is there, it copies the time text into timeSetting, sends the four time
 * commands in order, and clears pendingInput so the same response is not handled twice.
 */
package com.norrodor.selaremot;

import android.os.Handler;
import android.os.Message;

class TimeResponseHandler extends Handler
{
  TimeResponseHandler(SongSearchActivity activity)
  {
    this.activity = activity;
  }

  final SongSearchActivity activity;

  /**
   * A response beginning "RETTIME" puts characters 7 to 29 into timeSetting, then sends time
   * commands 1 to 4, 20 ms apart.
   */
  @Override
  public void handleMessage(Message message)
  {
    // pendingInput must not be null.
    if ((!this.activity.pendingInput.equals("")) && (this.activity.pendingInput.substring(0, 7).equals("RETTIME")))
    {
      // substring(7, 30) needs pendingInput to hold at least 30 characters, and the earlier check
      // needs at least 7; a shorter non-empty value throws.
      this.activity.timeSetting = this.activity.pendingInput.substring(7, 30);
      try
      {
        // These sleeps run on the thread this handler belongs to, so the whole burst blocks that
        // thread for about 80 ms.
        Thread.sleep(20L);
      }
      catch (InterruptedException e)
      {
      }
      this.activity.sendTimeCommand(1);
      try
      {
        Thread.sleep(20L);
      }
      catch (InterruptedException e)
      {
      }
      this.activity.sendTimeCommand(2);
      try
      {
        Thread.sleep(20L);
      }
      catch (InterruptedException e)
      {
      }
      this.activity.sendTimeCommand(3);
      try
      {
        Thread.sleep(20L);
      }
      catch (InterruptedException e)
      {
      }
      this.activity.sendTimeCommand(4);
      this.activity.pendingInput = "";
    }
    // poll again in 1.5 s
    this.activity.refreshHandler.sendEmptyMessageDelayed(0, 1500L);
  }
}
