package com.norrodor.selaremot;

class SearchThread extends Thread {
    final SongSearchActivity activity;

    SearchThread(SongSearchActivity activity) {
        this.activity = activity;
    }

    public void run() {

        // searchQuery is read when the thread runs, not when it is created.
        activity.runSearch(activity.searchQuery);
    }
}
