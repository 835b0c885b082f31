/*
 * Checks that the dubbing screen records a voice over a video and saves both as one file. build
 * makes a 3 s clip with audio, grants the microphone permission and starts VideoDubActivity with a
 * MediaModel of the clip. open then calls the VideoView's prepared listener with a real, prepared
 * MediaPlayer on that clip, so the screen sees a ready video. Results are looked for in the app's
 * movies directory.
 */
package screens.recordings.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.VideoView;

import com.quexin.pickmedialib.MediaModel;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import screens.recordings.edit.activty.VideoDubActivity;

public class DubTest extends AppTestBase {
    /**
     * The clip made by build; open reads it to prepare the player, so build must run first.
     */
    private File in;

    private VideoDubActivity build() throws Exception {
        in = makeVideo("in.mp4", 160, 120, 3, true);
        grant("android.permission.RECORD_AUDIO");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VideoDubActivity.class).putExtra("model", new MediaModel(in.getPath()));
        return Robolectric.buildActivity(VideoDubActivity.class, i).setup().get();
    }

    private VideoDubActivity open() throws Exception {
        VideoDubActivity a = build();
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(in.getPath());
        mp.prepare();
        // The listener is taken from the shadow, so the screen must have set it during setup.
        shadowOf((VideoView) a.findViewById(R.id.vv_show)).getOnPreparedListener().onPrepared(mp);
        return a;
    }

    private static File[] outputs() {
        return new File(App.getContext().getMoviesAppDirPath()).listFiles();
    }

    @Test
    public void dubSavesVideoWithRecordedVoice() throws Exception {
        VideoDubActivity a = open();
        a.findViewById(R.id.start).performClick();
        // Used as a plain pause: the voice records for about 1.5 s between the two taps on start.
        waitFor(() -> false, 1500);
        a.findViewById(R.id.start).performClick();
        a.findViewById(R.id.topbar_right_btn).performClick();
        // Saving muxes video and voice, so up to 30 s is allowed for the screen to finish.
        assertTrue(waitFor(a::isFinishing, 30000));
        assertEquals("视频已保存~", ShadowToast.getTextOfLatestToast());
        File[] out = outputs();
        assertEquals(1, out.length);
        String st = probe(out[0], "stream=codec_type");
        // The assertion message is the probe output, so a failure shows which streams were found.
        assertTrue(st, st.contains("video") && st.contains("audio"));
        // No file is left behind in the ringtones directory after saving.
        assertEquals(0, new File(App.getContext().getRingtonesDirPath()).list().length);
    }

    @Test
    public void saveBeforeRecordingAsksForIt() throws Exception {
        VideoDubActivity a = open();
        a.findViewById(R.id.topbar_right_btn).performClick();
        // A short pause so the refusal toast has been shown before it is read.
        waitFor(() -> false, 300);
        assertEquals("请先录音", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(0, outputs().length);
        // The prepared video alone does not start the microphone.
        assertEquals(0, a.getExternalCacheDir().list((d, n) -> n.startsWith("record_")).length);
    }

    @Test
    public void dubStartedBeforeTheVideoIsPreparedSaves() throws Exception {
        // No prepared callback here: recording starts while the video is still unprepared, and the
        // save is pressed while still recording, without a second tap on start.
        VideoDubActivity a = build();
        a.findViewById(R.id.start).performClick();
        waitFor(() -> false, 1000);
        a.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(waitFor(a::isFinishing, 30000));
        assertEquals("视频已保存~", ShadowToast.getTextOfLatestToast());
    }
}
