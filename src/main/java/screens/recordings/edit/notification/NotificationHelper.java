/*
 * Creates the app's notification channels once and hands out notification builders prefilled with
 * the app name, current time and launcher icons. The singleton is built lazily through
 * InstanceHolder, and its constructor creates both channels, so any builder obtained through
 * getInstance has its channel registered on Android O and later.
 */
package screens.recordings.edit.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import screens.recordings.edit.App;
import screens.recordings.edit.R;

public class NotificationHelper {

    private NotificationHelper() {
        createChannels();
    }

    private void createChannels() {
        // Channels exist only from Android O; older versions skip creation and the builder's
        // channel id has no effect there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // The other channel has minimal importance and no badge; the system channel has high
        // importance and a badge.
        createChannel(Channel.CHANNEL_OTHER, "其他消息", NotificationManager.IMPORTANCE_MIN,
                false);
        createChannel(Channel.CHANNEL_SYSTEM, "系统通知", NotificationManager.IMPORTANCE_HIGH, true);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(String channelId, String channelName, int importance,
                               boolean showBadge) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setShowBadge(showBadge);
        NotificationManager notificationManager =
                (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // If the service is unavailable the channel is silently not created.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static NotificationHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Callers add text and other content to the returned builder and post it themselves; nothing
     * is shown here.
     */
    public NotificationCompat.Builder buildNotification(String channelId) {
        Context context = App.getContext();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId);
        notificationBuilder.setContentTitle(context.getString(R.string.app_name));
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setLargeIcon(
                BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        return notificationBuilder;
    }

    public NotificationCompat.Builder buildDefaultNotification() {
        return buildNotification(Channel.CHANNEL_SYSTEM);
    }

    private static class InstanceHolder {
        private static final NotificationHelper INSTANCE = new NotificationHelper();
    }

    private static class Channel {
        public static final String CHANNEL_OTHER = "other";
        public static final String CHANNEL_SYSTEM = "system";
    }
}
