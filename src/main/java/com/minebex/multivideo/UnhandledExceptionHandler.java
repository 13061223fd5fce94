/*
 * Shows any exception no thread handled in a modal dialog that holds the exception class and its
 * full stack trace. Exit finishes the activity and kills the process. It only acts once it is
 * installed as a thread's uncaught exception handler or as the default one.
 */
package com.minebex.multivideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Shows an uncaught exception in a dialog on the activity; its button ends the app.
 */
public class UnhandledExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Activity activity;

    public UnhandledExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, final Throwable e) {
        // The failing thread may be any thread, and the dialog has to be built on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                new AlertDialog.Builder(activity)
                        .setTitle("Fatal error: " + e.getClass().getName())
                        .setMessage(trace.toString())
                        .setCancelable(false)
                        .setNeutralButton("Exit", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.finish();
                                // Killing the process after finish ends the app even if other
                                // threads are still running.
                                Process.killProcess(Process.myPid());
                            }
                        }).show();
            }
        });
    }
}
