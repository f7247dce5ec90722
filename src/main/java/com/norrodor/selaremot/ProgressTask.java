/*
 * Shows a ProgressDialog with a message and runs a Runnable on a DialogTaskThread, which also
 * receives the handler and the dialog. showProgressTask is the public entry point and delegates to
 * startProgressTask, which builds the dialog, sets whether it can be cancelled, attaches an
 * optional dismiss listener and shows it before starting the thread.
 */
package com.norrodor.selaremot;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

public class ProgressTask {
    private static ProgressDialog createProgressDialog(Context context, String message) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setMessage(message);
        return progressDialog;
    }

    public static void showProgressTask(Context context, Handler handler,
                                        String message, Runnable runnable, DialogInterface.OnDismissListener cancelListener,
                                        boolean cancelable) {
        // Any exception from building or showing the dialog or starting the thread is caught and
        // dropped, so the caller gets no sign of failure.
        try {
            startProgressTask(context, handler, message, runnable,
                    cancelListener, cancelable);
        } catch (Exception e) {
        }
    }

    private static void startProgressTask(Context context, Handler handler,
                                         String message, Runnable runnable, DialogInterface.OnDismissListener cancelListener,
                                         boolean cancelable) {
        final ProgressDialog spinner = createProgressDialog(context, message);
        spinner.setCancelable(cancelable);
        // A null listener leaves the dialog with no dismiss callback.
        if (cancelListener != null) {
            spinner.setOnDismissListener(cancelListener);
        }
        spinner.show();
        final DialogTaskThread task = new DialogTaskThread(runnable, handler, spinner);
        task.start();
    }
}
