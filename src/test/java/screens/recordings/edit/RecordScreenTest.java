/*
 * Tests screen recording from LupinActivity. start grants storage and microphone, shows the screen
 * and taps record, which starts MediaProjectionService and asks for capture consent through an
 * activity result; capture answers that request with a given result code. A granted capture
 * records for a second of fake time until a second tap stops it; a refused one stops the service
 * and clears the recording state.
 */
package screens.recordings.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import media.projection.core.service.MediaProjectionService;
import screens.recordings.edit.activty.LupinActivity;

public class RecordScreenTest extends AppTestBase {
    private LupinActivity start() {
        grant("android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
        LupinActivity a = Robolectric.buildActivity(LupinActivity.class).setup().visible().get();
        a.findViewById(R.id.recordButton).performClick();
        return a;
    }

    private void capture(LupinActivity a, int code, Intent data) {
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull(req);
        shadowOf(a).receiveResult(req.intent, code, data);
    }

    @Test
    public void recordsScreenIntoMovies() throws Exception {
        LupinActivity a = start();
        Intent svc = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MediaProjectionService.class.getName(), svc.getComponent().getClassName());
        // Under Robolectric a started service is only recorded, so it is created and started by
        // hand from the same intent.
        Robolectric.buildService(MediaProjectionService.class, svc).create().startCommand(0, 1);
        capture(a, Activity.RESULT_OK, new Intent());
        assertTrue(LupinActivity.isRecording(a));
        // One second of fake time passes while recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.recordButton).performClick();
        // Recordings go to a folder named after the app inside the public Movies directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), a.getString(R.string.app_name));
        // Stopping finishes the file in the background, so the test waits up to 20 s.
        assertTrue(waitFor(() -> !LupinActivity.isRecording(a), 20000));
        File[] out = dir.listFiles((d, n) -> n.matches("vid_.+\\.mp4"));
        assertEquals(1, out.length);
        // The probe output is exactly video, so the file holds a single video stream.
        assertEquals("video", probe(out[0], "stream=codec_type"));
        assertTrue(Double.parseDouble(probe(out[0], "format=duration")) > 0);
        // No mp4 is left in the cache directory after saving.
        assertEquals(0, a.getCacheDir().listFiles((d, n) -> n.endsWith(".mp4")).length);
        assertEquals("录屏已保存！", ShadowToast.getTextOfLatestToast());
        NotificationManager nm = a.getSystemService(NotificationManager.class);
        assertEquals(a.getString(R.string.service_start),
                shadowOf(nm).getAllNotifications().get(0).extras.getString("android.text"));
    }

    @Test
    public void noDataStopsServiceAndRecorder() {
        LupinActivity a = start();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        capture(a, Activity.RESULT_CANCELED, null);
        assertFalse(LupinActivity.isRecording(a));
        assertEquals(MediaProjectionService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        a.findViewById(R.id.recordButton).performClick();
        // A new tap must ask for capture consent again, which shows the recording flag was
        // cleared.
        assertNotNull("flag cleared: next tap asks again", shadowOf(a).getNextStartedActivityForResult());
    }
}
