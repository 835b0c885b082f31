package screens.recordings.edit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import screens.recordings.edit.activty.StartActivity;

/**
 * The start under Robolectric (host, not an app feature): launches the manifest's launcher
 * StartActivity with App, follows each activity the app starts, prints each screen reached (activity
 * or dialog, and its visible texts), writes a PNG of it to target/screens, and does the taps given in
 * -Dtaps (comma separated, by view id name or by text, or "back") in order on the screens it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppWalk {
    private final File dir = new File("target/screens");
    private int shot;

    @Test
    public void walk() throws Exception {
        if (System.getProperty("app.baseUrl") == null) {
            System.setProperty("app.baseUrl", "http://127.0.0.1:8787/m/");
        }
        dir.mkdirs();
        // frames run only as the clock is advanced, so the tabs' endless bounce animations end
        ShadowChoreographer.setPaused(true);
        Deque<String> taps = new ArrayDeque<>();
        for (String t : System.getProperty("taps", "").split(",")) {
            if (!t.trim().isEmpty()) taps.add(t.trim());
        }
        Activity current = Robolectric.buildActivity(StartActivity.class).setup().visible().get();
        Deque<Activity> back = new ArrayDeque<>();
        Dialog shown = null;
        for (int step = 0; step < 30; step++) {
            settle(current.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog != shown) {
                shown = dialog;
                report("dialog " + dialog.getClass().getSimpleName() + " over " + current.getClass().getSimpleName(),
                        dialog.getWindow().getDecorView());
            } else if (dialog == null || !dialog.isShowing()) {
                report("activity " + current.getClass().getSimpleName()
                        + (current.isFinishing() ? " (finishing)" : ""), current.getWindow().getDecorView());
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                System.out.println("-> starts " + cls.getSimpleName());
                if (!current.isFinishing()) back.push(current);
                current = Robolectric.buildActivity(cls, next).setup().visible().get();
                continue;
            }
            if (current.isFinishing() && !back.isEmpty()) {
                current = back.pop();
                System.out.println("<- back to " + current.getClass().getSimpleName());
                continue;
            }
            if (taps.isEmpty()) break;
            String tap = taps.poll();
            if (tap.equals("back")) {
                System.out.println("tap back");
                current.onBackPressed();
                continue;
            }
            View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
            View target = find(root, tap);
            if (target == null && root != current.getWindow().getDecorView()) target = find(current.getWindow().getDecorView(), tap);
            System.out.println("tap " + tap + (target == null ? ": not found" : ""));
            if (target != null) target.performClick();
        }
    }

    /**
     * Runs the main looper, letting background work (network, ffmpeg) post its results, and draws
     * the screen as Android would, which moves scrolling views such as the pager on.
     */
    private static void settle(View root) throws InterruptedException {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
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

    private void report(String title, View root) throws Exception {
        List<View> all = new ArrayList<>();
        collect(root, all);
        List<String> texts = new ArrayList<>();
        for (View v : all) {
            if (v instanceof TextView && v.getGlobalVisibleRect(new Rect()) && ((TextView) v).getText().length() > 0) {
                texts.add(((TextView) v).getText().toString().replace('\n', ' '));
            }
        }
        String name = String.format("%02d-%s.png", ++shot, title.split(" ")[1]);
        System.out.println("== screen " + shot + ": " + title + " -> target/screens/" + name);
        System.out.println("   texts: " + texts);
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
