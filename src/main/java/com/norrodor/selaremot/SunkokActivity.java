/*
 * Entry screen of the app. onCreate first decides whether to copy the bundled song database into
 * app storage by comparing the version number in the bundled sellasqlver.txt with the stored copy.
 * It then starts a VersionChecker, resets the shared channel and sort state, creates resvDB.db and
 * loveDB.db if they are absent, asks for storage permission and starts a countdown timer. Static
 * fields hold selection state that SongSearchActivity's dialog listeners overwrite. The field
 * versionBytes links checkDatabaseUpdate, which fills it, to copyDatabaseFromAssets, which writes
 * it out, so the two must run in that order.
 */
package com.norrodor.selaremot;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SunkokActivity extends Activity {

    /**
     * Opened only inside createReserveTable while the table is created, and closed again there.
     */
    private SQLiteDatabase resvDatabase;
    private SQLiteDatabase loveDatabase;
    static String pendingTitle;
    static String pendingSinger;
    /**
     * Raw bytes of the bundled version file, capped at 40; anything longer is cut off before it is
     * parsed or saved.
     */
    byte[] versionBytes;
    /**
     * channelCode, channelType and sortMode are shared across activities: onCreate sets their
     * defaults and the channel and sort dialog listeners overwrite them.
     */
    static int channelCode;
    static int channelType;
    static int sortMode;
    /**
     * Fetched once when the class loads; getDefaultAdapter returns null on a device without
     * Bluetooth.
     */
    static BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the storage permission
     * request.
     */
    private final int permissionRequestCode = 100;

    public SunkokActivity() {
        this.versionBytes = new byte[40];
        this.uiHandler = new SunkokHandler(this);
        this.messageHandler = new SunkokDismissHandler(this);
    }

    Handler uiHandler;
    ProgressDialog progressDialog;
    /**
     * Overwrites sellasqldb.db in app storage with the bundled asset, then records the bundled
     * version bytes in sellasqlver.txt, which checkDatabaseUpdate compares on the next launch.
     */
    private void copyDatabaseFromAssets() {
        File folder = new File("/data/data/com.norrodor.selaremot/");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File dbFile = new File("/data/data/com.norrodor.selaremot/sellasqldb.db");
        // Size of the old file, taken before it is overwritten and used only in the log line.
        int dst_size = (int) dbFile.length();

        try {
            InputStream is = this.getAssets().open("sellasqldb.db");
            int src_size = is.available();
            FileOutputStream fos = new FileOutputStream("/data/data/com.norrodor.selaremot/sellasqldb.db");
            // The whole asset goes into one buffer sized by available(), is read once and is
            // written in a single call.
            byte[] buffer = new byte[src_size];
            is.read(buffer);
            is.close();
            fos.write(buffer);
            fos.close();
            Log.d("새로저장", "src_size=" + src_size + ",target_size=" + dst_size);

            // The version file is written only after the database copy succeeds; if the copy
            // throws, the old version stays and the next launch copies again.
            FileOutputStream fou = new FileOutputStream("/data/data/com.norrodor.selaremot/sellasqlver.txt");
            // All 40 bytes are written, including zero padding when the asset text is shorter.
            fou.write(versionBytes);
            fou.close();
            String source = new String(versionBytes, "UTF-8");
            // The text between the first '=' and the first ',' is the version; bytes reading v=7,x
            // give 7.
            String strver = source.substring(source.indexOf("=") + 1, source.indexOf(","));
            int targetVersion = Integer.parseInt(strver);

            Log.d("VERSION", "TARGET=" + targetVersion);
        } catch (IOException e) {
            // An I/O failure is rethrown unchecked, which ends onCreate with a crash.
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates resvDB.db with an empty ReserverTable only when the file does not exist yet; an
     * existing file is left as is, so schema changes here do not reach installs that already have
     * it.
     */
    private void createReserveTable() {

        File dbFile = new File("/data/data/com.norrodor.selaremot/resvDB.db");
        if(!dbFile.exists()) {

            try {

                resvDatabase = SQLiteDatabase.openOrCreateDatabase(dbFile, null);

            } catch(Exception e) {

                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            // execSQL runs inside a transaction, and setTransactionSuccessful is reached only if
            // it succeeds, so endTransaction either commits the table or rolls it back.
            resvDatabase.beginTransaction();
            try {
                String sql = "create table ReserverTable(" +
                        "recID integer PRIMARY KEY autoincrement," +
                        "Snumber text,Stitle text,Ssinger text);";
                resvDatabase.execSQL(sql);

                resvDatabase.setTransactionSuccessful();

            } catch(Exception e) {

                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

            } finally {
                resvDatabase.endTransaction();
            }

            // The handle is closed right away; only the file on disk is kept.
            resvDatabase.close();
        }
    }

    /**
     * Same steps as createReserveTable, applied to loveDB.db and its LoverTable with the same
     * columns.
     */
    private void createLoverTable() {

        File dbFile = new File("/data/data/com.norrodor.selaremot/loveDB.db");
        if(!dbFile.exists()) {

            try {

                loveDatabase = SQLiteDatabase.openOrCreateDatabase(dbFile, null);

            } catch(Exception e) {

                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            loveDatabase.beginTransaction();
            try {
                String sql = "create table LoverTable(" +
                        "recID integer PRIMARY KEY autoincrement," +
                        "Snumber text,Stitle text,Ssinger text);";
                loveDatabase.execSQL(sql);

                loveDatabase.setTransactionSuccessful();

            } catch(Exception e) {

                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();

            } finally {
                loveDatabase.endTransaction();
            }

            loveDatabase.close();
        }
    }

    /**
     * Asks for external storage write access only when it is not already granted; the answer
     * arrives in onRequestPermissionsResult under permissionRequestCode.
     */
    public void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(SunkokActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    permissionRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int recode,
                                           String[] permissions, int[] results) {
        super.onRequestPermissionsResult(recode, permissions, results);
        // Only one permission is requested with this code, so results[0] is its answer; a
        // cancelled request gives empty arrays.
        if (recode == permissionRequestCode) {
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "파일 접근 허가됨", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "파일 접근 할수 없음", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Yes/no exit prompt that cannot be cancelled, so back presses or outside taps cannot close it
     * and one of the two listeners must handle the choice.
     */
    void showExitDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("종료하시겠습니까?");
        dialog.setPositiveButton("예",  new ExitConfirmListener(this));
        dialog.setNegativeButton("아니오",  new ExitCancelListener(this));
        final AlertDialog alert = dialog.create();
        alert.setCancelable(false);

        // The width is 300 dp converted to pixels and widened by 1.106; at density 2.0 that is 600
        // px times 1.106, or 663 px after truncation.
        float dialogWidth1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                getResources().getDisplayMetrics());

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copying the current attributes keeps every setting except width and height, which are
        // applied once the window is shown.
        params.copyFrom(alert.getWindow().getAttributes());
        params.width = (int) (dialogWidth1 * 1.106f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        alert.show();
        alert.getWindow().setAttributes(params);
    }


    DbDownloadThread downloadThread;
    VersionChecker versionChecker;
    Handler messageHandler;
    int updateState;
    /**
     * Returns 1 when the bundled database should be copied and 0 otherwise, and on every
     * successful path leaves the bundled version text in versionBytes. With no stored version file
     * it is treated as a first run and the result is 1.
     */
    int checkDatabaseUpdate() {

        boolean retvar = true;
        File dbFile = new File("/data/data/com.norrodor.selaremot/sellasqlver.txt");
        if(!dbFile.exists()) {
            try {
                InputStream is = this.getAssets().open("sellasqlver.txt");
                is.read(versionBytes);
                is.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else {
            try {
                // The bundled version is read first; the stored sellasqlver.txt, written by
                // copyDatabaseFromAssets, is then parsed the same way.
                InputStream is = this.getAssets().open("sellasqlver.txt");
                is.read(versionBytes);
                is.close();
                String source = new String(versionBytes, "UTF-8");
                String strver = source.substring(source.indexOf("=") + 1, source.indexOf(","));
                int targetVersion = Integer.parseInt(strver);

                FileInputStream fis = new FileInputStream(dbFile);
                byte[] buf = new byte[fis.available()];
                fis.read(buf);
                fis.close();

                String dest = new String(buf, "UTF-8");
                String strver1 = dest.substring(dest.indexOf("=") + 1, dest.indexOf(","));
                int targetVersion1 = Integer.parseInt(strver1);
                Log.d("internal VERSION", "src=" + targetVersion + ",dst=" + targetVersion1);

                // Only a strictly newer bundled version triggers a copy: bundled 5 against stored
                // 4 gives 1, while 5 against 5 gives 0.
                if(targetVersion > targetVersion1) {
                    Log.d("TARGET 버젼", "업데이트");
                    retvar = true;
                } else {
                    Log.d("TARGET 버젼", "최신");
                    retvar = false;
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        return retvar ? 1 : 0;
    }

    /**
     * Update prompt: yes goes to DbDownloadConfirmListener and no to UpdateCancelListener. It
     * cannot be cancelled and is sized like the exit dialog.
     */
    void showUpdateDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("업데이트 데이터가 있습니다.\n업데이트 하시겠습니까?");
        dialog.setPositiveButton("예",  new DbDownloadConfirmListener(this));
        dialog.setNegativeButton("아니오",  new UpdateCancelListener(this));
        final AlertDialog alert = dialog.create();
        alert.setCancelable(false);

        float dialogWidth1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                getResources().getDisplayMetrics());

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(alert.getWindow().getAttributes());
        params.width = (int) (dialogWidth1 * 1.106f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        alert.show();
        alert.getWindow().setAttributes(params);
    }

    /**
     * Single-button notice sized like the other dialogs; it can be closed only through its button.
     */
    void showUpdateDoneDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("업데이트 완료");
        dialog.setPositiveButton("확인",  new SunkokNoopDialogListener(this));
        final AlertDialog alert = dialog.create();
        alert.setCancelable(false);

        float dialogWidth1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300,
                getResources().getDisplayMetrics());

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(alert.getWindow().getAttributes());
        params.width = (int) (dialogWidth1 * 1.106f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        alert.show();
        alert.getWindow().setAttributes(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must run before copyDatabaseFromAssets because it loads versionBytes, which the copy
        // writes out as the new stored version.
        if(checkDatabaseUpdate() == 1) {
            copyDatabaseFromAssets();
        } else {
            Log.d("파일사이즈", "sellasqldb.db size=" + new File("/data/data/com.norrodor.selaremot/sellasqldb.db").length());
        }

        // Started on every launch, after the local copy decision.
        versionChecker = new VersionChecker(this);
        versionChecker.start();

        // These defaults equal what ChannelOnSelectListener and SortNumberListener set, so the
        // starting state matches those dialog choices.
        channelCode = 0x09;
        channelType = 1;
        sortMode = 2;
        // Both run only when their database files are missing, so later launches skip them.
        createReserveTable();
        createLoverTable();
        requestStoragePermission();

        final int waitTime = 10000; //ms
        // start() returns the timer itself, which is kept in timeoutTimer; the wait is 10000 ms.
        timeoutTimer = new SunkokCountdownTimer(this, waitTime, 1).start();

        Button btnReBCdev = findViewById(R.id.btndevice);
        btnReBCdev.setOnClickListener(new OpenSearchDeviceListener(this));
        Button btnMove = findViewById(R.id.btnsongsearch);
        btnMove.setOnClickListener(new OpenSongSearchListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    showExitDialog();
                }
                break;
        }
        return false;
    }

    CountDownTimer timeoutTimer;
    static int statusCode;
    static String pendingNumber;
    static int[] keyCodeTable;

    static {
        // Indexes 1 to 5 map to themselves, 6 to 8 and 7 to 9; index 0 keeps the Java default of
        // 0.
        final int[] keyCodeTable = new int[8];
        keyCodeTable[1] = 1;
        keyCodeTable[2] = 2;
        keyCodeTable[3] = 3;
        keyCodeTable[4] = 4;
        keyCodeTable[5] = 5;
        keyCodeTable[6] = 8;
        keyCodeTable[7] = 9;
        SunkokActivity.keyCodeTable = keyCodeTable;
    }
}
