/*
 * Runnable that reattaches the paired and newly found device adapters to their two list views in
 * SearchDeviceActivity when it runs.
 */
package com.norrodor.selaremot;

class AdapterUpdater
  implements Runnable
{
  AdapterUpdater(SearchDeviceActivity activity)
  {
    this.activity = activity;
  }

  final SearchDeviceActivity activity;

  @Override
  public void run()
  {
    this.activity.pairedList.setAdapter(this.activity.pairedAdapter);
    this.activity.newList.setAdapter(this.activity.newAdapter);
  }
}
