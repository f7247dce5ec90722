/*
 * Receiver for the end of discovery. It unregisters the activity's found-device receiver and
 * itself, then sets scanning, the flag that DiscoveryStarter polls to stop waiting.
 */
package com.norrodor.selaremot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class DiscoveryFinishReceiver extends BroadcastReceiver
{
  DiscoveryFinishReceiver(SearchDeviceActivity activity)
  {
    this.activity = activity;
  }

  final SearchDeviceActivity activity;

  @Override
  public void onReceive(Context context, Intent intent)
  {
    Log.d("EF-BTBee", ">>unregisterReceiver");
    this.activity.unregisterReceiver(this.activity.foundReceiver);
    this.activity.unregisterReceiver(this);
    this.activity.scanning = true;
  }
}
