/*
 * Background thread that compares a version number read from a remote text file with the one in a
 * local copy. It sets updateState to 1 only when the remote number is larger and keeps the fetched
 * bytes in versionBytes. It then sends message 0 to uiHandler after success or a caught exception.
 */
package com.norrodor.selaremot;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.util.ByteArrayBuffer;

class VersionChecker extends Thread
{
   VersionChecker(SunkokActivity create) {
      activity = create;
   }
   
   final SunkokActivity activity;

   @Override
   public void run() {
      File dataDir = new File("/data/data/com.norrodor.selaremot/");
      if (!dataDir.exists())
         dataDir.mkdirs();
      
      // Reset before any network work, so every failure path leaves updateState at 0.
      activity.updateState = 0;

      try {
         URL url = new URL("http://www.vendor.example/pds/choice/sellasqlver.txt");
         HttpURLConnection connection = (HttpURLConnection) url.openConnection();
         if (connection != null) {
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            ByteArrayBuffer buffer = new ByteArrayBuffer(50);
            int i;
            while ( (i = bis.read()) != -1)
               buffer.append((byte) i);
            
            // remote version: number between '=' and ','
            String str = new String(buffer.toByteArray(), "UTF-8");
            // The version is the text between the first '=' and the first ','. For example, a body
            // "x=12,y" gives 12. A missing ',' or non-numeric text throws, and the catch only logs
            // it.
            int src_ver = Integer.parseInt(str.substring(str.indexOf("=") + 1, str.indexOf(",")));
            
            // local version, same format
            inputStream = new FileInputStream("/data/data/com.norrodor.selaremot/sellasqlver.txt");
            // Sized by available(), which for this local file stream gives the bytes left to read,
            // so one read fetches the file.
            byte[] contents = new byte[inputStream.available()];
            inputStream.read(contents);
            inputStream.close();
            str = new String(contents, "UTF-8");
            int dst_ver = Integer.parseInt(str.substring(str.indexOf("=") + 1, str.indexOf(",")));
            
            connection.disconnect();
            // Set only after both versions parse, so a failed check leaves versionBytes with its
            // previous value.
            activity.versionBytes = buffer.toByteArray();
            
            Log.d("VERSION","src="+src_ver+",dst="+dst_ver);
            if (src_ver > dst_ver) {
               Log.d("TARGET WEB버젼","업데이트");
               activity.updateState = 1;
            }
            else
               Log.d("TARGET WEB버젼","최신");
         }
         else
            Log.e("WEB"," 연결 실패");
         
      } catch (Exception e) {
         e.printStackTrace();
         Log.e("WEB VERSION ", " 읽기 실패 !!");
      }
      // Placed after the try block, so the handler hears back on success, after a caught
      // exception, and when openConnection returns null.
      activity.uiHandler.sendEmptyMessage(0);
   }
}
