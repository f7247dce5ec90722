/*
 * Holds the number, title and singer text views that SongListAdapter looks up and fills for one
 * row.
 */
package com.norrodor.selaremot;

import android.widget.TextView;

class SongRowViews {
    TextView numberView;
    TextView singerView;
    TextView titleView;
    final SongSearchActivity activity;

    SongRowViews(SongSearchActivity activity) {
        this.activity = activity;
    }
}
