/*
 * View click listener that closes its AlertDialog first and then asks SongSearchActivity to send
 * song control code 2.
 */
package com.norrodor.selaremot;

import android.app.AlertDialog;
import android.view.View;

class DialogOkClickListener
  implements View.OnClickListener
{
  DialogOkClickListener(SongSearchActivity activity, AlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  private final AlertDialog dialog;
  final SongSearchActivity activity;

  public void onClick(View view)
  {
    this.dialog.dismiss();
    this.activity.sendSongControl(2);
  }
}
