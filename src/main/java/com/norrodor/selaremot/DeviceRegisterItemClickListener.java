package com.norrodor.selaremot;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

class DeviceRegisterItemClickListener
  implements AdapterView.OnItemClickListener
{
  DeviceRegisterItemClickListener(SearchDeviceActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The tapped position goes into newIndex, which DeviceRegisterThread reads as its index into
   * newDevices. The thread dismisses this progress dialog.
   */
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.activity.newIndex = position;
    this.activity.progressDialog = ProgressDialog.show(this.activity, "", "등록중입니다.");
    this.activity.pairingThread = new DeviceRegisterThread(this.activity);
    this.activity.pairingThread.start();
  }

  final SearchDeviceActivity activity;
}
