/*
 * When the discovery dialog is dismissed, this cancels discovery on the shared adapter, retrying
 * while it still reports discovering. It then sets scanning, which ends DiscoveryStarter's wait
 * loop.
 */
package com.norrodor.selaremot;

import android.content.DialogInterface;

class DiscoveryDismissListener
  implements DialogInterface.OnDismissListener
{
  DiscoveryDismissListener(SearchDeviceActivity activity)
  {
    this.activity = activity;
  }

  public void onDismiss(DialogInterface dialog)
  {
    while (SunkokActivity.bluetoothAdapter.isDiscovering())
      SunkokActivity.bluetoothAdapter.cancelDiscovery();
    this.activity.scanning = true;
  }

  final SearchDeviceActivity activity;
}
