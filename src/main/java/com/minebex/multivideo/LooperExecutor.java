/*
 * Runs tasks one at a time on a HandlerThread. requestStart must run before execute or
 * requestStop, because handler stays null until then. requestStop lets tasks that are already due
 * finish, and tasks posted after that are not run.
 */
package com.minebex.multivideo;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Executor;

/**
 * Runs tasks one after another on its own thread, which has a Looper.
 */
public class LooperExecutor implements Executor {
    private Handler handler;

    void requestStart() {
        HandlerThread thread = new HandlerThread("LooperExecutor");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    void requestStop() {
        handler.getLooper().quitSafely();
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
