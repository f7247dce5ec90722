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
   * Switches selectedIndex between 0 and 1, which is delete mode, and updates the button image.
   * Any value other than 0 becomes 0.
   */
  @Override
  public void onClick(View view)
  {
    if (this.activity.selectedIndex == 0)
    {
      this.activity.selectedIndex = 1;
      this.activity.deleteButton.setBackgroundResource(R.raw.devicedel_on);
      return;
    }
    this.activity.selectedIndex = 0;
    this.activity.deleteButton.setBackgroundResource(R.raw.devicedel_off);
  }
}
