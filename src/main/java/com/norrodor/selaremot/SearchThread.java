package com.norrodor.selaremot;

class SearchThread extends Thread {
    final SongSearchActivity activity;

    SearchThread(SongSearchActivity activity) {
        this.activity = activity;
    }

    public void run() {

        // The connection to the karaoke machine; it reads until the stream ends.
        activity.connectSocket(activity.bluetoothDevice);
    }
}
