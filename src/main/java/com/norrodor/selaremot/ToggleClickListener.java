package com.norrodor.selaremot;

import android.view.View;

class ToggleClickListener
  implements View.OnClickListener
{
  ToggleClickListener(SearchDeviceActivity activity)
  {
    this.activity = activity;
  }

  final SearchDeviceActivity activity;

  /**
   * Switches deleteMode between 0 and 1 (delete mode on) and updates the button image.
   * Any value other than 0 becomes 0.
   */
  @Override
  public void onClick(View view)
  {
    if (this.activity.deleteMode == 0)
    {
      this.activity.deleteMode = 1;
      this.activity.deleteButton.setBackgroundResource(R.raw.devicedel_on);
      return;
    }
    this.activity.deleteMode = 0;
    this.activity.deleteButton.setBackgroundResource(R.raw.devicedel_off);
  }
}
