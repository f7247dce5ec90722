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
   * A response beginning "RETTIME" puts characters 7 to 29 into timeText, then sends keys 1 to 4,
   * 20 ms apart.
   */
  @Override
  public void handleMessage(Message message)
  {
    // response must not be null.
    if ((!this.activity.response.equals("")) && (this.activity.response.substring(0, 7).equals("RETTIME")))
    {
      this.activity.timeText = this.activity.response.substring(7, 30);
      try
      {
        Thread.sleep(20L);
      }
      catch (InterruptedException e)
      {
      }
      this.activity.sendKey(1);
      try
      {
        Thread.sleep(20L);
      }
      catch (InterruptedException e)
      {
      }
      this.activity.sendKey(2);
      try
      {
        Thread.sleep(20L);
      }
      catch (InterruptedException e)
      {
      }
      this.activity.sendKey(3);
      try
      {
        Thread.sleep(20L);
      }
      catch (InterruptedException e)
      {
      }
      this.activity.sendKey(4);
      // Clearing the response stops the next poll from handling the same response again.
      this.activity.response = "";
    }
    // poll again in 1.5 s
    this.activity.timeHandler.sendEmptyMessageDelayed(0, 1500L);
  }
}
