/*
 * Dialog button listener whose onClick is empty, so pressing the button runs no code of its own.
 */
package com.norrodor.selaremot;

import android.content.DialogInterface;

class EmptyDialogClickListener
  implements DialogInterface.OnClickListener
{
  EmptyDialogClickListener(SongSearchActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
  }

  final SongSearchActivity activity;
}
