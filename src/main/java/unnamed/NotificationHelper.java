/*
 * Both the constructor and show() have empty bodies, so creating the object or calling show()
 * changes no state.
 */
package unnamed;

import com.minebex.xmpp.client.NotificationService;

/**
 * Made by the settings screen after a binding, with a service object that has no Context: show()
 * has nothing to act on; the push restart through ServiceManager that follows it does the work.
 */
public final class NotificationHelper {

    public NotificationHelper(NotificationService service) {
    }

    public void show() {
    }
}
