/*
 * Downloads the database file over HTTP on a background thread and writes it into the app's data
 * directory. It then writes the activity's versionBytes to a version text file and sets the
 * activity's updateState to 10. Any exception along the way is only logged, and updateState is
 * left unchanged. In both cases the thread ends by sending empty message 0 to the activity's
 * messageHandler, so that handler must exist before start is called.
 */
package com.norrodor.selaremot;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

class DbDownloadThread extends Thread {
    final SunkokActivity activity;

    DbDownloadThread(SunkokActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Creates the package data directory if it is absent, so the output streams below can open
        // their files in it.
        File file = new File("/data/data/com.norrodor.selaremot/");
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            HttpURLConnection urlConn = (HttpURLConnection) new URL("http://www.songdb.example/pds/choice/sellasqldb.db").openConnection();
            if (urlConn != null) {
                urlConn.connect();
                InputStream in = urlConn.getInputStream();
                BufferedInputStream bufin = new BufferedInputStream(in);
                FileOutputStream fout = new FileOutputStream("/data/data/com.norrodor.selaremot/sellasqldb.db");
                // Splits the reported content length into whole 10,000,000-byte chunks and a
                // remainder. For example, 25,000,000 bytes gives loopCnt 2 and remains 5,000,000.
                int loopCnt = urlConn.getContentLength() / 10000000;
                int remains = urlConn.getContentLength() % 10000000;
                // copy the body in large chunks, then the rest up to end of stream; a length of -1
                // (none sent) leaves no chunks and copies all of it as the rest
                for (int i = 0; i < loopCnt; i++) {
                    // Bytes are appended one at a time to a growable buffer that starts with a
                    // capacity of 50. The buffer is written to the file in one call when the chunk
                    // ends.
                    ByteArrayBuffer byteData = new ByteArrayBuffer(50);
                    int x = 0;
                    do {
                        int b = bufin.read();
                        if (b == -1) {
                            break;
                        }
                        byteData.append((byte) b);
                    } while (++x <= 10000000);
                    fout.write(byteData.toByteArray());
                }
                // When the length is an exact multiple of the chunk size, remains is 0 and this
                // tail read is skipped.
                if (remains != 0) {
                    ByteArrayBuffer byteData = new ByteArrayBuffer(50);
                    while (true) {
                        int b = bufin.read();
                        if (b == -1) {
                            break;
                        }
                        byteData.append((byte) b);
                    }
                    fout.write(byteData.toByteArray());
                }
                fout.close();
                Log.d("Web DB 데이터 쓰기", " OK !!");
                // The version file is written only after the database file has been closed. A
                // failure earlier in the download therefore leaves the previous version file in
                // place.
                FileOutputStream dataOut = new FileOutputStream("/data/data/com.norrodor.selaremot/sellasqlver.txt");
                dataOut.write(this.activity.versionBytes);
                dataOut.close();
                // only a finished download is reported as done
                this.activity.updateState = 10;
                Log.d("VERSION", new String(this.activity.versionBytes, "UTF-8"));
            }
            urlConn.disconnect();
        } catch (Exception e) {
            Log.d("Web DB 데이터 쓰기", " FAIL !!");
        }
        // Reached after both the success path and a caught exception, so the handler hears back
        // whatever the outcome.
        this.activity.messageHandler.sendEmptyMessage(0);
    }
}
