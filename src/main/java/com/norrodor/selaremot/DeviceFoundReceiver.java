/*
 * Broadcast receiver for found Bluetooth devices. It adds each device to newDevices unless its
 * address matches one of the first pairedCount entries of pairedAddresses, then refreshes the
 * lists.
 */
package com.norrodor.selaremot;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DeviceFoundReceiver extends BroadcastReceiver
{
  DeviceFoundReceiver(SearchDeviceActivity activity)
  {
    this.activity = activity;
  }

  final SearchDeviceActivity activity;

  @Override
  public void onReceive(Context context, Intent intent)
  {
    BluetoothDevice device = (BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
    if (this.activity.pairedCount > 0)
    {
      // add only devices that are not already paired
      int i = 0;
      do
      {
          // The scan ends when i passes the paired entries (no match) or on a case-insensitive
          // address match. Only the no-match case adds the device, and both cases refresh.
          if ((i >= this.activity.pairedCount) || (this.activity.pairedAddresses[i].equalsIgnoreCase(device.getAddress())))
          {
            if (i == this.activity.pairedCount)
              this.activity.newDevices.add(device);
            this.activity.refreshLists();
            return;
          }
          i += 1;
      } while (true);
    }
    // Reached when pairedCount is 0 or less, so no address is compared and the device is always
    // added.
    this.activity.newDevices.add(device);
    this.activity.refreshLists();
  }
}
