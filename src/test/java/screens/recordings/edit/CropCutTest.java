/*
 * Drives the size-crop and duration-cut screens end to end. Each test launches its screen through
 * the static launch helper from a bare host activity, opens the intent that launch started, works
 * the widgets and saves through the top bar with the shared save helper. The saved file is then
 * checked with probe for its size or duration, and the crop is also checked by comparing decoded
 * pixels of the output against the source.
 */
package screens.recordings.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static screens.recordings.edit.GraffitiTest.*;

import android.os.Looper;
import android.widget.*;

import java.io.File;

import org.junit.*;

import screens.recordings.edit.activty.*;

/** Size crop and duration cut. */
public class CropCutTest extends AppTestBase {
    @Before
    public void reset() {
        ready();
    }

    @Test
    public void cropsTheCentredSquare() throws Exception {
        // A 320x240 clip lasting 2 s with no audio, so the one-to-one ratio must crop it to
        // 240x240.
        File in = makeVideo("c.mp4", 320, 240, 2, false);
        CropActivity.launch(host(), in.getPath(), "尺寸裁剪");
        CropActivity a = open(CropActivity.class, next());
        a.findViewById(R.id.rb_ratio1).performClick();
        File out = new File(save(a).getStringExtra("rawId"));
        assertEquals("240,240", probe(out, "stream=width,height"));
        byte[] o = frame(out), s = frame(in);
        for (int x = 20; x < 240; x += 40) { // the centred 240 columns: pixel x of the output is x + 40 of the input
            // RGB24 frames are row-major, so channel c of pixel (row, col) sits at byte
            // 3*(row*width+col)+c; row 120 is the middle row in both frames, and the widths are
            // 320 and 240. For x=20 this compares input column 60 with output column 20. The
            // tolerance of 60 absorbs re-encoding loss.
            for (int c = 0; c < 3; c++) assertEquals(s[3 * (120 * 320 + x + 40) + c] & 255, o[3 * (120 * 240 + x) + c] & 255, 60);
        }
    }

    @Test
    public void cutsTheSpanAndRefusesAnEndBeforeTheStart() throws Exception {
        File in = makeVideo("d.mp4", 320, 240, 4, true);
        CutActivity.launch(host(), in.getPath(), "时长裁剪");
        CutActivity a = open(CutActivity.class, next());
        SeekBar start = a.findViewById(R.id.sb_cut_start), end = a.findViewById(R.id.sb_cut_end);
        // Start at 3000 ms and end at 1000 ms, so the save must be refused with a tip and nothing
        // written to the movies folder.
        start.setProgress(3000);
        end.setProgress(1000);
        a.findViewById(R.id.topbar_right_btn).performClick();
        // Runs the posted main-thread work so the tip dialog is showing before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tip("结束时间需晚于开始时间"));
        assertEquals(0, movies());

        start.setProgress(1000);
        end.setProgress(3000);
        assertEquals("开始：00:01.0", ((TextView) a.findViewById(R.id.tv_cut_start)).getText().toString());
        File out = new File(save(a).getStringExtra("rawId"));
        // The span 1000..3000 ms of a 4 s clip should give about 2 s; 0.2 s allows for keyframe
        // rounding.
        assertEquals(2.0, Double.parseDouble(probe(out, "format=duration")), 0.2);
    }
}
