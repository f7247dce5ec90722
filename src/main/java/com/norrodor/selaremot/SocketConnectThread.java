/*
 * Thread that runs the activity's connectSocket off the thread that starts it.
 */
package com.norrodor.selaremot;

class SocketConnectThread extends Thread {
    final SongSearchActivity activity;

    SocketConnectThread(SongSearchActivity activity) {
        this.activity = activity;
    }

    public void run() {

        // The connection to the karaoke machine; it reads until the stream ends.
        activity.connectSocket(activity.bluetoothDevice);
    }
}
