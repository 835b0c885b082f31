/*
 * Tests adding a music track to a video on ShiPinActivity. open makes a 3 s clip, with or without
 * an audio stream, grants storage and starts the screen with its path; pick clicks a row of the
 * track list and save presses the top-bar button, each followed by a short pause. A successful
 * save closes the screen and leaves the result in the movies directory.
 */
package screens.recordings.edit;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import screens.recordings.edit.activty.ShiPinActivity;

public class MusicTest extends AppTestBase {
    private ShiPinActivity open(boolean audio) throws Exception {
        File in = makeVideo("in.mp4", 160, 120, 3, audio);
        grant("android.permission.MANAGE_EXTERNAL_STORAGE");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShiPinActivity.class).putExtra("path", in.getPath());
        ShiPinActivity a = Robolectric.buildActivity(ShiPinActivity.class, i).setup().get();
        // Lets the track list fill before rows are read.
        waitFor(() -> false, 300);
        return a;
    }

    private static RecyclerView list(ShiPinActivity a) {
        return a.findViewById(R.id.rv);
    }

    private static void pick(ShiPinActivity a, int row) throws Exception {
        // Clicks the row's view as laid out, so the row must be on screen.
        list(a).getChildAt(row).performClick();
        waitFor(() -> false, 300);
    }

    private static void save(ShiPinActivity a) throws Exception {
        a.findViewById(R.id.topbar_right_btn).performClick();
        waitFor(() -> false, 500);
    }

    private static File[] outputs() {
        return new File(App.getContext().getMoviesAppDirPath()).listFiles();
    }

    @Test
    public void addsPickedTrackToVideo() throws Exception {
        ShiPinActivity a = open(true);
        // The track list shows 13 rows.
        assertEquals(13, list(a).getAdapter().getItemCount());
        pick(a, 1);
        TextView label = list(a).getChildAt(1).findViewById(R.id.tv2);
        // The picked row's label switches to the in-use text.
        assertEquals("已使用", label.getText().toString());
        save(a);
        assertTrue(waitFor(a::isFinishing, 30000));
        assertEquals("视频已保存~", ShadowToast.getTextOfLatestToast());
        File out = outputs()[0];
        String st = probe(out, "stream=codec_type");
        assertTrue(st, st.contains("video") && st.contains("audio"));
        // The output keeps the clip's 3 s length, within 0.2 s.
        assertEquals(3.0, Double.parseDouble(probe(out, "format=duration")), 0.2);
    }

    @Test
    public void saveRefusedWithoutTrackOrSound() throws Exception {
        // As on a device: a released player throws, other wrong states only report an error.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShiPinActivity a = open(true);
        save(a);
        assertEquals("请先选择音乐", ShadowToast.getTextOfLatestToast());
        // A second screen on a clip with no audio stream: a picked track is refused with the
        // unsupported tip and no file is written.
        a = open(false);
        pick(a, 0);
        save(a);
        assertEquals("该视频不支持音频添加", ShadowToast.getTextOfLatestToast());
        assertEquals(0, outputs().length);
        // The refused save leaves a player for the next pick.
        pick(a, 1);
        assertEquals("已使用", ((TextView) list(a).getChildAt(1).findViewById(R.id.tv2)).getText().toString());
    }
}
