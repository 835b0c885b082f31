// Stand-in for the screen-capture library's MediaProjectionService: a foreground service that shows
// the helper's NotificationEngine notification while a capture runs.
package media.projection.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import media.projection.core.callback.NotificationEngine;
import media.projection.core.helper.MediaProjectionHelper;

public class MediaProjectionService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationEngine engine = MediaProjectionHelper.getInstance().getNotificationEngine();
        if (engine != null) startForeground(1001, engine.getNotification());
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
