package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.TimerTask;

/**
 * Timer task that keeps the tracker's stack following the monitor's most recent activity.
 */
final class ActivityPollTask extends TimerTask {
    // Weak, so that the timer thread does not keep a dropped tracker alive; its finalize then
    // cancels the timer and removes the monitor.
    final WeakReference<ActivityTracker> trackerRef;

    ActivityPollTask(ActivityTracker tracker) {
        super();
        this.trackerRef = new WeakReference<>(tracker);
    }

    @Override
    public final void run() {
        ActivityTracker tracker = trackerRef.get();
        if (tracker == null) {
            cancel();
        } else if (tracker.monitor != null) {
            Activity activity = tracker.monitor.getLastActivity();
            // Skips the activity when its name is already on top, so repeated polls do not push
            // duplicates.
            if (activity != null && (tracker.activityNames.isEmpty() || !tracker.activityNames
                .peek().equals(activity.toString()))) {
                Iterator<WeakReference<Activity>> itr;
                // activity seen before: drop its old entries and cleared references from the stack
                if (tracker.activityNames.remove(activity.toString())) {
                    itr = tracker.activityStack.iterator();

                    while (itr.hasNext()) {
                        Activity activityRef = itr.next().get();
                        if (activityRef == null) {
                            itr.remove();
                        }

                        if (activity != null && activityRef != null && activityRef.equals(activity)) {
                            itr.remove();
                        }
                    }
                }

                // A finishing activity is only removed, never pushed, so it drops out without
                // becoming the top.
                if (!activity.isFinishing()) {
                    tracker.activityNames.add(activity.toString());
                    tracker.currentRef = new WeakReference<>(activity);
                    tracker.activityStack.push(tracker.currentRef);
                }
            }
        }

    }
}
