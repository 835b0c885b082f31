// Stand-in for the screen-capture library's NotificationEngine: gives the foreground service its notification.
package media.projection.core.callback;

import android.app.Notification;

public interface NotificationEngine {
    Notification getNotification();
}
