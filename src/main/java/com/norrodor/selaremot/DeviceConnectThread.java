/*
 * Thread that passes one Bluetooth device to SongSearchActivity.connectSocket, so connecting runs
 * on its own thread once start() is called.
 */
package com.norrodor.selaremot;

import android.bluetooth.BluetoothDevice;

class DeviceConnectThread extends Thread
{
  private final BluetoothDevice device;

  DeviceConnectThread(SongSearchActivity activity, BluetoothDevice device)
  {
    this.activity = activity;
    this.device = device;
  }

  final SongSearchActivity activity;

  public void run()
  {
    this.activity.connectSocket(this.device);
  }
}
