/*
 * Shared helpers for Robolectric tests that reach screens the way a user does. A test resets
 * static Bluetooth state and the app's database files first. It then builds the launcher from its
 * real launch intent and follows each start request to the next screen. Background threads are
 * waited on while the main looper is idled, so work they post to the main thread runs before the
 * assertions.
 */
package com.norrodor.selaremot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app's screens the way a user reaches them, over the real files under /data/data. */
final class AppTestSupport {
    /**
     * The trailing slash lets file names be appended directly.
     */
    static final String DATA = "/data/data/com.norrodor.selaremot/";

    private AppTestSupport() {
    }

    /**
     * Starts each test as a first launch in a new process: removes the files the launcher installs and
     * reads the Bluetooth adapter again, as SunkokActivity does when its class loads.
     */
    static void freshStart() {
        SunkokActivity.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Each name's -journal file is removed too. Deleting a file that is not there just returns
        // false, which is ignored, so the very first run works.
        for (String name : new String[] {"sellasqldb.db", "sellasqlver.txt", "resvDB.db", "loveDB.db"}) {
            new File(DATA + name).delete();
            new File(DATA + name + "-journal").delete();
        }
    }

    /** The manifest's launcher entry, created and set going, after its version check has ended. */
    static SunkokActivity startLauncher() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.norrodor.selaremot");
        // Fails here if the manifest's launcher entry stops being SunkokActivity, before any
        // screen is built.
        assertEquals(SunkokActivity.class.getName(), launch.getComponent().getClassName());
        SunkokActivity activity = Robolectric.buildActivity(SunkokActivity.class, launch).setup().get();
        // join blocks until the version-check thread ends, and idle then runs whatever that thread
        // queued on the main looper.
        activity.versionChecker.join();
        idle();
        return activity;
    }

    /** Builds the screen that from asked to start, with the intent it gave. */
    static <T extends Activity> T startedFrom(Activity from, Class<T> type) {
        // Takes the next recorded start intent off the queue, so each start request is consumed
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits up to 5 s for a background thread to make condition true, running the main looper meanwhile. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 10 ms make the 5 s cap. On timeout it returns quietly, so callers assert
        // the condition themselves, as awaitClosed does.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
