/*
 * Handler that ticks every 20 ms and, while pollActive is 1, steps a state machine on pollStep.
 * Step 1 sends code 1, step 2 sends code 2 once per tick until pollRepeat is used up, and step 3
 * sends code 3 and turns polling off.
 */
package com.norrodor.selaremot;

import android.os.Handler;
import android.os.Message;

class PollHandler extends Handler
{
  PollHandler(SongSearchActivity activity)
  {
    this.activity = activity;
  }

  final SongSearchActivity activity;

  @Override
  public void handleMessage(Message message)
  {
    if (this.activity.pollActive == 1)
    {
      if (this.activity.pollStep == 1)
      {
        this.activity.sendMessageCode(1);
        this.activity.pollStep = 2;
      }
      else if (this.activity.pollStep == 2)
      {
        // For example, pollRepeat 3 gives code 1, then three code 2s, then one tick that only
        // moves to step 3, then code 3: six ticks, about 120 ms.
        if (this.activity.pollRepeat > 0)
        {
          this.activity.sendMessageCode(2);
          this.activity.pollRepeat -= 1;
        }
        else
        {
          this.activity.pollStep = 3;
        }
      }
      else
      {
        if (this.activity.pollStep == 3)
        {
          this.activity.sendMessageCode(3);
          this.activity.pollActive = 0;
          this.activity.pollStep = 0;
        }
      }
    }
    // Queued on every message, idle or not, so ticks keep running while pollActive is 0.
    this.activity.tickHandler.sendEmptyMessageDelayed(0, 20L);
  }
}
