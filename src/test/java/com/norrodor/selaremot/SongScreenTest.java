/*
 * Covers the song screen's link to a Bluetooth machine: connecting to the device held by the
 * application or handed back in a result, sending remote, song and time commands, and closing when
 * the stream ends or on back. The screen connects on another thread. socketOf therefore waits
 * until the output stream field is set and then reads the socket through reflection, and sent
 * drains whatever bytes reached Robolectric's socket sink since its last call. The static helpers
 * are also used by SongListsTest to open the screen, search, tap rows and press dialog buttons.
 * endConnection closes the machine's side of the stream so the screen shuts itself down, and most
 * tests call it last.
 */
package com.norrodor.selaremot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SongScreenTest {
    /**
     * One device object is used in every test, so a test can check with == that the socket was
     * opened to this exact device.
     */
    private final BluetoothDevice machine = DeviceScreenTest.device("00:11:22:33:44:99", "machine");

    @Before
    public void firstLaunch() {
        AppTestSupport.freshStart();
    }

    /** The song screen as the launcher's song-search button opens it, with device held by the application. */
    static SongSearchActivity openSongScreen(BluetoothDevice device) throws Exception {
        // The adapter is enabled before the launcher starts.
        shadowOf(SunkokActivity.bluetoothAdapter).setEnabled(true);
        SunkokActivity launcher = AppTestSupport.startLauncher();
        ((SocketApplication) launcher.getApplicationContext()).setBluetoothDevice(device);
        launcher.findViewById(R.id.btnsongsearch).performClick();
        return AppTestSupport.startedFrom(launcher, SongSearchActivity.class);
    }

    /** The socket the screen opened to the machine, once its streams are in use. */
    static BluetoothSocket socketOf(SongSearchActivity activity) throws InterruptedException {
        // The connection is made off the main thread, so this polls until btOutput is set, after
        // which btSocket is known to be in place.
        AppTestSupport.waitFor(() -> ReflectionHelpers.getField(activity, "btOutput") != null);
        BluetoothSocket socket = ReflectionHelpers.getField(activity, "btSocket");
        assertNotNull(socket);
        return socket;
    }

    /** What reached the machine since the last call. */
    static String sent(BluetoothSocket socket) throws Exception {
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        // Only the bytes already available are read, so the sink is emptied and the next call
        // returns only newer output; with nothing sent the result is an empty string.
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        // Bytes are decoded as KSC5601, the charset these checks expect the screen to send in.
        return new String(bytes, "KSC5601");
    }

    /** The machine ends its stream; the screen closes. */
    static void endConnection(SongSearchActivity activity) throws Exception {
        // Closing the feeder gives the screen's reading thread end of stream, which makes the
        // activity finish; the wait covers that thread's delay.
        shadowOf(socketOf(activity)).getInputStreamFeeder().close();
        AppTestSupport.waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    static AlertDialog latestAlert() {
        // Idling first lets a dialog that was posted to the main looper be shown before the latest
        // one is fetched.
        AppTestSupport.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int id) {
        dialog.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    static void touch(View view, int action) {
        // A bare event at time 0 and position 0,0; only the action matters to the handlers tested
        // here.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /** Touches a row of the list shown, as a finger does: down, up, and the click that follows. */
    static void tapRow(SongSearchActivity activity, int position) {
        // Fifty milliseconds of looper time lets the list lay out its rows. The position is then
        // turned into a child index by subtracting the first visible position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View row = activity.songListView.getChildAt(position - activity.songListView.getFirstVisiblePosition());
        touch(row, MotionEvent.ACTION_DOWN);
        touch(row, MotionEvent.ACTION_UP);
        AppTestSupport.idle();
    }

    /** Opens the dialog of row position and presses one of its buttons. */
    static void pressInRowDialog(SongSearchActivity activity, int position, int button) {
        tapRow(activity, position);
        click(latestAlert(), button);
    }

    static void search(SongSearchActivity activity, int kind, String text) {
        SunkokActivity.sortMode = kind;
        activity.searchEdit.setText(text);
        activity.findViewById(R.id.SearchButton).performClick();
    }

    private void machineSays(SongSearchActivity activity, String text) throws Exception {
        OutputStream feeder = shadowOf(socketOf(activity)).getInputStreamFeeder();
        feeder.write(text.getBytes("UTF-8"));
        feeder.flush();
        // Only the first 7 characters are compared, so text must be at least 7 characters long or
        // substring throws.
        AppTestSupport.waitFor(() -> activity.pendingInput.startsWith(text.substring(0, 7)));
    }

    @Test
    public void theScreenConnectsToTheHeldDeviceTakesItsAnswersAndClosesWhenTheStreamEnds() throws Exception {
        SongSearchActivity activity = openSongScreen(machine);
        BluetoothSocket socket = socketOf(activity);
        assertTrue(socket.isConnected());
        // getRemoteDevice must return the very object passed in, not just a device with the same
        // address.
        assertTrue(socket.getRemoteDevice() == machine);

        machineSays(activity, "HELLO FROM THE MACHINE");
        assertTrue(activity.pendingInput.startsWith("HELLO FROM THE MACHINE"));

        endConnection(activity);
        assertFalse(socket.isConnected());
        // Once the stream ends, the screen also closes its song database.
        assertFalse(activity.songDatabase.isOpen());
    }

    @Test
    public void aDeviceHandedInByTheResultConnectsAndAnyOtherResultCloses() throws Exception {
        SongSearchActivity activity = openSongScreen(null);
        // Request code 1 with RESULT_OK and a device extra makes the screen connect to that
        // device. Any other result, as in the cancelled case below, finishes the screen.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra(BluetoothDevice.EXTRA_DEVICE, machine));
        BluetoothSocket socket = socketOf(activity);
        // sendSongControl(1) is the stop control and sends SONGSTOP with a newline.
        activity.sendSongControl(1);
        assertEquals("SONGSTOP\n", sent(socket));
        endConnection(activity);

        SongSearchActivity cancelled = openSongScreen(null);
        cancelled.onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertFalse(cancelled.songDatabase.isOpen());
    }

    @Test
    public void backClosesTheSocketAndTheScreen() throws Exception {
        SongSearchActivity activity = openSongScreen(machine);
        BluetoothSocket socket = socketOf(activity);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertFalse(socket.isConnected());
    }

    @Test
    public void everyRemoteButtonSendsItsCommand() throws Exception {
        SongSearchActivity activity = openSongScreen(machine);
        BluetoothSocket socket = socketOf(activity);
        activity.findViewById(R.id.remoconButton).performClick();
        AlertDialog remote = latestAlert();
        // The button and line arrays are matched by index. Each click sends exactly one line
        // ending in a newline, and sent clears the sink before the next click.
        int[] buttons = {R.id.btnstop, R.id.btnstart, R.id.btnpause, R.id.btnkeyuup, R.id.btnkeydown, R.id.btnorgkey,
            R.id.btnorgtempo, R.id.btnserhymn, R.id.btnindhymn1, R.id.btnindhymn2};
        String[] lines = {"SONGSTOP", "SONGSTART", "SNGPAUSE", "SNGKEYUP", "SNGKEYDN", "SNGORGKEY",
            "SNGORGTEMPO", "SNGSERVICE", "SNGINDSERV1", "SNGINDSERV2"};
        for (int i = 0; i < buttons.length; i++) {
            click(remote, buttons[i]);
            assertEquals(lines[i] + "\n", sent(socket));
        }

        click(remote, R.id.btneejooctav);
        AlertDialog transpose = latestAlert();
        int[] keys = {R.id.btn1beejoup, R.id.btn1beejotenor, R.id.btn1boctavup, R.id.btn1beejodn, R.id.btn1beejoalto,
            R.id.btn1boctavdn, R.id.btn2beejoup, R.id.btn2beejotenor, R.id.btn2boctavup, R.id.btn2beejodn,
            R.id.btn2beejoalto, R.id.btn2boctavdn};
        StringBuilder expected = new StringBuilder();
        // All twelve keys are pressed before anything is read. The expected text is then built
        // from groups 1 and 2 times the six words, in the same order as the keys array.
        for (int key : keys) {
            click(transpose, key);
        }
        for (String group : new String[] {"1", "2"}) {
            for (String word : new String[] {"BEEJOUP", "BEEJOTENOR", "BOCTAVUP", "BEEJODN", "BEEJOALTO", "BOCTAVDN"}) {
                expected.append(group).append(word).append('\n');
            }
        }
        assertEquals(expected.toString(), sent(socket));

        click(transpose, R.id.btneejooctexit);
        assertFalse(transpose.isShowing());
        click(remote, R.id.remoconexit);
        assertFalse(remote.isShowing());
        endConnection(activity);
    }

    @Test
    public void holdingTempoRepeatsAfterHalfASecondThenEveryFiftyMilliseconds() throws Exception {
        SongSearchActivity activity = openSongScreen(machine);
        BluetoothSocket socket = socketOf(activity);
        activity.findViewById(R.id.remoconButton).performClick();
        View tempoUp = latestAlert().findViewById(R.id.btntempoup);

        // Pressing down sends one SNGTEMPOUP at once. At 480 ms nothing more has been sent, and at
        // 520 ms a repeat has been sent, so the first repeat comes at about 500 ms. One more line
        // arrives 50 ms later, and none once the finger lifts.
        touch(tempoUp, MotionEvent.ACTION_DOWN);
        assertEquals("SNGTEMPOUP\n", sent(socket));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(480));
        assertEquals("", sent(socket));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        assertEquals("SNGTEMPOUP\n", sent(socket));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("SNGTEMPOUP\n", sent(socket));
        touch(tempoUp, MotionEvent.ACTION_UP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("", sent(socket));
        endConnection(activity);
    }

    @Test
    public void withoutAConnectionHeldTempoAsksToConnectOnceAndOtherCommandsAskEachTime() throws Exception {
        SongSearchActivity activity = openSongScreen(null);
        activity.findViewById(R.id.remoconButton).performClick();
        AlertDialog remote = latestAlert();
        int before = ShadowDialog.getShownDialogs().size();

        // With no connection, holding the button for 700 ms would cover several repeats, yet only
        // one connect dialog appears. The stop button below adds another dialog on each click.
        touch(remote.findViewById(R.id.btntempodn), MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        touch(remote.findViewById(R.id.btntempodn), MotionEvent.ACTION_UP);
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
        assertEquals("블루투스 장치를 연결하세요", shadowOf(latestAlert()).getMessage());

        click(remote, R.id.btnstop);
        assertEquals(before + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aSongRowOpensItsDialogWhoseButtonsSendTheSongCommands() throws Exception {
        SongSearchActivity activity = openSongScreen(machine);
        BluetoothSocket socket = socketOf(activity);
        search(activity, 0, "사랑");
        // Row 2 of the title search is song 1002, "영원한 사랑". Its commands carry the stored number
        // 71002, not the number shown.
        tapRow(activity, 2);
        AlertDialog song = latestAlert();
        assertEquals("1002", ((TextView) song.findViewById(R.id.OutNumber)).getText().toString());
        assertEquals("영원한 사랑", ((TextView) song.findViewById(R.id.OutTitle)).getText().toString());
        assertEquals("이바다", ((TextView) song.findViewById(R.id.OutSinger)).getText().toString());

        // The current-song button closes the song dialog, sends SONGCURR and then opens a second
        // dialog whose start button sends SONGSTART.
        click(song, R.id.btnsongcurr);
        assertFalse(song.isShowing());
        assertEquals("SONGCURR71002\n", sent(socket));
        AlertDialog start = latestAlert();
        click(start, R.id.btnsstartclk);
        assertEquals("SONGSTART\n", sent(socket));

        pressInRowDialog(activity, 2, R.id.btnsongresv);
        assertEquals("RESVSONG71002\n", sent(socket));
        pressInRowDialog(activity, 2, R.id.btnsongfirst);
        assertEquals("FIRSTSONG71002\n", sent(socket));
        endConnection(activity);
    }

    @Test
    public void aSavedRowSendsTheSameCommandsWithItsStoredNumber() throws Exception {
        SongSearchActivity activity = openSongScreen(machine);
        BluetoothSocket socket = socketOf(activity);
        search(activity, 0, "사랑");
        pressInRowDialog(activity, 0, R.id.btnrsvlist);
        activity.findViewById(R.id.RListButton1).performClick();

        tapRow(activity, 0);
        AlertDialog saved = latestAlert();
        assertEquals("1001", ((TextView) saved.findViewById(R.id.LROutNumber)).getText().toString());
        click(saved, R.id.LRbtnsongcurr);
        // Commands from the saved-list dialog are expected without a trailing newline, unlike
        // those from the search-row dialog above.
        assertEquals("SONGCURR71001", sent(socket));
        pressInRowDialog(activity, 0, R.id.LRbtnsongresv);
        assertEquals("RESVSONG71001", sent(socket));
        pressInRowDialog(activity, 0, R.id.LRbtnsongfirst);
        assertEquals("FIRSTSONG71001", sent(socket));
        endConnection(activity);
    }

    @Test
    public void withoutAConnectionASongCommandAsksToConnectAndSendsNothing() throws Exception {
        SongSearchActivity activity = openSongScreen(null);
        search(activity, 0, "사랑");
        pressInRowDialog(activity, 0, R.id.btnsongcurr);
        assertEquals("블루투스 장치를 연결하세요", shadowOf(latestAlert()).getMessage());
    }

    @Test
    public void timeSetAsksThenRequestsTheTimeAndAnswersTheMachinesTimeOnce() throws Exception {
        SongSearchActivity activity = openSongScreen(machine);
        BluetoothSocket socket = socketOf(activity);
        activity.findViewById(R.id.addtionSetting).performClick();
        click(latestAlert(), R.id.btntimeset);
        AlertDialog question = latestAlert();
        assertEquals("시간 설정을 하시겠습니까?", shadowOf(question).getMessage());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        // The request carries today's date plus hours, minutes, seconds and three-digit
        // milliseconds, so only the date part is compared exactly.
        assertTrue(sent(socket).matches("REQTIME" + today + " \\d\\d:\\d\\d:\\d\\d:\\d{3}\n"));

        // After the machine answers with RETTIME, 1.5 s of looper time produces exactly four
        // lines: SETTIME repeats the machine's time, then RCVTIME, CURTIME and SNDTIME carry local
        // times. Another 1.5 s sends nothing, so the answer is sent once.
        machineSays(activity, "RETTIME2026/12/16 10:20:30:123");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        String[] lines = sent(socket).split("\n");
        assertEquals("SETTIME2026/12/16 10:20:30:123", lines[0]);
        assertTrue(lines[1].startsWith("RCVTIME" + today));
        assertTrue(lines[2].startsWith("CURTIME" + today));
        assertTrue(lines[3].startsWith("SNDTIME" + today));
        assertEquals(4, lines.length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("", sent(socket));
        endConnection(activity);
    }

    private static Intent heard(String... words) {
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(words)));
    }

    @Test
    public void aVoiceCommandSendsTheFirstMatchingControlAndListensAgain() throws Exception {
        SongSearchActivity activity = openSongScreen(machine);
        BluetoothSocket socket = socketOf(activity);
        // Request code 1000 carries speech results. The first result that matches a control is
        // sent, so "시작" sends SONGSTART even though it is listed second. Recognition is then
        // started again.
        activity.onActivityResult(1000, Activity.RESULT_OK, heard("템포업", "시작"));
        assertEquals("SONGSTART\n", sent(socket));
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        activity.onActivityResult(1000, Activity.RESULT_OK, heard("노래"));
        assertEquals("", sent(socket));
        // A word that matches nothing sends nothing, shows it in a toast and still listens again
        // with request code 1000.
        assertEquals("없는결과=노래", ShadowToast.getTextOfLatestToast());
        assertEquals(1000, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // An audio error shows its message and does not start recognition again, so there is
        // either no started intent or one without the recognition action.
        activity.onActivityResult(1000, RecognizerIntent.RESULT_AUDIO_ERROR, null);
        assertEquals("오디오 입력 중 오류가 발생했습니다.", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult after = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue("no new recognition", after == null || after.intent.getAction() == null);
        endConnection(activity);
    }
}
