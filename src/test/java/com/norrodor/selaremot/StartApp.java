/*
 * Starts the launcher activity in Robolectric, walks its window's view tree depth-first to print
 * each visible text view indented by depth, then prints the message of the latest dialog when it
 * is an AlertDialog.
 */
package com.norrodor.selaremot;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command, not a test: runs the launcher screen in Robolectric and prints what
 * it shows. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SunkokActivity activity = AppTestSupport.startLauncher();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        // With no dialog created the latest dialog is null, and instanceof is false for null, so
        // nothing is printed.
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog dialog) {
            System.out.println("== dialog: " + shadowOf(dialog).getMessage());
        }
    }

    private static void print(View view, String indent) {
        // isShown is false when this view or any ancestor is not visible, so hidden labels are
        // skipped, but their children are still visited below.
        if (view instanceof TextView text && view.isShown()) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + text.getText() + "\"");
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level adds two spaces, so a view three groups down prints with six.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
