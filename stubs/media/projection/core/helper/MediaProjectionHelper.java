// Stand-in for the screen-capture library's MediaProjectionHelper (plain device): startService starts
// the foreground MediaProjectionService and Android's screen-capture request from the activity (the
// answer comes back to its onActivityResult and is passed to handleProjectionResult). Once granted,
// startMediaRecorder draws the activity's window into a frame every 100 ms on the main thread;
// stopMediaRecorder (also run by stopService) encodes the frames with Debian's ffmpeg into an MP4
// and hands it to MediaRecorderCallback.onSuccess on the main thread. No sound is recorded.
package media.projection.core.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Chronometer;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import media.projection.core.callback.MediaRecorderCallback;
import media.projection.core.callback.NotificationEngine;
import media.projection.core.service.MediaProjectionService;

public class MediaProjectionHelper {
    private static final MediaProjectionHelper INSTANCE = new MediaProjectionHelper();
    private static final int REQUEST_CODE = 10387, FPS = 10;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private NotificationEngine engine;
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private boolean granted;
    private MediaRecorderCallback callback;
    private Runnable tick;
    private File frames;
    private int count;

    public static MediaProjectionHelper getInstance() {
        return INSTANCE;
    }

    public void setNotificationEngine(NotificationEngine engine) {
        this.engine = engine;
    }

    public NotificationEngine getNotificationEngine() {
        return engine;
    }

    public void startService(Activity activity) {
        this.activity = new WeakReference<>(activity);
        ContextCompat.startForegroundService(activity, new Intent(activity, MediaProjectionService.class));
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE);
    }

    public void stopService(Context context) {
        stopMediaRecorder();
        context.stopService(new Intent(context, MediaProjectionService.class));
    }

    /** The two flags (screen capture, media recorder) are always on here. */
    public void handleProjectionResult(int requestCode, int resultCode, Intent data, boolean capture, boolean recorder) {
        granted = requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null;
    }

    /** Waits for the capture grant: before it, only the callback is kept. The chronometer and the audio flag are not used. */
    public void startMediaRecorder(Chronometer chronometer, boolean audio, MediaRecorderCallback callback) {
        this.callback = callback;
        if (!granted || tick != null || activity.get() == null) return;
        frames = new File(activity.get().getCacheDir(), "projection_" + System.currentTimeMillis());
        frames.mkdirs();
        count = 0;
        tick = new Runnable() {
            @Override
            public void run() {
                capture();
                main.postDelayed(this, 1000 / FPS);
            }
        };
        main.post(tick);
    }

    public void stopMediaRecorder() {
        granted = false;
        if (tick == null) return;
        main.removeCallbacks(tick);
        tick = null;
        if (count == 0) capture();
        Activity a = activity.get();
        File dir = frames, out = new File(a != null ? a.getCacheDir() : dir.getParentFile(), "screen_" + System.currentTimeMillis() + ".mp4");
        MediaRecorderCallback cb = callback;
        worker.execute(() -> {
            try {
                Process p = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-v", "error", "-framerate", String.valueOf(FPS),
                        "-i", dir + "/f%05d.jpg", "-vf", "scale=trunc(iw/2)*2:trunc(ih/2)*2,format=yuv420p",
                        "-c:v", "libx264", "-preset", "veryfast", out.getPath()).inheritIO().start();
                int rc = p.waitFor();
                for (File f : dir.listFiles()) f.delete();
                dir.delete();
                if (rc == 0 && cb != null) main.post(() -> cb.onSuccess(out));
                else System.err.println("screen capture: ffmpeg exit " + rc);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void capture() {
        Activity a = activity.get();
        View view = a == null ? null : a.getWindow().getDecorView();
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(frames, String.format(Locale.US, "f%05d.jpg", ++count));
        worker.execute(() -> {
            try (OutputStream os = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                bitmap.recycle();
            }
        });
    }
}
