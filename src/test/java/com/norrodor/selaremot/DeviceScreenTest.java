/*
 * Robolectric tests for the device-selection screen, each starting from a fresh launch and opening
 * the screen through the launcher's device button. Bonds set on the shadow adapter beforehand form
 * the paired list. Found broadcasts during a scan fill the new-device list. The tests then tap
 * rows, press dialog buttons and deliver broadcasts by hand, and check the lists, counters and
 * adapter state. A picked device leads on to the song screen, whose connection the test closes
 * before finishing.
 */
package com.norrodor.selaremot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreenTest {
    /**
     * Three fake devices with fixed names that the list assertions match against.
     */
    private final BluetoothDevice first = device("00:11:22:33:44:01", "first");
    private final BluetoothDevice second = device("00:11:22:33:44:02", "second");
    private final BluetoothDevice third = device("00:11:22:33:44:03", "third");

    /**
     * Runs before every test, so each one starts with no database files and a freshly read
     * adapter.
     */
    @Before
    public void firstLaunch() {
        AppTestSupport.freshStart();
    }

    /**
     * Builds a shadow device with the given address and sets the name that the lists display.
     */
    static BluetoothDevice device(String address, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        return device;
    }

    /**
     * Replaces the whole bonded set. LinkedHashSet keeps argument order, which the expected
     * paired-list order relies on.
     */
    static void bond(BluetoothDevice... devices) {
        shadowOf(SunkokActivity.bluetoothAdapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(devices)));
    }

    /** The device screen as the launcher's device button opens it. */
    static SearchDeviceActivity openDeviceScreen() throws Exception {
        SunkokActivity launcher = AppTestSupport.startLauncher();
        launcher.findViewById(R.id.btndevice).performClick();
        SearchDeviceActivity activity = AppTestSupport.startedFrom(launcher, SearchDeviceActivity.class);
        // Runs the work posted during the screen's setup before any assertion reads its lists.
        AppTestSupport.idle();
        return activity;
    }

    /**
     * Casts every adapter item to String, so it expects the list adapters to hold display names.
     */
    private static List<String> shown(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    /**
     * Delivers a broadcast as Android does: once to each registered receiver. (Android ignores a
     * receiver registered again with an equal filter; Robolectric would deliver it twice.)
     */
    private static void broadcast(SearchDeviceActivity activity, Intent intent) {
        // Copying into a LinkedHashSet drops repeated receivers while keeping registration order.
        for (BroadcastReceiver receiver : new LinkedHashSet<>(shadowOf(activity.getApplication()).getReceiversForIntent(intent))) {
            receiver.onReceive(activity, intent);
        }
        // Lets anything the receivers posted to the main thread run before the lists are checked.
        AppTestSupport.idle();
    }

    private static void found(SearchDeviceActivity activity, BluetoothDevice device) {
        broadcast(activity, new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    }

    /** Idles the main looper until the scan's progress dialog has closed. */
    private static void awaitClosed(Dialog progress) throws InterruptedException {
        AppTestSupport.waitFor(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
    }

    @Test
    public void openingSwitchesBluetoothOnListsThePairedDevicesAndATapPicksOne() throws Exception {
        // The adapter starts disabled so the test can see the screen switch Bluetooth on.
        shadowOf(SunkokActivity.bluetoothAdapter).setEnabled(false);
        bond(first, second);
        SearchDeviceActivity activity = openDeviceScreen();
        assertTrue(SunkokActivity.bluetoothAdapter.isEnabled());
        assertEquals(Arrays.asList("first", "second"), shown(activity.pairedList));

        // Position 1 is second, given the bond order first, second.
        activity.pairedList.performItemClick(null, 1, 1);
        assertTrue(activity.isFinishing());
        SongSearchActivity songs = AppTestSupport.startedFrom(activity, SongSearchActivity.class);
        // Checks that the picked device reached the application object that the song screen reads
        // it from.
        assertSame(second, ((SocketApplication) songs.getApplicationContext()).getBluetoothDevice());
        // Passes the song screen to SongScreenTest.endConnection, so its connection is closed
        // before the test ends.
        SongScreenTest.endConnection(songs);
    }

    @Test
    public void aScanListsFoundDevicesThatAreNotPairedUntilDiscoveryFinishes() throws Exception {
        shadowOf(SunkokActivity.bluetoothAdapter).setEnabled(true);
        bond(first);
        SearchDeviceActivity activity = openDeviceScreen();
        // The entry is placed in newDevices before the scan. The empty list right after the click
        // shows that starting a scan drops earlier results.
        activity.newDevices.add(third);

        activity.findViewById(R.id.newbluescan).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(activity.getString(R.string.scaning), shadowOf((AlertDialog) progress).getMessage());
        assertTrue(shown(activity.newList).isEmpty());
        // Discovery is expected to start from a background thread, so the test polls instead of
        // asserting at once.
        AppTestSupport.waitFor(SunkokActivity.bluetoothAdapter::isDiscovering);
        assertTrue(SunkokActivity.bluetoothAdapter.isDiscovering());

        found(activity, second);
        // The bonded first device's address in lower case. It must not appear, so matching found
        // devices against paired ones ignores letter case.
        found(activity, device("00:11:22:33:44:01".toLowerCase(), "first again"));
        assertEquals(Arrays.asList("second"), shown(activity.newList));

        // The finished broadcast ends the scan: the progress dialog must close and discovery must
        // read as off.
        broadcast(activity, new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        awaitClosed(progress);
        assertFalse(SunkokActivity.bluetoothAdapter.isDiscovering());
    }

    @Test
    public void closingTheScanProgressCancelsDiscovery() throws Exception {
        shadowOf(SunkokActivity.bluetoothAdapter).setEnabled(true);
        bond();
        SearchDeviceActivity activity = openDeviceScreen();
        activity.findViewById(R.id.newbluescan).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        AppTestSupport.waitFor(SunkokActivity.bluetoothAdapter::isDiscovering);

        // Cancelling the progress dialog stops discovery, while the assertion below records that
        // scanning still reads true.
        progress.cancel();
        AppTestSupport.idle();
        assertFalse(SunkokActivity.bluetoothAdapter.isDiscovering());
        assertTrue(activity.scanning);
    }

    @Test
    public void moreThanThirtyPairedDevicesListTheFirstThirty() throws Exception {
        shadowOf(SunkokActivity.bluetoothAdapter).setEnabled(true);
        // 33 bonded devices against a cap of 30: only indices 0 to 29 appear, so the last shown
        // name is device 29.
        BluetoothDevice[] many = new BluetoothDevice[33];
        for (int i = 0; i < many.length; i++) {
            // %02d gives each of the 33 devices a distinct, well-formed last address byte.
            many[i] = device(String.format("00:11:22:33:45:%02d", i), "device " + i);
        }
        bond(many);
        SearchDeviceActivity activity = openDeviceScreen();
        assertEquals(30, activity.pairedCount);
        assertEquals(30, shown(activity.pairedList).size());
        assertEquals("device 29", shown(activity.pairedList).get(29));
    }

    @Test
    public void tappingAFoundDeviceMovesItToThePairedListOnceTheBondAppears() throws Exception {
        shadowOf(SunkokActivity.bluetoothAdapter).setEnabled(true);
        bond(first);
        SearchDeviceActivity activity = openDeviceScreen();
        activity.findViewById(R.id.newbluescan).performClick();
        found(activity, second);
        found(activity, third);

        // Position 1 is third, the second device found.
        activity.newList.performItemClick(null, 1, 1);
        assertEquals("등록중입니다.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        // The bond is set after the tap. join then waits for the pairing thread to end, and idle
        // runs any main-thread work it queued.
        bond(first, third);
        activity.pairingThread.join();
        AppTestSupport.idle();

        assertEquals(Arrays.asList("first", "third"), shown(activity.pairedList));
        assertEquals(Arrays.asList("second"), shown(activity.newList));
        // The moved device's address lands at index 1, matching its row in the paired list.
        assertEquals("00:11:22:33:44:03", activity.pairedAddresses[1]);
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void aFoundDeviceStaysWhereItWasWhenNoBondAppears() throws Exception {
        shadowOf(SunkokActivity.bluetoothAdapter).setEnabled(true);
        bond(first);
        SearchDeviceActivity activity = openDeviceScreen();
        activity.findViewById(R.id.newbluescan).performClick();
        found(activity, second);

        // No bond is added this time, so after the thread ends both lists and pairedCount keep
        // their earlier values.
        activity.newList.performItemClick(null, 0, 0);
        activity.pairingThread.join();
        AppTestSupport.idle();

        assertEquals(Arrays.asList("first"), shown(activity.pairedList));
        assertEquals(Arrays.asList("second"), shown(activity.newList));
        assertEquals(1, activity.pairedCount);
    }

    @Test
    public void deleteModeAsksAndOkRemovesTheBondAndTheEntry() throws Exception {
        shadowOf(SunkokActivity.bluetoothAdapter).setEnabled(true);
        bond(first, second, third);
        SearchDeviceActivity activity = openDeviceScreen();
        Button delete = activity.findViewById(R.id.bluetoothDel);

        // The first press sets deleteMode to 1 and swaps the button image. The last press in this
        // test sets it back to 0.
        delete.performClick();
        assertEquals(1, activity.deleteMode);
        assertEquals(R.raw.devicedel_on, shadowOf(delete.getBackground()).getCreatedFromResId());

        // In delete mode, a tap on a paired row asks for confirmation instead of picking the
        // device.
        activity.pairedList.performItemClick(null, 1, 1);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.delmessage), shadowOf(question).getTitle());
        // The negative button leaves all three rows in place.
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        assertEquals(Arrays.asList("first", "second", "third"), shown(activity.pairedList));

        // The same row tapped again and confirmed unbonds second. third then moves into row 1 of
        // both the list and pairedAddresses, and pairedCount drops to 2.
        activity.pairedList.performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertEquals(Arrays.asList("first", "third"), shown(activity.pairedList));
        assertEquals("00:11:22:33:44:03", activity.pairedAddresses[1]);
        assertEquals(2, activity.pairedCount);
        assertEquals(BluetoothDevice.BOND_NONE, second.getBondState());

        delete.performClick();
        assertEquals(0, activity.deleteMode);
        assertEquals(R.raw.devicedel_off, shadowOf(delete.getBackground()).getCreatedFromResId());
    }

    @Test
    public void locationPermissionIsAskedAndItsAnswerShown() throws Exception {
        shadowOf(SunkokActivity.bluetoothAdapter).setEnabled(true);
        bond();
        SearchDeviceActivity activity = openDeviceScreen();
        // Opening the screen must already have requested coarse location. The test then answers
        // that request with request code 1.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION};
        activity.onRequestPermissionsResult(1, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("기기검색 됩니다.", ShadowToast.getTextOfLatestToast());
        // An empty results array is treated as a refusal and shows the other toast.
        activity.onRequestPermissionsResult(1, asked, new int[0]);
        assertEquals("허용하여야 기기검색 됩니다.", ShadowToast.getTextOfLatestToast());
    }
}
