/*
 * Button listener that starts device discovery through SearchDeviceActivity.startDiscovery when
 * clicked.
 */
package com.norrodor.selaremot;

import android.view.View;

class SearchButtonClickListener
  implements View.OnClickListener
{
  SearchButtonClickListener(SearchDeviceActivity activity)
  {
    this.activity = activity;
  }

  final SearchDeviceActivity activity;

  @Override
  public void onClick(View view)
  {
    this.activity.startDiscovery();
  }
}
