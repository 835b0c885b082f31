/*
 * Drives the text-sticker screen end to end on a 320×240 clip opened in TextActivity. A blank
 * entry must add no sticker, and saving then shows the no-text tip and writes no movie. A real
 * entry adds one sticker view, and saving writes a 320×240 file into the app's movies folder. The
 * type helper runs the dialog in a fixed order: open it, pick the first colour, set the text, then
 * confirm. The last check compares output and source frames pixel by pixel to show that the text
 * landed only under the sticker's rectangle.
 */
package screens.recordings.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static screens.recordings.edit.GraffitiTest.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.*;

import screens.recordings.edit.activty.TextActivity;

/** Text stickers on a video. */
public class TextStickerTest extends AppTestBase {
    @Before
    public void reset() {
        ready();
    }

    private static void type(Activity a, String s) throws Exception {
        a.findViewById(R.id.btnText).performClick();
        // The condition never holds, so each waitFor just lets its full 300 limit pass, giving the
        // dialog time to lay out before the next click.
        waitFor(() -> false, 300);
        ((RecyclerView) a.findViewById(R.id.recyclerTextColor)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) a.findViewById(R.id.etContent)).setText(s);
        waitFor(() -> false, 300);
        a.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> false, 300);
    }

    @Test
    public void textStickerIsBurntIntoTheSavedVideo() throws Exception {
        File in = makeVideo("t.mp4", 320, 240, 2, false);
        TextActivity.launch(host(), in.getPath(), "视频加文字");
        TextActivity a = open(TextActivity.class, next());
        RelativeLayout layer = a.findViewById(R.id.rlSticker);
        prepared(a.findViewById(R.id.videoView), in, 320, 240);
        // Waits until the sticker layer takes the video's 4:3 shape: 640×480 gives |1920−1920| =
        // 0. The tolerance of 8 absorbs rounding.
        assertTrue(waitFor(() -> Math.abs(layer.getWidth() * 3 - layer.getHeight() * 4) < 8, 5000));

        // Two spaces count as no text, so no child view is added.
        type(a, "  ");
        assertEquals(0, layer.getChildCount());
        a.findViewById(R.id.topbar_right_btn).performClick();
        // Runs the main looper's posted work so the tip exists before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tip("未添加文字，无需保存"));
        assertEquals(0, movies());

        type(a, "HELLO");
        assertEquals(1, layer.getChildCount());
        assertEquals("", ((TextView) a.findViewById(R.id.tvTag)).getText().toString());
        View st = layer.getChildAt(0);
        Intent play = save(a);
        File out = new File(play.getStringExtra("rawId"));
        assertEquals(new File(App.getContext().getMoviesAppDirPath()), out.getParentFile());
        assertEquals("320,240", probe(out, "stream=width,height"));
        // the changed pixels lie where the sticker sits, scaled to the video
        float k = 320f / layer.getWidth();
        // k maps layer pixels to video pixels. With a layer 640 wide, k = 0.5, so a sticker edge
        // at 100 lands at video x 50.
        byte[] o = frame(out), s = frame(in);
        int inside = 0, outside = 0;
        for (int i = 0; i < 320 * 240; i++) {
            // i walks the frame row by row, 320 per row: i = 645 gives x = 5, y = 2.
            int x = i % 320, y = i / 320;
            // Pixels whose sums differ by less than 200 count as unchanged.
            if (Math.abs(sum(o, i) - sum(s, i)) < 200) continue;
            if (x >= st.getLeft() * k && x < st.getRight() * k && y >= st.getTop() * k && y < st.getBottom() * k) inside++;
            else outside++;
        }
        // Allows a few stray changed pixels outside the sticker, but needs a clear mark inside it.
        assertTrue(inside > 50 && outside < 10);
    }
}
