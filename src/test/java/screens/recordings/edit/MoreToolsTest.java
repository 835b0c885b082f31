/*
 * Checks the six tool buttons on the main activity's second tab: each asks for a video through
 * ACTION_PICK and, once a result comes back, starts its editor with the picked path. open builds
 * MainActivity with ads off, switches to the second tab, lets its delayed tasks run and keeps that
 * tab fragment's view. tap clicks button n, counted from 1, and returns the next activity started
 * for a result.
 */
package screens.recordings.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.quexin.pickmedialib.MediaModel;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import screens.recordings.edit.activty.*;
import screens.recordings.edit.ad.AdConfig;
import screens.recordings.edit.fragment.Tab2Frament;

public class MoreToolsTest extends AppTestBase {
    /**
     * Tool n uses QIB[n-1], in the same order as the tools and titles arrays.
     */
    private static final int[] QIB = {R.id.qib1, R.id.qib2, R.id.qib3, R.id.qib4, R.id.qib5, R.id.qib6};
    private ActivityController<MainActivity> c;
    private MainActivity a;
    private View tab;

    @Before
    public void open() {
        AdConfig.skipAd = true;
        AdConfig.adsDisabled = true;
        c = Robolectric.buildActivity(MainActivity.class).setup().visible();
        a = c.get();
        a.qib2.performClick();
        // Fifteen 100 ms steps run 1.5 s of fake time in small slices.
        for (int i = 0; i < 15; i++) idle(100); // the delayed bounces run
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof Tab2Frament) tab = f.getView();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ShadowActivity.IntentForResult tap(int n) {
        tab.findViewById(QIB[n - 1]).performClick();
        idle(100);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    @Test
    public void eachToolOpensWithPickedVideo() {
        grant("android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
        String path = new File(a.getCacheDir(), "v.mp4").getPath();
        Class<?>[] tools = {VideoDubActivity.class, ShiPinActivity.class, GraffitiActivity.class,
                TextActivity.class, CropActivity.class, CutActivity.class};
        String[] titles = {null, null, "视频涂鸦", "视频加文字", "尺寸裁剪", "时长裁剪"};
        for (int n = 1; n <= 6; n++) {
            ShadowActivity.IntentForResult pick = tap(n);
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            assertEquals("video/*", pick.intent.getType());
            // Answers the pick with a file URI; the file need not exist.
            shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
            idle(100);
            Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(tools[n - 1].getName(), started.getComponent().getClassName());
            // The dub tool takes a MediaModel under model, the music tool a path under path, and
            // the rest videoPath; only tools 3 to 6 get a title.
            if (n == 1) assertEquals(path, started.<MediaModel>getParcelableExtra("model").getPath());
            else assertEquals(path, started.getStringExtra(n == 2 ? "path" : "videoPath"));
            assertEquals(titles[n - 1], started.getStringExtra("title"));
        }
        ShadowActivity.IntentForResult pick = tap(6);
        // A cancelled pick must start no editor.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle(100);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void refusedPermissionShowsSettingsDialog() {
        // Without granted permissions, the graffiti tool first requests them, and that request
        // carries code 1024.
        assertEquals(1024, tap(3).requestCode);
        c.pause().resume(); // the system's permission dialog answered "deny"
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof QMUIDialog && d.isShowing());
        // No picker was opened after the refusal.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }
}
