/*
 * Runnable that starts Bluetooth discovery and then blocks its own thread, checking the activity's
 * scanning flag every 100 ms. It returns once the finish receiver or the dialog dismissal sets
 * that flag.
 */
package com.norrodor.selaremot;

import android.util.Log;

class DiscoveryStarter
  implements Runnable
{
  DiscoveryStarter(SearchDeviceActivity activity)
  {
    this.activity = activity;
  }

  final SearchDeviceActivity activity;

  @Override
  public void run()
  {
    SunkokActivity.bluetoothAdapter.startDiscovery();
    Log.d("EF-BTBee", ">>Starting Discovery");
    // wait until discovery is reported as finished
    do
    {
        // scanning must be false on entry; otherwise the wait ends on the first pass.
        if (this.activity.scanning)
        {
          Log.d("EF-BTBee", ">>Finished");
          return;
        }
        try
        {
          Thread.sleep(100L);
        }
        catch (InterruptedException e)
        {
        }
    } 
    while (true);
  }
}
