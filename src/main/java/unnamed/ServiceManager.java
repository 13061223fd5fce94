/*
 * Starts NotificationService with the icon id set through setTitleIcon as the "NOTIFICATION_ICON"
 * extra; refresh stops the service and then starts it again, so a changed icon reaches it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.minebex.xmpp.client.NotificationService;

public final class ServiceManager {
    private final Context context;
    /**
     * Stays 0 until setTitleIcon is called, and 0 is then what start sends.
     */
    private int notificationIcon;

    public ServiceManager(Context context) {
        this.context = context;
    }

    public void setTitleIcon(int iconId) {
        notificationIcon = iconId;
    }

    public void start() {
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra("NOTIFICATION_ICON", notificationIcon);
        context.startService(intent);
    }

    public void refresh() {
        context.stopService(new Intent(context, NotificationService.class));
        start();
    }
}
