package com.norrodor.selaremot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void firstLaunch() {
        AppTestSupport.clearInstalledFiles();
    }

    @Test
    public void startShowsBothButtonsAndInstallsTheBundledDatabase() throws Exception {
        SunkokActivity activity = AppTestSupport.startLauncher();

        assertTrue(activity.findViewById(R.id.btndevice) instanceof Button);
        assertTrue(activity.findViewById(R.id.btnsongsearch) instanceof Button);
        byte[] bundled = activity.getAssets().open("sellasqldb.db").readAllBytes();
        assertArrayEquals(bundled, Files.readAllBytes(new File(AppTestSupport.DATA + "sellasqldb.db").toPath()));
        assertEquals("ver=1,", new String(Files.readAllBytes(new File(AppTestSupport.DATA + "sellasqlver.txt").toPath()), "UTF-8").trim().replace("\0", ""));
        assertTrue(new File(AppTestSupport.DATA + "resvDB.db").exists());
        assertTrue(new File(AppTestSupport.DATA + "loveDB.db").exists());
    }
}
