/*
 * Tracks which activity is in front during an instrumentation run. The constructor seeds a stack
 * of weak activity references with the given activity, registers a monitor that sees every
 * activity, and starts a timer that runs ActivityPollTask at once and then every 50 ms. On the
 * timer thread, that task pushes each newly seen activity onto activityStack and its string onto
 * activityNames. getCurrentActivity reads the top of that stack, and finalize stops the timer and
 * unregisters the monitor.
 */
package unnamed;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.IntentFilter;

import java.lang.ref.WeakReference;
import java.util.Stack;
import java.util.Timer;

public final class ActivityTracker {
    private static final String TAG = "Robotium";
    private final int POLL_INTERVALL_MILLIS = 100;
    Stack<WeakReference<Activity>> activityStack;
    Stack<String> activityNames;
    Instrumentation.ActivityMonitor monitor;
    WeakReference<Activity> currentRef;
    private Activity activity;
    private final Instrumentation instrumentation;
    private Timer timer;
    private final Sleeper sleeper;

    public ActivityTracker(Instrumentation instrumentation, Activity activity, Sleeper sleeper) {
        this.instrumentation = instrumentation;
        this.activity = activity;
        this.sleeper = sleeper;
        this.activityStack = new Stack<>();
        if (this.activity != null) {
            WeakReference<Activity> firstActivity = new WeakReference<>(activity);
            // The caller's activity stays only in the weak stack entry; the strong field is
            // cleared and later holds just the last value read by getCurrentActivity.
            this.activity = null;
            this.activityStack.push(firstActivity);
        }

        this.timer = new Timer();
        this.activityNames = new Stack<>();

        try {
            // A null filter with no result and block set to false records every started activity
            // without intercepting it; if adding fails, monitor stays null and each poll does
            // nothing.
            this.monitor = instrumentation
                .addMonitor((IntentFilter) null, (Instrumentation.ActivityResult) null, false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // The task holds this tracker weakly and cancels itself once the tracker has been
        // collected.
        this.timer.schedule(new ActivityPollTask(this), 0L, 50L);
    }

    public Activity getCurrentActivity() {
        // Held so that the timer thread cannot empty the stack between the check and peek.
        synchronized (this.activityStack) {
            if (!this.activityStack.isEmpty()) {
                this.activity = this.activityStack.peek().get();
            }
        }

        // With an empty stack this returns the value from an earlier call (null at first); if the
        // top reference was cleared it returns null.
        return this.activity;
    }

    @Override
    public void finalize() throws Throwable {
        this.timer.cancel();

        try {
            if (this.monitor != null) {
                this.instrumentation.removeMonitor(this.monitor);
                this.monitor = null;
            }
        } catch (Exception ignored) {
            ;
        }

        super.finalize();
    }
}
