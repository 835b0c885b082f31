package screens.recordings.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import screens.recordings.edit.activty.GraffitiActivity;
import screens.recordings.edit.activty.SimplePlayer;
import screens.recordings.edit.ad.AdBaseActivity;
import screens.recordings.edit.ad.AdConfig;
import screens.recordings.edit.view.GraffitiView;

/** Graffiti on a video (issue 9) and the player that shows the result; helpers shared by the edit tests. */
public class GraffitiTest extends AppTestBase {
    @Before
    public void reset() {
        AdConfig.skipAd = true;
        AdBaseActivity.isColdStart = true;
        AdBaseActivity.lastShowTime = 0;
        grant(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** An activity to launch a screen from, as Tab2Frament's activity does. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static <T extends Activity> T open(Class<T> cls, Intent i) throws Exception {
        T a = Robolectric.buildActivity(cls, i).setup().visible().get();
        waitFor(() -> false, 500);
        return a;
    }

    static String text(View v) {
        return shadowOf(v).innerText();
    }

    static boolean tip(String word) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && text(d.getWindow().getDecorView()).contains(word);
    }

    static File[] movies() {
        File[] fs = new File(App.getContext().getMoviesAppDirPath()).listFiles();
        return fs == null ? new File[0] : fs;
    }

    /** Saves through the top bar and returns the intent of the SimplePlayer that opens. */
    static Intent save(Activity a) throws Exception {
        a.findViewById(R.id.topbar_right_btn).performClick();
        Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = next()) != null, 20000);
        assertEquals(SimplePlayer.class.getName(), i[0].getComponent().getClassName());
        return i[0];
    }

    /** The RGB of pixel (x, y) of the frame at t seconds, decoded by ffmpeg. */
    static int[] rgb(File f, double t, int x, int y) throws Exception {
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", "" + t, "-i", f.getPath(), "-frames:v", "1",
                "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-").start();
        byte[] b = p.getInputStream().readAllBytes();
        p.waitFor();
        return new int[]{b[0] & 255, b[1] & 255, b[2] & 255};
    }

    static void stroke(View v, float x0, float x1, float y) {
        long t = SystemClock.uptimeMillis();
        int[] acts = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int k = 0; k < 3; k++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, acts[k], x0 + (x1 - x0) * k / 2, y, 0));
        }
    }

    static View byText(View v, String s) {
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            View f = byText(((ViewGroup) v).getChildAt(k), s);
            if (f != null) return f;
        }
        return null;
    }

    /** The preview's player reports prepared with the video's size, as VideoView does once it plays. */
    static void prepared(VideoView v, File f, int w, int h) throws Exception {
        assertEquals(f.getPath(), shadowOf(v).getVideoPath());
        shadowOf(v).getOnPreparedListener().onPrepared(new MediaPlayer() {
            public int getVideoWidth() {
                return w;
            }

            public int getVideoHeight() {
                return h;
            }
        });
    }

    private GraffitiActivity start(File video) throws Exception {
        GraffitiActivity.launch(host(), video.getPath(), "视频涂鸦");
        GraffitiActivity a = open(GraffitiActivity.class, next());
        GraffitiView g = a.findViewById(R.id.graffiti_view);
        prepared(a.findViewById(R.id.video_view), video, 320, 240);
        // the prepared video fits the drawing layer to its 4:3 ratio
        assertTrue(waitFor(() -> Math.abs(g.getWidth() * 3 - g.getHeight() * 4) < 8, 5000));
        return a;
    }

    @Test
    public void strokeIsBurntIntoTheSavedVideoWhichSimplePlayerPlays() throws Exception {
        File in = makeVideo("g.mp4", 320, 240, 2, false);
        GraffitiActivity a = start(in);
        GraffitiView g = a.findViewById(R.id.graffiti_view);
        androidx.recyclerview.widget.RecyclerView colors = a.findViewById(R.id.recycler_graffiti);
        colors.findViewHolderForAdapterPosition(0).itemView.performClick(); // black
        stroke(g, g.getWidth() * .25f, g.getWidth() * .75f, g.getHeight() / 2f);

        Intent play = save(a);
        File out = new File(play.getStringExtra("rawId"));
        assertEquals(out.getName(), play.getStringExtra("title"));
        assertEquals(new File(App.getContext().getMoviesAppDirPath()), out.getParentFile());
        assertEquals("320,240", probe(out, "stream=width,height"));
        assertTrue(a.isFinishing());
        for (int x : new int[]{100, 140, 180, 220}) {
            int[] o = rgb(out, 0.5, x, 120), s = rgb(in, 0.5, x, 120);
            assertTrue(x + ": " + o[0] + "," + o[1] + "," + o[2], o[0] + o[1] + o[2] < 120);
            assertTrue(s[0] + s[1] + s[2] > 200);
        }

        describe(out.getPath(), 2000, 320, 240, false);
        List<ShadowMediaPlayer> made = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, s) -> made.add(s));
        SimplePlayer p = open(SimplePlayer.class, play);
        View root = p.getWindow().getDecorView();
        assertTrue(text(root).contains(out.getName()));
        assertEquals(DataSource.toDataSource(out.getPath()), made.get(0).getDataSource());
        assertTrue(waitFor(() -> made.get(0).getState() == ShadowMediaPlayer.State.STARTED, 3000));
        // back leaves full screen first, then closes
        byText(root, "全屏").performClick();
        assertNotNull(byText(root, "退出全屏"));
        p.onBackPressed();
        assertFalse(p.isFinishing());
        assertNotNull(byText(root, "全屏"));
        p.onBackPressed();
        assertTrue(p.isFinishing());
    }

    @Test
    public void rubberKeepsTheWidthLabelAndSavingNothingGivesTheTip() throws Exception {
        GraffitiActivity a = start(makeVideo("g.mp4", 320, 240, 1, false));
        GraffitiView g = a.findViewById(R.id.graffiti_view);
        TextView size = a.findViewById(R.id.tv_graffiti_size);
        View rubber = a.findViewById(R.id.ib_graffiti_rubber);
        rubber.performClick();
        assertTrue(g.isEraserMode());
        assertEquals("粗细：" + (int) g.getEraserWidth(), size.getText().toString());
        rubber.performClick();
        assertEquals("粗细：" + (int) g.getGraffitiWidth(), size.getText().toString());
        rubber.performClick();
        stroke(g, 10, 200, 100); // rubbing out is no drawing

        a.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(tip("未添加涂鸦，无需保存"));
        waitFor(() -> false, 1000);
        assertNull(next());
        assertEquals(0, movies().length);
    }
}
