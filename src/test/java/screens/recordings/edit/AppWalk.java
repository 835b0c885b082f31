package screens.recordings.edit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import screens.recordings.edit.activty.StartActivity;

/**
 * The start under Robolectric (host, not an app feature): launches the manifest's launcher
 * StartActivity with App, follows each activity the app starts, prints each screen reached (activity
 * or dialog, and its visible texts), writes a PNG of it to target/screens, and does the taps given in
 * -Dtaps (comma separated) in order on the screens it reaches. It plays Android's and the user's part:
 * a tap is a view id name or a text, "back", "allow"/"deny" (the pending permission request, else the
 * pending request to a screen outside the app), "pick:<file>" (the gallery's answer), "drag:<id>" (a
 * stroke across the view), "set:<id>=<value>" (an EditText's text or a SeekBar's value) or "wait".
 * As the media framework it tells MediaPlayer, MediaMetadataRetriever and VideoView what ffprobe says
 * of each file they open. After each step it prints the toasts, dialogs, web pages and notifications
 * shown since; at the end it copies what the app saved under Movies to target/screens/files.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppWalk.ProbedRetriever.class)
public class AppWalk {
    private final File dir = new File("target/screens");
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<Object> seen = new HashSet<>();
    private int shot, toasts, dialogs;

    /** What ffprobe tells of a media file, as the device's media framework would. */
    static final class Media {
        int duration, width, height, rotation;
        boolean audio;
    }

    private static final Map<String, Media> media = new HashMap<>();

    @Test
    public void walk() throws Exception {
        if (System.getProperty("app.baseUrl") == null) {
            System.setProperty("app.baseUrl", "http://127.0.0.1:8787/m/");
        }
        clear(dir);
        dir.mkdirs();
        // frames run only as the clock is advanced, so the tabs' endless bounce animations end
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            Media m = probe(String.valueOf(field(ds, "dataSource")));
            return m == null ? null : new ShadowMediaPlayer.MediaInfo(m.duration, 0);
        });
        Deque<String> taps = new ArrayDeque<>();
        for (String t : System.getProperty("taps", "").split(",")) {
            if (!t.trim().isEmpty()) taps.add(t.trim());
        }
        ActivityController<? extends Activity> cur = Robolectric.buildActivity(StartActivity.class).setup().visible();
        Deque<ActivityController<? extends Activity>> back = new ArrayDeque<>();
        ShadowActivity.IntentForResult outside = null;
        ShadowActivity.PermissionsRequest answered = null;
        Dialog shown = null;
        for (int step = 0; step < 200; step++) {
            Activity current = cur.get();
            settle(current.getWindow().getDecorView(), 40);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog != shown) {
                shown = dialog;
                report("dialog " + dialog.getClass().getSimpleName() + " over " + current.getClass().getSimpleName(),
                        dialog.getWindow().getDecorView());
            } else if (dialog == null || !dialog.isShowing()) {
                report("activity " + current.getClass().getSimpleName()
                        + (current.isFinishing() ? " (finishing)" : ""), current.getWindow().getDecorView());
            }
            events(current);
            ShadowActivity.IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
            if (next != null) app.getNextStartedActivity(); // the same start, in the application's list
            // the system's permission dialog is answered by allow / deny
            if (next != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                Class<? extends Activity> cls = appActivity(next.intent);
                if (cls == null) {
                    System.out.println("-> opens outside the app (not followed): " + next.intent
                            + (next.requestCode >= 0 ? "; answer: allow / deny" + (next.intent.getType() != null ? " / pick:<file>" : "") : ""));
                    if (next.requestCode >= 0) {
                        outside = next;
                        cur.pause();
                    }
                    continue;
                }
                System.out.println("-> starts " + cls.getSimpleName());
                leave(cur, back);
                cur = Robolectric.buildActivity(cls, next.intent).setup().visible();
                continue;
            }
            if (current.isFinishing()) {
                leave(cur, back);
                if (back.isEmpty()) {
                    System.out.println("the app's last activity has finished");
                    break;
                }
                cur = back.pop().resume();
                System.out.println("<- back to " + cur.get().getClass().getSimpleName());
                continue;
            }
            ShadowActivity.PermissionsRequest asked = shadowOf(current).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                System.out.println("   asks for permissions " + String.join(", ", asked.requestedPermissions) + "; answer: allow / deny");
            }
            if (taps.isEmpty()) break;
            String tap = taps.poll();
            System.out.println("tap " + tap);
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
            if (tap.equals("back")) {
                current.onBackPressed();
            } else if (tap.equals("wait")) {
                settle(root, 200);
            } else if ((tap.equals("allow") || tap.equals("deny")) && asked != null && asked != answered) {
                answered = asked; // the system's dialog answered; the activity resumes
                cur.pause();
                if (tap.equals("allow")) app.grantPermissions(asked.requestedPermissions);
                cur.resume();
            } else if ((tap.equals("allow") || tap.equals("deny") || tap.startsWith("pick:")) && outside != null) {
                Intent data = tap.equals("deny") ? null
                        : tap.equals("allow") ? new Intent() : new Intent().setData(Uri.fromFile(new File(tap.substring(5)).getAbsoluteFile()));
                shadowOf(current).receiveResult(outside.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
                outside = null;
                cur.resume();
            } else {
                String[] kv = tap.replaceFirst("^(drag|set):", "").split("=", 2);
                View target = find(root, kv[0]);
                if (target == null && root != current.getWindow().getDecorView()) target = find(current.getWindow().getDecorView(), kv[0]);
                if (target == null) {
                    System.out.println("   not found");
                } else if (tap.startsWith("drag:")) {
                    drag(target);
                } else if (tap.startsWith("set:") && target instanceof SeekBar) {
                    ((SeekBar) target).setProgress(Integer.parseInt(kv[1]));
                } else if (tap.startsWith("set:")) {
                    ((EditText) target).setText(kv[1]);
                } else {
                    target.performClick();
                }
            }
        }
        saved();
    }

    /** Android pauses the activity that starts another, and destroys it if it has finished. */
    private static void leave(ActivityController<? extends Activity> cur, Deque<ActivityController<? extends Activity>> back) {
        if (cur.get().isFinishing()) {
            cur.pause().stop().destroy();
        } else {
            back.push(cur.pause());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> appActivity(Intent intent) {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Android's part for the app's services: creates and starts each one started, destroys each one stopped. */
    @SuppressWarnings("unchecked")
    private void services() throws ClassNotFoundException {
        for (Intent i; (i = app.getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(name);
            if (c == null) {
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create();
                services.put(name, c);
            }
            c.startCommand(0, 1);
        }
        for (Intent i; (i = app.getNextStoppedService()) != null; ) {
            ServiceController<? extends Service> c = services.remove(i.getComponent().getClassName());
            if (c != null) c.destroy();
        }
    }

    /** The toasts, dialogs, web pages and notifications shown since the step before. */
    private void events(Activity current) throws Exception {
        List<Toast> shownToasts = app.getShownToasts();
        for (; toasts < shownToasts.size(); toasts++) {
            System.out.println("   toast: " + field(shadowOf(shownToasts.get(toasts)), "text"));
        }
        List<Dialog> shownDialogs = ShadowDialog.getShownDialogs();
        for (; dialogs < shownDialogs.size(); dialogs++) {
            Dialog d = shownDialogs.get(dialogs);
            System.out.println("   dialog " + d.getClass().getSimpleName() + ": " + texts(d.getWindow().getDecorView(), false));
        }
        List<View> all = new ArrayList<>();
        collect(current.getWindow().getDecorView(), all);
        for (View v : all) {
            if (!(v instanceof WebView)) continue;
            ShadowWebView w = shadowOf((WebView) v);
            ShadowWebView.LoadDataWithBaseURL data = w.getLastLoadDataWithBaseURL();
            String page = data != null ? "html: " + Jsoup.parse(data.data).text() : w.getLastLoadedUrl();
            if (page != null && seen.add(v + page)) {
                System.out.println("   web page " + (page.length() > 300 ? page.substring(0, 300) + "…" : page));
            }
        }
        NotificationManager nm = current.getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (seen.add(n)) {
                System.out.println("   notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
    }

    /** A finger stroke across the middle of the view: down, moves, up. */
    private static void drag(View v) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        for (int k = 0; k <= 10; k++) {
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, action, v.getWidth() * (0.2f + 0.06f * k), y, 0));
        }
    }

    /** Copies each file the app saved under Movies to target/screens/files and prints it. */
    private void saved() throws Exception {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        List<File> files = new ArrayList<>();
        listFiles(movies, files);
        File out = new File(dir, "files");
        out.mkdirs();
        for (File f : files) {
            File copy = new File(out, f.getName());
            Files.copy(f.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("saved: Movies/" + movies.toPath().relativize(f.toPath()) + " (" + f.length() + " bytes) -> " + copy);
        }
    }

    private static void listFiles(File f, List<File> out) {
        File[] in = f.listFiles();
        if (in == null) {
            if (f.isFile()) out.add(f);
            return;
        }
        for (File c : in) listFiles(c, out);
    }

    private static void clear(File f) {
        File[] in = f.listFiles();
        for (int i = 0; in != null && i < in.length; i++) {
            clear(in[i]);
            in[i].delete();
        }
    }

    /** A private field of Robolectric's (the toast's text, the data source's path), which it shows no getter for. */
    private static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** ffprobe's account of a file (null when it can't read it), asked once per path. */
    static Media probe(String path) {
        String file = path.startsWith("file://") ? Uri.parse(path).getPath() : path;
        return media.computeIfAbsent(file, p -> {
            try {
                String out = AppTestBase.run(new String[]{"ffprobe", "-v", "error", "-show_entries",
                        "format=duration:stream=codec_type,width,height:stream_tags=rotate:stream_side_data=rotation",
                        "-of", "json", p});
                JsonObject json = JsonParser.parseString(out).getAsJsonObject();
                Media m = new Media();
                m.duration = (int) (json.getAsJsonObject("format").get("duration").getAsDouble() * 1000);
                for (var e : json.getAsJsonArray("streams")) {
                    JsonObject s = e.getAsJsonObject();
                    if ("audio".equals(s.get("codec_type").getAsString())) m.audio = true;
                    if (!"video".equals(s.get("codec_type").getAsString())) continue;
                    m.width = s.get("width").getAsInt();
                    m.height = s.get("height").getAsInt();
                    if (s.has("side_data_list")) {
                        // the display matrix turns counter-clockwise; Android gives clockwise degrees
                        m.rotation = ((-s.getAsJsonArray("side_data_list").get(0).getAsJsonObject().get("rotation").getAsInt()) % 360 + 360) % 360;
                    } else if (s.has("tags") && s.getAsJsonObject("tags").has("rotate")) {
                        m.rotation = s.getAsJsonObject("tags").get("rotate").getAsInt();
                    }
                }
                return m;
            } catch (Exception e) {
                return null;
            }
        });
    }

    /** The device's MediaMetadataRetriever: what it tells of a path is what ffprobe says of the file. */
    @Implements(MediaMetadataRetriever.class)
    public static class ProbedRetriever extends ShadowMediaMetadataRetriever {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            Media m = probe(path);
            if (m != null) {
                AppTestBase.describe(path, m.duration, m.width, m.height, m.audio);
                addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(m.rotation));
            }
            super.setDataSource(path);
        }
    }

    /** Reports each VideoView that has a path and a prepared listener prepared, with the file's duration and size. */
    private void prepareVideos(View root) throws Exception {
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (!(v instanceof VideoView)) continue;
            String path = shadowOf((VideoView) v).getVideoPath();
            MediaPlayer.OnPreparedListener listener = shadowOf((VideoView) v).getOnPreparedListener();
            if (path == null || listener == null || !seen.add(List.of(v, path, listener))) continue;
            Media m = probe(path);
            if (m == null) continue;
            MediaPlayer mp = new MediaPlayer() {
                @Override
                public int getVideoWidth() {
                    return m.width;
                }

                @Override
                public int getVideoHeight() {
                    return m.height;
                }
            };
            mp.setDataSource(path);
            mp.prepare();
            shadowOf((VideoView) v).setDuration(m.duration);
            listener.onPrepared(mp);
        }
    }

    /**
     * Runs the main looper, letting background work (network, ffmpeg) post its results, plays the
     * device's part for services and videos, and draws the screen as Android would, which moves
     * scrolling views such as the pager on.
     */
    private void settle(View root, int rounds) throws Exception {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            services();
            prepareVideos(root);
            root.draw(canvas);
            Thread.sleep(50);
        }
    }

    /** The first view on screen with that id name, or whose text it is (then its clickable parent). */
    private View find(View root, String tap) {
        int id = root.getResources().getIdentifier(tap, "id", root.getContext().getPackageName());
        List<View> all = new ArrayList<>();
        collect(root, all);
        for (View v : all) {
            if (!v.getGlobalVisibleRect(new Rect())) continue;
            if (id != 0 && v.getId() == id) return v;
            if (v instanceof TextView && tap.contentEquals(((TextView) v).getText())) {
                View c = v;
                while (!c.isClickable() && c.getParent() instanceof View) c = (View) c.getParent();
                return c.isClickable() ? c : v;
            }
        }
        return null;
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The texts of the views under root (only those on screen, if asked). */
    private static List<String> texts(View root, boolean visible) {
        List<View> all = new ArrayList<>();
        collect(root, all);
        List<String> texts = new ArrayList<>();
        for (View v : all) {
            if (v instanceof TextView && (!visible || v.getGlobalVisibleRect(new Rect())) && ((TextView) v).getText().length() > 0) {
                texts.add(((TextView) v).getText().toString().replace('\n', ' '));
            }
        }
        return texts;
    }

    private void report(String title, View root) throws Exception {
        String name = String.format("%02d-%s.png", ++shot, title.split(" ")[1]);
        System.out.println("== screen " + shot + ": " + title + " -> target/screens/" + name);
        System.out.println("   texts: " + texts(root, true));
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            c.drawColor(Color.WHITE);
            root.draw(c);
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
