/*
 * Covers the launcher screen: installing the bundled song database and the two list databases,
 * asking about and downloading a newer database from a local update server, the exit question, the
 * storage-permission request, and the two buttons that open other screens. Each test starts from
 * AppTestSupport.freshStart, so no installed files or earlier dialogs carry over between tests.
 * The update tests first call serve so the launcher's version check reaches the local server. They
 * then go through acceptUpdate, which drives the question, the progress dialog and the download
 * thread in the order the activity needs.
 */
package com.norrodor.selaremot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.Button;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private HttpServer server;
    /**
     * Read once when the test object is built, so stopServer can put the proxy port back after
     * serve has replaced it.
     */
    private final String proxyPort = System.getProperty("http.proxyPort");

    @Before
    public void firstLaunch() {
        AppTestSupport.freshStart();
    }

    @After
    public void stopServer() {
        // Restored before the server stops, so a later test does not send its requests to a port
        // that is closing.
        System.setProperty("http.proxyPort", proxyPort);
        if (server != null) {
            server.stop(0);
        }
    }

    private static byte[] installed(String name) throws Exception {
        return Files.readAllBytes(Path.of(AppTestSupport.DATA + name));
    }

    private static String installedVersion() throws Exception {
        // Any NUL characters are stripped before comparing, so a version file padded with zero
        // bytes still equals a short value such as "ver=1,".
        return new String(installed("sellasqlver.txt"), "UTF-8").replace("\0", "");
    }

    /** Serves folder as the update server and points the app's fixed URLs at it. */
    private void serve(Path folder) throws Exception {
        // Port 0 lets the system choose a free port; the port actually bound is then read back
        // from the server's address.
        server = UpdateServer.start(folder, 0);
        System.setProperty("http.proxyPort", Integer.toString(server.getAddress().getPort()));
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startShowsBothButtonsAndInstallsTheBundledDatabase() throws Exception {
        SunkokActivity activity = AppTestSupport.startLauncher();

        assertTrue(activity.findViewById(R.id.btndevice) instanceof Button);
        assertTrue(activity.findViewById(R.id.btnsongsearch) instanceof Button);
        // With no version file installed yet, the asset is copied byte for byte into the data
        // folder.
        assertArrayEquals(activity.getAssets().open("sellasqldb.db").readAllBytes(), installed("sellasqldb.db"));
        assertEquals("ver=1,", installedVersion());
        assertTrue(new File(AppTestSupport.DATA + "resvDB.db").exists());
        assertTrue(new File(AppTestSupport.DATA + "loveDB.db").exists());
        // No server is running here, so the version check finds nothing and no dialog may appear.
        assertNull("no server, no update question", ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterStartsCopyTheDatabaseOnlyForAHigherAssetVersionAndKeepTheLists() throws Exception {
        AppTestSupport.startLauncher();
        SQLiteDatabase resv = SQLiteDatabase.openDatabase(AppTestSupport.DATA + "resvDB.db", null, SQLiteDatabase.OPEN_READWRITE);
        resv.execSQL("insert into ReserverTable(Snumber,Stitle,Ssinger) values(?,?,?)", new Object[] {"71001", "t", "s"});
        resv.close();
        // Marker bytes overwrite the installed database, so a later copy from the assets shows up
        // as a change and a skipped copy does not.
        byte[] marked = "changed since".getBytes("UTF-8");
        Files.write(Path.of(AppTestSupport.DATA + "sellasqldb.db"), marked);

        // Both the installed and the asset version are now "ver=1,", so this start must leave the
        // marker in place.
        AppTestSupport.startLauncher();
        assertArrayEquals("equal version: untouched", marked, installed("sellasqldb.db"));

        // Lowering the installed version to 0 makes the asset's version 1 the higher one, so the
        // next start copies the asset again.
        Files.write(Path.of(AppTestSupport.DATA + "sellasqlver.txt"), "ver=0,".getBytes("UTF-8"));
        SunkokActivity activity = AppTestSupport.startLauncher();
        assertArrayEquals("higher asset version: copied again",
                activity.getAssets().open("sellasqldb.db").readAllBytes(), installed("sellasqldb.db"));
        assertEquals("ver=1,", installedVersion());

        // The reservation row inserted before both restarts must still be there, so copying the
        // song database leaves resvDB.db alone.
        resv = SQLiteDatabase.openDatabase(AppTestSupport.DATA + "resvDB.db", null, SQLiteDatabase.OPEN_READONLY);
        Cursor rows = resv.rawQuery("select Snumber from ReserverTable", null);
        assertEquals(1, rows.getCount());
        rows.close();
        resv.close();
    }

    /** Starts the launcher, answers yes to the update question and waits for the download. */
    private static SunkokActivity acceptUpdate() throws Exception {
        SunkokActivity activity = AppTestSupport.startLauncher();
        AlertDialog question = latestAlert();
        assertEquals("업데이트 데이터가 있습니다.\n업데이트 하시겠습니까?", shadowOf(question).getMessage());

        // The steps must run in this order. The click starts the download. The first idle lets the
        // progress dialog appear with its message. The join waits for the download thread to
        // finish. The second idle runs the completion the thread posted to the main looper, which
        // dismisses the progress dialog.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals("DB Downloading...", shadowOf(activity.progressDialog).getMessage());
        activity.downloadThread.join();
        AppTestSupport.idle();
        assertFalse(activity.progressDialog.isShowing());
        return activity;
    }

    @Test
    public void yesToTheUpdateQuestionDownloadsTheNewerDatabase() throws Exception {
        serve(Path.of("stubs/update"));
        SunkokActivity activity = acceptUpdate();
        assertEquals("업데이트 완료", shadowOf(latestAlert()).getMessage());
        // The stub folder holds a newer database and a version file, so the installed database
        // must match that file and the version must become "ver=2,".
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/update/sellasqldb.db")), installed("sellasqldb.db"));
        assertEquals("ver=2,", installedVersion());

        // Running a search against the downloaded file shows that the song screen actually reads
        // the new database.
        activity.findViewById(R.id.btnsongsearch).performClick();
        SongSearchActivity songs = AppTestSupport.startedFrom(activity, SongSearchActivity.class);
        // sortMode 0 selects a title search, so "새노래" has to match a title found only in the
        // downloaded database.
        SunkokActivity.sortMode = 0;
        songs.searchEdit.setText("새노래");
        songs.findViewById(R.id.SearchButton).performClick();
        assertEquals(1, songs.resultItems.size());
        assertEquals("새 노래 주께", ((SongEntry) songs.resultItems.get(0)).getTitle());
    }

    @Test
    public void aDownloadSentWithoutALengthIsCopiedWhole() throws Exception {
        serve(Path.of("stubs/update"));
        byte[] body = Files.readAllBytes(Path.of("stubs/update/sellasqldb.db"));
        // This handler answers the database path with the same bytes but without declaring a
        // length, so the download has to read until the stream ends.
        server.createContext("/pds/choice/sellasqldb.db", exchange -> {
            exchange.sendResponseHeaders(200, 0); // 0: chunked, with no Content-Length
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        acceptUpdate();
        assertEquals("업데이트 완료", shadowOf(latestAlert()).getMessage());
        assertArrayEquals(body, installed("sellasqldb.db"));
        assertEquals("ver=2,", installedVersion());
    }

    @Test
    public void aFailedDownloadIsNotReportedDoneAndKeepsTheInstalledDatabase() throws Exception {
        // The folder holds only the version file, so the version check offers an update but the
        // database request fails.
        Path versionOnly = Files.createTempDirectory("update");
        Files.copy(Path.of("stubs/update/sellasqlver.txt"), versionOnly.resolve("sellasqlver.txt"));
        serve(versionOnly);
        SunkokActivity activity = acceptUpdate();
        // The progress dialog is still the latest dialog, so no completion alert was shown after
        // the failure.
        assertSame("no dialog after the progress", activity.progressDialog, ShadowDialog.getLatestDialog());
        assertArrayEquals(activity.getAssets().open("sellasqldb.db").readAllBytes(), installed("sellasqldb.db"));
        // The version stays at 1, so the new version is written only after a successful download.
        assertEquals("ver=1,", installedVersion());
    }

    @Test
    public void noToTheUpdateQuestionChangesNothing() throws Exception {
        serve(Path.of("stubs/update"));
        SunkokActivity activity = AppTestSupport.startLauncher();
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();

        // Answering no never starts the download thread, so the field stays null.
        assertNull(activity.downloadThread);
        assertArrayEquals(activity.getAssets().open("sellasqldb.db").readAllBytes(), installed("sellasqldb.db"));
        assertEquals("ver=1,", installedVersion());
    }

    @Test
    public void theSameVersionOnTheServerAsksNothing() throws Exception {
        Path same = Files.createTempDirectory("update");
        // The server reports the same version as the bundled one, so nothing newer is offered.
        Files.write(same.resolve("sellasqlver.txt"), "ver=1,".getBytes("UTF-8"));
        serve(same);
        AppTestSupport.startLauncher();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backAsksBeforeExitingAndYesForgetsTheDevice() throws Exception {
        SunkokActivity activity = AppTestSupport.startLauncher();
        SocketApplication app = (SocketApplication) activity.getApplicationContext();
        // A device is stored first, so the test can check that the yes answer clears it.
        app.setBluetoothDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog question = latestAlert();
        assertEquals("종료하시겠습니까?", shadowOf(question).getMessage());
        // The negative answer closes the question and keeps the activity running.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        assertFalse(activity.isFinishing());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog second = latestAlert();
        // The second back press builds a new dialog instead of reusing the first one.
        assertNotSame(question, second);
        ((AlertDialog) second).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertTrue(activity.isFinishing());
        assertNull(app.getBluetoothDevice());
    }

    @Test
    public void storagePermissionIsAskedOnlyWhenMissingAndItsAnswerShown() throws Exception {
        SunkokActivity activity = AppTestSupport.startLauncher();
        // On a fresh start the permission has not been granted, so the launcher asks for write
        // access to external storage.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);

        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The result callback is called directly with both answers, and each answer shows its own
        // toast.
        activity.onRequestPermissionsResult(100, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("파일 접근 허가됨", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(100, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("파일 접근 할수 없음", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, a new launcher makes no request at all.
        assertNull(shadowOf(AppTestSupport.startLauncher()).getLastRequestedPermission());
    }

    @Test
    public void theButtonsOpenTheDeviceAndSongScreens() throws Exception {
        SunkokActivity activity = AppTestSupport.startLauncher();
        activity.findViewById(R.id.btndevice).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each check sees only
        // the activity started by the click just before it.
        assertEquals(SearchDeviceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnsongsearch).performClick();
        assertEquals(SongSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
