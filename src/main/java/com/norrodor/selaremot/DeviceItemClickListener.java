package com.norrodor.selaremot;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

class DeviceItemClickListener
  implements AdapterView.OnItemClickListener
{
  DeviceItemClickListener(SearchDeviceActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The position goes into pairedIndex for DeviceRemoveClickListener. In delete mode
   * (deleteMode 1) a tap asks to remove the device. Otherwise it opens SongSearchActivity with
   * that paired device and closes this screen.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.activity.pairedIndex = position;
    if (this.activity.deleteMode == 1)
    {
      this.activity.showDeleteDialog();
      return;
    }
    Intent intent = new Intent();
    intent.putExtra(BluetoothDevice.EXTRA_DEVICE, (Parcelable)this.activity.pairedDevices.get(position));
    intent.setClass(this.activity, SongSearchActivity.class);
    this.activity.startActivity(intent);
    this.activity.finish();
  }

  final SearchDeviceActivity activity;
}
