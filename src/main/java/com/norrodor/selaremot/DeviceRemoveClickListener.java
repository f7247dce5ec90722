package com.norrodor.selaremot;

import android.content.DialogInterface;

class DeviceRemoveClickListener
  implements DialogInterface.OnClickListener
{
  DeviceRemoveClickListener(SearchDeviceActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Removes the entry at pairedIndex, the row the user tapped, from the bond, the device list and
   * the address array.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.activity.removeBondAt(this.activity.pairedIndex);
    this.activity.pairedDevices.remove(this.activity.pairedIndex);
    // shift the remaining addresses down over the removed entry
    int index = this.activity.pairedIndex;
    while (index < this.activity.pairedCount)
    {
      this.activity.pairedAddresses[index] = this.activity.pairedAddresses[(index + 1)];
      index += 1;
    }
    // The count shrinks only after the addresses above the removed entry have moved down.
    this.activity.pairedCount -= 1;
    this.activity.refreshLists();
  }

  final SearchDeviceActivity activity;
}
