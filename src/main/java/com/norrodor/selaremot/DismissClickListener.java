/*
 * Dialog button listener that only dismisses the dialog. The stored SearchDeviceActivity is not
 * used.
 */
package com.norrodor.selaremot;

import android.content.DialogInterface;

class DismissClickListener
  implements DialogInterface.OnClickListener
{
  DismissClickListener(SearchDeviceActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }

  final SearchDeviceActivity activity;
}
