/*
 * Tests the consent dialog on the first screen and the splash screen's config fetch. The consent
 * tests launch StartActivity, tap a button in the latest dialog, and check which activity starts
 * next and whether the dialog returns on a second launch. The splash tests launch LauncherActivity
 * and wait in real time for it to start MainActivity. In between, they run a Python stub config
 * server on a free port, or point at a port with no server, and then check the static ad settings
 * the splash left behind.
 */
package screens.recordings.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import rxhttp.wrapper.param.RxHttpFormParam;

import screens.recordings.edit.activty.LauncherActivity;
import screens.recordings.edit.activty.StartActivity;
import screens.recordings.edit.ad.AdBaseActivity;
import screens.recordings.edit.ad.AdConfig;

public class ConsentAndSplashTest extends AppTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * These ad fields are static and survive from test to test in the same JVM, so each test
     * starts from zero.
     */
    @Before
    public void reset() {
        AdConfig.skipAd = false;
        AdConfig.adMode = 0;
        AdBaseActivity.adIntervalMs = 0;
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly, whether or not it is
     * visible.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Consumes the recorded start, so a second call returns the start after it, or null.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    private static StartActivity tapConsent(String button) {
        StartActivity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
        return a;
    }

    @Test
    public void agreeOpensLauncherAndIsKept() {
        StartActivity a = tapConsent("同意");
        assertEquals(LauncherActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
        // On the second launch the shown-dialog count stays at 1, so the agreement was stored and
        // the dialog was skipped.
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(LauncherActivity.class.getName(), next(again));
    }

    @Test
    public void disagreeFinishes() {
        StartActivity a = tapConsent("不同意");
        assertTrue(a.isFinishing());
        assertNull(next(a));
    }

    /**
     * Binding port 0 lets the OS pick a free port; the socket is closed at once, so the port is
     * free but not reserved.
     */
    private static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    private static String splash() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class);
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class, intent).setup().get();
        // Fails if no activity has started after 15 s of real time.
        assertTrue(waitFor(() -> shadowOf(a).peekNextStartedActivity() != null, 15000));
        return next(a);
    }

    @Test
    public void splashAppliesServerRulesThenQueriesByKeptKey() throws Exception {
        // channel "three": its entry is both the ad slot id and the "1.1" skip flag
        File data = tmp.newFile("config.json"), log = tmp.newFile("server.log");
        // The entry keyed by the package name sets appName to k2, and the k2 entry is the one the
        // second launch is expected to query.
        Files.writeString(data.toPath(), "{\"queryConfigByKey\": {"
                + "\"screens.recordings.edit\": {\"code\": 200, \"closeAd\": -1, \"vacation\": 2, \"obj\":"
                + " {\"appName\": \"k2\", \"three\": \"1.1\", \"meizu\": \"1\", \"baidu\": \"5\"}},"
                + "\"k2\": {\"code\": 200, \"closeAd\": -1, \"vacation\": 2, \"obj\": {\"status\": \"1\", \"three\": \"9\"}}}}");
        int port = freePort();
        // The log file records both the server's start message and each lookup, and the test reads
        // it for both.
        Process server = new ProcessBuilder("python3", "stubs/configserver/config_server.py", "" + port, data.getPath())
                .redirectErrorStream(true).redirectOutput(log).start();
        try {
            // Requests are only sent once the server has reported it is listening, so the first
            // splash cannot hit a closed port.
            assertTrue(waitFor(() -> read(log).contains("config server on"), 10000));
            System.setProperty("app.baseUrl", "http://127.0.0.1:" + port + "/m/");

            assertEquals(MainActivity.class.getName(), splash());
            assertTrue(AdConfig.skipAd);
            assertEquals(1, AdConfig.adMode);
            assertEquals(300000, AdBaseActivity.adIntervalMs);
            assertEquals("k2", AdConfig.getConfigKey());

            // second launch: the kept key; the ad SDK stand-in's splash never fills
            AdConfig.skipAd = true;
            assertEquals(MainActivity.class.getName(), splash());
            assertFalse(AdConfig.skipAd);
            assertEquals(2, AdConfig.adMode);
            // The server log shows that the second launch looked up the kept key k2 and found it.
            assertTrue(read(log).contains("queryConfigByKey key=k2 -> found"));
        } finally {
            // The server is destroyed and waited for even when an assertion fails, so it never
            // outlives the test.
            server.destroy();
            server.waitFor();
        }
    }

    /**
     * Returns an empty string when the file can't be read, so the polling in waitFor keeps going
     * instead of throwing.
     */
    private static String read(File f) {
        try {
            return Files.readString(f.toPath());
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void serverDownTriesThreeTimesThenMain() throws Exception {
        // A port that was just freed has no listener, so every config request is refused.
        System.setProperty("app.baseUrl", "http://127.0.0.1:" + freePort() + "/m/");
        AtomicInteger requests = new AtomicInteger();
        // The interceptor counts each attempt that goes through the client, retries included.
        RxHttpFormParam.init(new OkHttpClient.Builder()
                .addInterceptor(c -> { requests.incrementAndGet(); return c.proceed(c.request()); }).build());
        assertEquals(MainActivity.class.getName(), splash());
        // Exactly three attempts before giving up, and skipAd stays set.
        assertEquals(3, requests.get());
        assertTrue(AdConfig.skipAd);
    }
}
