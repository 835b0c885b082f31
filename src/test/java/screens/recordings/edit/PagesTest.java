/*
 * Checks the web-content pages: privacy, about and article detail. The privacy test runs a local
 * python config server that answers from a temp JSON file and points the app.baseUrl property at
 * it; the article test serves one page from the JDK HttpServer. Both wait for what the shadow
 * WebView was asked to load, then test the fallback when the server gives nothing usable.
 */
package screens.recordings.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import screens.recordings.edit.activty.AboutActivity;
import screens.recordings.edit.activty.ArticleDetailActivity;
import screens.recordings.edit.activty.PrivacyActivity;
import screens.recordings.edit.entity.ArticleModel;

public class PagesTest extends AppTestBase {

    /**
     * Starts an activity with one serializable extra; a null value still puts the key, which the
     * about test uses as a filler.
     */
    static <T extends Activity> T start(Class<T> type, String key, java.io.Serializable value) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
        return Robolectric.buildActivity(type, in).setup().get();
    }

    static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView));
    }

    @Test
    public void privacyShowsServerPolicyElseBundled() throws Exception {
        File data = File.createTempFile("config", ".json");
        data.deleteOnExit();
        int port;
        // Binding port 0 picks a free port; the socket is closed so the server can listen on it.
        try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
        Process server = new ProcessBuilder("python3", "stubs/configserver/config_server.py", "" + port, data.getPath()).start();
        try {
            // Blocks until the server prints its first line, taken as the sign that it is
            // listening.
            new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            System.setProperty("app.baseUrl", "http://127.0.0.1:" + port + "/m/");
            // The policy response is keyed by the app package; %s receives the policy HTML.
            String policy = "{\"getPolicy\":{\"screens.recordings.edit\":{\"code\":200,\"obj\":{\"privContent\":\"%s\"}}}}";
            // The content is sent HTML-escaped, and the check below expects it unescaped in the
            // WebView.
            Files.writeString(data.toPath(), String.format(policy, "&lt;p&gt;政策正文&lt;/p&gt;"));
            WebView v = start(PrivacyActivity.class, "type", 0).findViewById(R.id.webView);
            ShadowWebView w = shadowOf(v);
            assertTrue(waitFor(() -> w.getLastLoadDataWithBaseURL() != null, 10000));
            assertEquals("<p>政策正文</p>", w.getLastLoadDataWithBaseURL().data);
            // Firing onPageFinished by hand makes the screen run textModify with the app name.
            w.getWebViewClient().onPageFinished(v, null);
            assertEquals("textModify('" + RuntimeEnvironment.getApplication().getString(R.string.app_name) + "')", w.getLastEvaluatedJavascript());
            // Empty policy content must fall back to the bundled asset page.
            Files.writeString(data.toPath(), String.format(policy, ""));
            ShadowWebView w2 = web(start(PrivacyActivity.class, "type", 0));
            assertTrue(waitFor(() -> "file:///android_asset/privacy_policy.html".equals(w2.getLastLoadedUrl()), 10000));
            assertNull(w2.getLastLoadDataWithBaseURL());
        } finally {
            // Kills the server even when an assertion fails.
            server.destroy();
        }
        // Type 1 loads the bundled user agreement directly, with no server call.
        assertEquals("file:///android_asset/user_agreement.html", web(start(PrivacyActivity.class, "type", 1)).getLastLoadedUrl());
        for (String page : new String[]{"privacy_policy.html", "user_agreement.html"}) {
            String html = new String(RuntimeEnvironment.getApplication().getAssets().open(page).readAllBytes(), StandardCharsets.UTF_8);
            // Each bundled page must define the three script functions the screen may call.
            for (String fn : new String[]{"setCompany(", "textModify(", "setNotice("}) assertTrue(page + fn, html.contains("function " + fn));
        }
    }

    @Test
    public void aboutShowsVersionAndBackCloses() {
        AboutActivity about = start(AboutActivity.class, "x", null);
        assertEquals("关于我们", MainScreensTest.title(about.getWindow().getDecorView()));
        assertEquals("V1.1", ((TextView) about.findViewById(R.id.version)).getText().toString());
        about.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void articleKeepsContentElseTip() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A page with a heading, a single-content div holding a paragraph, a link, an image and a
        // reply-read div.
        byte[] page = ("<html><body><h1>head</h1><div class='single-content'><p>正文<a href='http://x/'>链接</a></p>"
                + "<img src='a.png' style='width:10px'><div class='reply-read'>回复</div></div></body></html>").getBytes(StandardCharsets.UTF_8);
        http.createContext("/a", ex -> {
            ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        http.start();
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        try {
            ShadowWebView w = web(start(ArticleDetailActivity.class, "model", new ArticleModel("t", "", base + "/a")));
            assertTrue(waitFor(() -> w.getLastLoadDataWithBaseURL() != null, 10000));
            String html = w.getLastLoadDataWithBaseURL().data.replaceAll("\\s*\n\\s*", "");
            // Only the single-content body survives: the link loses its href, the reply-read block
            // is dropped, and the image's style gives way to width 100% and height auto. Newlines
            // and the spaces around them were removed before comparing.
            assertEquals("<p>正文<a>链接</a></p><img src=\"a.png\" width=\"100%\" height=\"auto\">", html);
            // The server has no context for /missing, so it answers 404; the screen shows its
            // load-failed dialog and loads nothing.
            ArticleDetailActivity bad = start(ArticleDetailActivity.class, "model", new ArticleModel("t", "", base + "/missing"));
            assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog(), "加载失败"), 10000));
            assertNull(web(bad).getLastLoadDataWithBaseURL());
        } finally {
            http.stop(0);
        }
    }

    static boolean shows(Dialog d, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text ignoring case and as a substring, so any view containing
        // the text counts.
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return d.isShowing() && !found.isEmpty();
    }
}
