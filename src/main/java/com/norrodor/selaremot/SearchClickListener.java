/*
 * Search button listener that reads the keyword. In sort modes 0, 1 and 2 it refuses an empty
 * keyword with a Korean prompt toast; otherwise it turns off the lit list button and runs the
 * search.
 */
package com.norrodor.selaremot;

import android.view.View;
import android.widget.Toast;

class SearchClickListener
  implements View.OnClickListener
{
  SearchClickListener(SongSearchActivity activity)
  {
    this.activity = activity;
  }

  final SongSearchActivity activity;

  @Override
  public void onClick(View view)
  {
    this.activity.lastKeyword = this.activity.searchEdit.getText().toString();
    // The empty check applies only to sortMode 0 to 2; with any other sortMode an empty keyword
    // goes to the else branch and is searched as it is.
    if ((this.activity.lastKeyword.equals("")) && ((SunkokActivity.sortMode == 0) || (SunkokActivity.sortMode == 1) || (SunkokActivity.sortMode == 2)))
    {
      if (SunkokActivity.sortMode == 0)
      {
        Toast.makeText(this.activity.getBaseContext(), "제목을 입력하시오", Toast.LENGTH_LONG).show();
        return;
      }
      if (SunkokActivity.sortMode == 1)
      {
        Toast.makeText(this.activity.getBaseContext(), "첫가사를 입력하시오", Toast.LENGTH_LONG).show();
        return;
      }
      if (SunkokActivity.sortMode == 2)
      {
        Toast.makeText(this.activity.getBaseContext(), "번호를 입력하시오", Toast.LENGTH_LONG).show();
        return;
      }
    }
    else
    {
      // listMode 1 or 2 marks which list button is lit, and that button is switched to its off
      // image before runSearch is called.
      if (this.activity.listMode == 1)
        this.activity.reservationListButton.setBackgroundResource(R.raw.rlist2_off);
      else if (this.activity.listMode == 2)
        this.activity.loveListButton.setBackgroundResource(R.raw.love_off);
      this.activity.runSearch(this.activity.lastKeyword);
    }
  }
}
