package com.norrodor.selaremot;

import android.view.View;

class ListButtonClickListener
  implements View.OnClickListener
{
  ListButtonClickListener(SongSearchActivity activity)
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
