/*
 * Runs one paging query on TB_Song for the current channel and appends up to 150 SongEntry rows to
 * resultItems. It then stores in nextSongNumber where the next page starts. For channel 9, stored
 * numbers are turned into shown numbers by subtracting range offsets, and the last shown number is
 * mapped back to its stored form for the next query. A non-empty page notifies listAdapter and
 * clears requestPending; an empty page sets searchComplete instead.
 */
package com.norrodor.selaremot;

import android.util.Log;

/**
 * Loads the next page of songs for channelCode. A page holds at most 150 rows, those with Number
 * between nextSongNumber and nextSongNumber+155, both excluded, ordered by Number.
 */
class SongListLoader
  implements Runnable
{
  SongListLoader(SongSearchActivity activity)
  {
    this.activity = activity;
  }

  final SongSearchActivity activity;

  public void run()
  {
    String[] columns = { "Number", "Title", "Singer" };
    // After the loop, row[0] holds the shown number of the last row read, which seeds the next
    // page.
    String[] row = new String[4];
    String countryClause = "Country=" + Integer.toString(SunkokActivity.channelCode) + " AND ";
    // nextSongNumber must parse as an int, or parseInt throws before any query runs.
    String upperNumber = Integer.toString(155 + Integer.parseInt(this.activity.nextSongNumber));
    // For example, nextSongNumber "1000" gives Number>'1000' AND Number<'1155'.
    String rangeClause = "(Number>'" + this.activity.nextSongNumber + "' AND Number<'" + upperNumber + "')";
    // The cursor is stored on the activity rather than kept local, and it is not closed here.
    this.activity.cursor = this.activity.songDatabase.query("TB_Song", columns, countryClause + rangeClause, null, null, null, "Number");
    
    if (this.activity.cursor.getCount() != 0)
    {
      int numberIndex = this.activity.cursor.getColumnIndex("Number");
      int titleIndex = this.activity.cursor.getColumnIndex("Title");
      int singerIndex = this.activity.cursor.getColumnIndex("Singer");
      int count = 0;
      while (this.activity.cursor.moveToNext())
      {
          // channel 9 numbers are stored with range-dependent offsets
          if (SunkokActivity.channelCode == 9)
          {
            int stored = this.activity.cursor.getInt(numberIndex);
            // For example, with channelType 0, stored 168500 shows as 8500 and 75000 as 5000.
            // Other types also map 79001 to 79999 down by 79000 (79123 shows as 123), and their
            // 70000 band starts at 71001. Numbers outside every band are shown unchanged.
            if (SunkokActivity.channelType == 0)
            {
              if ((stored > 168000) && (stored < 169000))
                row[0] = Integer.toString(stored - 160000);
              else if ((stored > 70000) && (stored < 78000))
                row[0] = Integer.toString(stored - 70000);
              else if ((stored > 78900) && (stored < 79000))
                row[0] = Integer.toString(stored - 70000);
              else
                row[0] = Integer.toString(this.activity.cursor.getInt(numberIndex));
            }
            else if ((stored > 168000) && (stored < 169000))
              row[0] = Integer.toString(stored - 160000);
            else if ((stored > 71000) && (stored < 78000))
              row[0] = Integer.toString(stored - 70000);
            else if ((stored > 79000) && (stored < 80000))
              row[0] = Integer.toString(stored - 79000);
            else if ((stored > 78900) && (stored < 79000))
              row[0] = Integer.toString(stored - 70000);
            else
              row[0] = Integer.toString(this.activity.cursor.getInt(numberIndex));
          }
          else
          {
            row[0] = Integer.toString(this.activity.cursor.getInt(numberIndex));
          }

          row[1] = this.activity.cursor.getString(titleIndex);
          row[2] = this.activity.cursor.getString(singerIndex);

          this.activity.resultItems.add(new SongEntry(row[0], row[1], row[2]));
          // The pre-increment makes count 150 on the 150th added row, which breaks the loop; that
          // caps a page at 150 rows.
          if (++count > 149)
            break;
      }

      // convert the last shown number back to its stored form for the next page
      if (SunkokActivity.channelCode == 9)
      {
        // Reverses the mapping, keyed by the shown number. 8901 to 8999 are tested first, so 8950
        // returns to 78950. 8500 becomes 168500 and 5000 becomes 75000. For a non-zero
        // channelType, 123 becomes 79123.
        int last = Integer.parseInt(row[0]);
        if (SunkokActivity.channelType == 0)
        {
          if ((last > 8900) && (last < 9000))
            this.activity.nextSongNumber = Integer.toString(last + 70000);
          else if ((last > 8000) && (last < 9000))
            this.activity.nextSongNumber = Integer.toString(last + 160000);
          else if ((last >= 1) && (last < 8000))
            this.activity.nextSongNumber = Integer.toString(last + 70000);
          else
            this.activity.nextSongNumber = row[0];
        }
        else if ((last > 8900) && (last < 9000))
          this.activity.nextSongNumber = Integer.toString(last + 70000);
        else if ((last > 8000) && (last < 9000))
          this.activity.nextSongNumber = Integer.toString(last + 160000);
        else if ((last >= 1) && (last < 1000))
          this.activity.nextSongNumber = Integer.toString(last + 79000);
        else if ((last >= 1000) && (last < 8000))
          this.activity.nextSongNumber = Integer.toString(last + 70000);
        else
          this.activity.nextSongNumber = row[0];
      }
      else
      {
        this.activity.nextSongNumber = row[0];
      }

      Log.v("Next NUMBER2=", "songno=" + this.activity.nextSongNumber);
      this.activity.listAdapter.notifyDataSetChanged();
      // requestPending is cleared only here, after a page that returned rows.
      this.activity.requestPending = false;
      return;
    }
    // On an empty result requestPending is left as it was and nextSongNumber is unchanged.
    this.activity.searchComplete = true;
  }
}
