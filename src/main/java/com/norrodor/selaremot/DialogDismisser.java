/*
 * Runnable that dismisses a given ProgressDialog and swallows any exception the dismissal throws.
 * The owning DialogTaskThread is only stored.
 */
package com.norrodor.selaremot;

import android.app.ProgressDialog;

class DialogDismisser
  implements Runnable
{
  DialogDismisser(DialogTaskThread owner, ProgressDialog dialog)
  {
    this.owner = owner;
    this.dialog = dialog;
  }

  private final ProgressDialog dialog;
  final DialogTaskThread owner;

  @Override
  public void run()
  {
      try
      {
        this.dialog.dismiss();
      }
      catch (Exception e)
      {
      }
  }
}
