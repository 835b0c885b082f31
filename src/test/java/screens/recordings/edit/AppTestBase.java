/*
 * Gives the Robolectric tests their shared set-up and helpers. Before each test it pauses the
 * choreographer and points the app's base URL at a fixed local address. waitFor drives the main
 * looper and real time together until a condition holds. makeVideo has ffmpeg write a real clip,
 * then describe registers that clip's duration, size and audio flag with the media shadows. probe
 * and run call the external tools and fail with the tool's output on a non-zero exit.
 */
package screens.recordings.edit;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaMetadataRetriever;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Shared set-up of the Robolectric tests: the host's clock, media made by ffmpeg, waiting. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {
    public static final String BASE_URL = "http://127.0.0.1:8787/m/";

    @Before
    public void hostSetUp() {
        // frames run only as the clock advances, so the endless bounce animations can't spin
        ShadowChoreographer.setPaused(true);
        // Set again before every test because a test may replace it with its own server's port,
        // and this puts the default back for the next one.
        System.setProperty("app.baseUrl", BASE_URL);
    }

    /** Runs the main looper (clock and real time) until the condition holds or the time is up. */
    public static boolean waitFor(BooleanSupplier done, long realMillis) throws InterruptedException {
        // The deadline is in wall-clock time, while each pass also moves the looper's clock on by
        // 100 ms.
        long end = System.currentTimeMillis() + realMillis;
        while (System.currentTimeMillis() < end) {
            // With realMillis 15000 and at least a 20 ms sleep per pass, there are at most 750
            // passes, so the looper clock moves on by no more than about 75 s.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        // One last check after the deadline, so a condition that came true during the final sleep
        // still counts.
        return done.getAsBoolean();
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** A test video made by ffmpeg (lavfi), described to the shadows that VideoView and the retriever use. */
    public static File makeVideo(String name, int width, int height, int seconds, boolean audio) throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        String src = "testsrc=size=" + width + "x" + height + ":rate=10:duration=" + seconds;
        // With audio, a 440 Hz sine input is added, and -shortest ends the file at the shorter of
        // the two streams.
        run(audio
                ? new String[]{"ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", src, "-f", "lavfi", "-i",
                "sine=frequency=440:duration=" + seconds, "-pix_fmt", "yuv420p", "-shortest", out.getPath()}
                : new String[]{"ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", src, "-pix_fmt", "yuv420p", out.getPath()});
        // Robolectric's media shadows do not decode files, so the clip's facts are registered
        // under the same path the app will open.
        describe(out.getPath(), seconds * 1000, width, height, audio);
        return out;
    }

    public static void describe(String path, int durationMs, int width, int height, boolean audio) {
        DataSource ds = DataSource.toDataSource(path);
        ShadowMediaPlayer.addMediaInfo(ds, new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
        ShadowMediaMetadataRetriever.addMetadata(ds, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, audio ? "yes" : null);
    }

    /** ffprobe's value of one entry, e.g. probe(f, "stream=width") or probe(f, "format=duration"). */
    public static String probe(File file, String entries) throws Exception {
        // csv=p=0 prints the bare value without its section name, and trim removes the trailing
        // newline.
        return run(new String[]{"ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file.getPath()}).trim();
    }

    static String run(String[] cmd) throws IOException, InterruptedException {
        // stderr is merged into stdout so that a failure's message ends up in the exception.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot stall on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException(Arrays.toString(cmd) + ": " + out);
        return out;
    }
}
