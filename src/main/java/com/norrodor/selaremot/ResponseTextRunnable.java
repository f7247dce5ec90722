package com.norrodor.selaremot;

import java.io.UnsupportedEncodingException;

class ResponseTextRunnable
  implements Runnable
{
  ResponseTextRunnable(SongSearchActivity activity, byte[] data)
  {
    this.activity = activity;
    this.data = data;
  }

  private final byte[] data;
  final SongSearchActivity activity;

  /**
   * Copies exactly the first 32 bytes into pendingInput; data must hold at least 32 bytes.
   */
  public void run()
  {    try {
      byte[] bytes = new byte[32];
      for (int i = 0; i < 32; i++)
        bytes[i] = this.data[i];

      this.activity.pendingInput = new String(bytes, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
  }
}
