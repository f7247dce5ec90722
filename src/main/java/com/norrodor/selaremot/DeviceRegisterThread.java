package com.norrodor.selaremot;

import android.bluetooth.BluetoothDevice;

class DeviceRegisterThread extends Thread
{
  DeviceRegisterThread(SearchDeviceActivity activity)
  {
    this.activity = activity;
  }

  final SearchDeviceActivity activity;

  /**
   * Bonds the new device at index newIndex off the UI thread, then closes the progress dialog
   * that the click listener opened.
   */
  public void run()
  {
    BluetoothDevice device = (BluetoothDevice)this.activity.newDevices.get(this.activity.newIndex);
    this.activity.createBond(device);
    this.activity.confirmBond(device, this.activity.newIndex);
    this.activity.progressDialog.dismiss();
  }
}
