// Stand-in for RxHttp's file cookie store CookieStore: an OkHttp CookieJar whose
// cookies are kept in a file (one "domain<TAB>Set-Cookie form" a line), loaded when it is made.
package rxhttp.wrapper.cookie;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieStore implements CookieJar {
    private final File file;
    private final List<Cookie> cookies = new ArrayList<>();

    /**
     * This constructor takes one file holding every cookie and reads it once; unreadable lines or
     * a failed read are skipped silently. RxHttp's own CookieStore takes a directory for its disk
     * cache instead.
     */
    public CookieStore(File file) {
        this.file = file;
        try {
            if (file.isFile()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    String[] parts = line.split("\t", 2);
                    HttpUrl url = parts.length == 2 ? HttpUrl.parse("http://" + parts[0] + "/") : null;
                    Cookie cookie = url == null ? null : Cookie.parse(url, parts[1]);
                    if (cookie != null) cookies.add(cookie);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        for (Cookie c : list) {
            cookies.removeIf(o -> o.name().equals(c.name()) && o.domain().equals(c.domain()) && o.path().equals(c.path()));
            cookies.add(c);
        }
        removeExpired();
        StringBuilder sb = new StringBuilder();
        for (Cookie c : cookies) sb.append(c.domain()).append('\t').append(c).append('\n');
        try {
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            Files.write(file.toPath(), sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        removeExpired();
        List<Cookie> result = new ArrayList<>();
        for (Cookie c : cookies) if (c.matches(url)) result.add(c);
        return result;
    }

    private void removeExpired() {
        long now = System.currentTimeMillis();
        cookies.removeIf(c -> c.expiresAt() < now);
    }
}
