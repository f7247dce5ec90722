/*
 * Click handler that passes every click to the activity's showAdditionDialog. The activity field
 * is set once in the constructor and never changed.
 */
package com.norrodor.selaremot;

import android.view.View;

class OpenAdditionListener
  implements View.OnClickListener
{
  OpenAdditionListener(SongSearchActivity activity)
  {
    this.activity = activity;
  }

  final SongSearchActivity activity;

  /**
   * Opens the additional-functions dialog.
   */
  @Override
  public void onClick(View view)
  {
    this.activity.showAdditionDialog();
  }
}
