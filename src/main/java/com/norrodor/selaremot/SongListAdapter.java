/*
 * Adapter that shows SongEntry rows in one of three layouts chosen by the activity's listMode, and
 * turns a tapped row into the song code to send. getView fills the number, title and singer text
 * views and tags each row with its position. onClick reads that tag back to set currentSongId and
 * selectedIndex on the activity. Each row also gets a SongListTouchListener, which reads the same
 * tag.
 */
package com.norrodor.selaremot;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SongListAdapter extends ArrayAdapter implements View.OnClickListener {
    private LayoutInflater inflater;
    /**
     * This is the same list handed to the superclass, and SongListTouchListener reads it directly.
     * Every item is cast to SongEntry.
     */
    ArrayList songs;
    private int layoutResId;
    private Context context;
    final SongSearchActivity activity;

    public SongListAdapter(SongSearchActivity activity, Context context, int textViewResourceId, ArrayList songs) {
        super(context, textViewResourceId, songs);
        this.activity = activity;
        this.context = context;
        this.layoutResId = textViewResourceId;
        this.songs = songs;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Finds the position by an equals match and returns -1 when the entry is absent. getPosition
     * delegates here.
     */
    public int findPosition(SongEntry entry) {
        return songs.indexOf(entry);
    }

    public SongEntry getEntry(int pos) {
        return (SongEntry) this.songs.get(pos);
    }

    @Override
    public int getCount() {
        return this.songs.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public int getPosition(Object item) {
        return findPosition((SongEntry) item);
    }

    public View getView(int pos, View inView, ViewGroup parent) {
        // Reuses the recycled row view when one is passed, and inflates the constructor's layout
        // only when none is given.
        View v = inView;
        if (v == null) {
            v = this.inflater.inflate(this.layoutResId, null);
        }
        SongEntry entry = getEntry(pos);
        if (entry != null) {
            // Picks the text view ids by listMode: 0 uses the txt_ ids, 1 the REtxt_ ids and 2 the
            // LOtxt_ ids.
            SongRowViews views = new SongRowViews(activity);
            if (activity.listMode == 0) {
                views.numberView = (TextView) v.findViewById(R.id.txt_number);
                views.titleView = (TextView) v.findViewById(R.id.txt_title);
                views.singerView = (TextView) v.findViewById(R.id.txt_singer);
            } else if (activity.listMode == 1) {
                views.numberView = (TextView) v.findViewById(R.id.REtxt_number);
                views.titleView = (TextView) v.findViewById(R.id.REtxt_title);
                views.singerView = (TextView) v.findViewById(R.id.REtxt_singer);
            } else if (activity.listMode == 2) {
                views.numberView = (TextView) v.findViewById(R.id.LOtxt_number);
                views.titleView = (TextView) v.findViewById(R.id.LOtxt_title);
                views.singerView = (TextView) v.findViewById(R.id.LOtxt_singer);
            }
            views.numberView.setText(((SongEntry) this.songs.get(pos)).getNumber());
            views.titleView.setText(((SongEntry) this.songs.get(pos)).getTitle());
            views.singerView.setText(((SongEntry) this.songs.get(pos)).getSinger());
        }
        // The tag is reset on every bind, because recycled views move between positions and both
        // onClick and SongListTouchListener read it.
        v.setTag(Integer.valueOf(pos));
        v.setOnClickListener(this);
        v.setOnTouchListener(new SongListTouchListener(this));
        return v;
    }

    @Override
    public void onClick(View view) {
        int m = ((Integer) view.getTag()).intValue();
        // For channelCode 9 with a listMode above 0, the code comes from the activity's
        // songNumbers at that position, with no trailing newline. In mode 0 the number is mapped
        // by range. All other channels send the entry's number unchanged with a newline appended.
        if (SunkokActivity.channelCode == 9) {
            int _search_num;
            if (activity.listMode > 0) {
                activity.currentSongId = Integer.toString(activity.songNumbers[m]);
            } else {
                // A number string that is not numeric makes parseInt throw NumberFormatException.
                _search_num = Integer.parseInt(((SongEntry) this.songs.get(m)).getNumber());
                // With channelType 0, 8901 to 8999 add 70000 (8950 gives 78950), 8001 to 8900 add
                // 160000 (8500 gives 168500), and 1 to 7999 add 70000 (500 gives 70500). Anything
                // else, such as 0, 8000 or 12345, is sent as written. Any other channelType uses
                // the same two ranges in the 8000s, but 1000 to 7999 add 70000 (1500 gives 71500)
                // and 1 to 999 add 79000 (500 gives 79500).
                if (SunkokActivity.channelType == 0) {
                    if (_search_num > 8900 && _search_num < 9000) {
                        activity.currentSongId = Integer.toString(_search_num + 70000) + "\n";
                    } else if (_search_num > 8000 && _search_num < 9000) {
                        activity.currentSongId = Integer.toString(_search_num + 160000) + "\n";
                    } else if (_search_num < 1 || _search_num >= 8000) {
                        activity.currentSongId = ((SongEntry) this.songs.get(m)).getNumber() + "\n";
                    } else {
                        activity.currentSongId = Integer.toString(_search_num + 70000) + "\n";
                    }
                } else if (_search_num > 8900 && _search_num < 9000) {
                    activity.currentSongId = Integer.toString(_search_num + 70000) + "\n";
                } else if (_search_num > 8000 && _search_num < 9000) {
                    activity.currentSongId = Integer.toString(_search_num + 160000) + "\n";
                } else if (_search_num < 1 || _search_num >= 1000) {
                    if (_search_num < 1000 || _search_num >= 8000) {
                        activity.currentSongId = ((SongEntry) this.songs.get(m)).getNumber() + "\n";
                    } else {
                        activity.currentSongId = Integer.toString(_search_num + 70000) + "\n";
                    }
                } else {
                    activity.currentSongId = Integer.toString(_search_num + 79000) + "\n";
                }
            }
        } else {
            activity.currentSongId = ((SongEntry) this.songs.get(m)).getNumber() + "\n";
        }
        Log.v("BluetoothSongNo=", "songno=" + activity.currentSongId);
        // selectedIndex is set on every channel, after currentSongId.
        activity.selectedIndex = m;
    }
}
