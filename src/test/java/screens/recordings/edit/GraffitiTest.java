/*
 * Tests drawing on a video and playing the result, and holds the static helpers that the other
 * edit tests import. The launch path is host, then the screen's launch method, then next to fetch
 * the started intent, then open to build it; save presses the top-bar button and waits for the
 * SimplePlayer intent. frame and sum read pixels by running ffmpeg on a file. The graffiti tests
 * report the video as prepared at 320x240, draw with synthetic touches, then compare pixels of the
 * saved and the source frames.
 */
package screens.recordings.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.*;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import screens.recordings.edit.activty.*;
import screens.recordings.edit.ad.AdConfig;
import screens.recordings.edit.view.GraffitiView;

/** Graffiti on a video and SimplePlayer; its statics serve the other edit tests too. */
public class GraffitiTest extends AppTestBase {
    @Before
    public void reset() {
        ready();
    }

    /**
     * Sets the ad-skip flag and grants storage permission; each test class calls it before
     * launching a screen.
     */
    static void ready() {
        AdConfig.skipAd = true;
        grant("android.permission.MANAGE_EXTERNAL_STORAGE");
    }

    /**
     * Pops the next activity intent the application started, or null if none, so each launch
     * should be fetched exactly once.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** An activity to launch from, as Tab2Frament's activity does. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * setup plus visible attaches and lays out the views, which the size checks need; the pause
     * lets posted work run.
     */
    static <T extends Activity> T open(Class<T> cls, Intent i) throws Exception {
        T a = Robolectric.buildActivity(cls, i).setup().visible().get();
        waitFor(() -> false, 300);
        return a;
    }

    /** The preview reports prepared with the video's size, as VideoView does once it plays. */
    static void prepared(VideoView v, File f, int w, int h) throws Exception {
        // The preview must already point at the file before it is told it is prepared.
        assertEquals(f.getPath(), shadowOf(v).getVideoPath());
        // Only the video size is overridden, which is what the screen reads to size its layers.
        shadowOf(v).getOnPreparedListener().onPrepared(new MediaPlayer() {
            public int getVideoWidth() {
                return w;
            }

            public int getVideoHeight() {
                return h;
            }
        });
    }

    static String text(View v) {
        return shadowOf(v).innerText();
    }

    /**
     * True only while the latest dialog is still showing and its text contains the word; false
     * when no dialog exists.
     */
    static boolean tip(String word) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && text(d.getWindow().getDecorView()).contains(word);
    }

    static int movies() {
        // listFiles gives null when the directory does not exist, which counts as no movies.
        File[] fs = new File(App.getContext().getMoviesAppDirPath()).listFiles();
        return fs == null ? 0 : fs.length;
    }

    /** Saves through the top bar; returns the SimplePlayer intent that follows. */
    static Intent save(Activity a) throws Exception {
        a.findViewById(R.id.topbar_right_btn).performClick();
        // A one-slot array lets the lambda store the intent it found.
        Intent[] i = new Intent[1];
        // Encoding the output can take time, so the wait allows up to 20 s; each poll consumes one
        // started intent.
        assertTrue(waitFor(() -> (i[0] = next()) != null, 20000));
        assertEquals(SimplePlayer.class.getName(), i[0].getComponent().getClassName());
        assertTrue(a.isFinishing());
        return i[0];
    }

    /** The frame at 0.5 s as RGB bytes, decoded by ffmpeg. */
    static byte[] frame(File f) throws Exception {
        // -ss before -i seeks to 0.5 s, and one raw rgb24 frame goes to stdout, so the result
        // holds width*height*3 bytes.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-ss", "0.5", "-i", f.getPath(), "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        // Reads until ffmpeg closes its output; error text goes to stderr and is not read.
        return p.getInputStream().readAllBytes();
    }

    /** r+g+b of pixel i. */
    static int sum(byte[] fr, int i) {
        // Masking with 255 turns each signed byte into 0..255, so the sum ranges 0..765; black
        // gives 0 and white 765.
        return (fr[3 * i] & 255) + (fr[3 * i + 1] & 255) + (fr[3 * i + 2] & 255);
    }

    static View byText(View v, String s) {
        // Depth-first search returning the first TextView whose text equals s exactly, or null if
        // none; contentEquals compares any CharSequence, spans included.
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            View f = byText(((ViewGroup) v).getChildAt(k), s);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * The graffiti screen opened by start, kept for the test to reach its other views.
     */
    private GraffitiActivity a;

    private GraffitiView start(File video) throws Exception {
        GraffitiActivity.launch(host(), video.getPath(), "视频涂鸦");
        a = open(GraffitiActivity.class, next());
        GraffitiView g = a.findViewById(R.id.graffiti_view);
        prepared(a.findViewById(R.id.video_view), video, 320, 240);
        // the drawing layer takes the video's 4:3 ratio
        assertTrue(waitFor(() -> Math.abs(g.getWidth() * 3 - g.getHeight() * 4) < 8, 5000));
        return g;
    }

    private static void stroke(View v, float x0, float x1, float y) {
        long t = SystemClock.uptimeMillis();
        // Action codes 0, 2 and 1 are DOWN, MOVE and UP; x steps from x0 to the midpoint to x1, 20
        // ms apart, on one row.
        for (int k = 0; k < 3; k++) { // down, move, up
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, k == 0 ? 0 : k == 1 ? 2 : 1, x0 + (x1 - x0) * k / 2, y, 0));
        }
    }

    @Test
    public void strokeIsBurntIntoTheSavedVideoWhichSimplePlayerPlays() throws Exception {
        File in = makeVideo("g.mp4", 320, 240, 2, false);
        GraffitiView g = start(in);
        ((RecyclerView) a.findViewById(R.id.recycler_graffiti)).findViewHolderForAdapterPosition(0).itemView.performClick();
        stroke(g, g.getWidth() * .25f, g.getWidth() * .75f, g.getHeight() / 2f); // black, x 80..240 at y 120 of the video

        Intent play = save(a);
        File out = new File(play.getStringExtra("rawId"));
        assertEquals(out.getName(), play.getStringExtra("title"));
        assertEquals(new File(App.getContext().getMoviesAppDirPath()), out.getParentFile());
        assertEquals("320,240", probe(out, "stream=width,height"));
        byte[] o = frame(out), s = frame(in);
        // Columns 90..230 lie inside the stroke: the output must be dark (sum under 120) where the
        // source is bright (over 200), so the darkness comes from the stroke.
        for (int x = 90; x < 240; x += 20) {
            assertTrue(sum(o, 120 * 320 + x) < 120 && sum(s, 120 * 320 + x) > 200);
        }

        describe(out.getPath(), 2000, 320, 240, false);
        List<ShadowMediaPlayer> made = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created from here on, so the player
        // SimplePlayer makes is made.get(0).
        ShadowMediaPlayer.setCreateListener((mp, sh) -> made.add(sh));
        SimplePlayer p = open(SimplePlayer.class, play);
        View root = p.getWindow().getDecorView();
        assertTrue(text(root).contains(out.getName()));
        assertEquals(DataSource.toDataSource(out.getPath()), made.get(0).getDataSource());
        // A 2 s clip may already have ended, so both started and completed count as playing.
        assertTrue(waitFor(() -> EnumSet.of(State.STARTED, State.PLAYBACK_COMPLETED).contains(made.get(0).getState()), 3000));
        // back leaves full screen first, then closes
        byText(root, "全屏").performClick();
        assertNotNull(byText(root, "退出全屏"));
        p.onBackPressed();
        // The first back only leaves full screen, so the activity is still open and the button
        // reads full screen again.
        assertFalse(p.isFinishing());
        assertNotNull(byText(root, "全屏"));
        p.onBackPressed();
        assertTrue(p.isFinishing());
    }

    @Test
    public void rubberKeepsTheWidthLabelAndSavingNothingGivesTheTip() throws Exception {
        GraffitiView g = start(makeVideo("g.mp4", 320, 240, 1, false));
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
        // Runs main-thread work so the nothing-to-save tip dialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tip("未添加涂鸦，无需保存"));
        waitFor(() -> false, 1000);
        // After a second's wait no player was started and no movie written.
        assertNull(next());
        assertEquals(0, movies());
    }
}
