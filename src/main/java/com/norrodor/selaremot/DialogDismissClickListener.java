/*
 * View click listener that only dismisses the AlertDialog it was built with. The stored activity
 * is not used by the click.
 */
package com.norrodor.selaremot;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener
  implements View.OnClickListener
{
  DialogDismissClickListener(SongSearchActivity activity, AlertDialog dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  private final AlertDialog dialog;
  final SongSearchActivity activity;

  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
