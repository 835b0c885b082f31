// Stand-in for RxHttp's form-POST request class RxHttpFormParam:
// postForm(url) starts a form POST (a relative path is resolved against the base URL: the system property
// app.baseUrl, else ApiConfig.baseUrl), add(k, v) adds a field, static init(client) sets the OkHttpClient,
// static setDebug(debug, segment) logs requests and answers (segment: in 3000-character pieces).
package rxhttp.wrapper.param;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import rxhttp.RxHttpPlugins;
import screens.recordings.edit.entity.ApiConfig;

public class RxHttpFormParam extends BaseRxHttp {
    private static OkHttpClient client;
    private static boolean debug, segment;

    private final String url;
    private final List<String[]> fields = new ArrayList<>();

    private RxHttpFormParam(String url) {
        this.url = url;
    }

    /**
     * Only a literal URL is taken here, while RxHttp's postForm also accepts format arguments for
     * the URL.
     */
    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    public RxHttpFormParam add(String key, Object value) {
        fields.add(new String[]{key, String.valueOf(value)});
        return this;
    }

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static void setDebug(boolean debugLog, boolean segmentPrint) {
        debug = debugLog;
        segment = segmentPrint;
    }

    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    static void log(String msg) {
        if (!debug) return;
        int step = segment ? 3000 : Integer.MAX_VALUE;
        for (int i = 0; i < msg.length(); i += step) {
            Log.d("RxHttp", msg.substring(i, (int) Math.min(msg.length(), (long) i + step)));
        }
    }

    public static String baseUrl() {
        return System.getProperty("app.baseUrl", ApiConfig.baseUrl);
    }

    private HttpUrl httpUrl() {
        HttpUrl absolute = HttpUrl.parse(url);
        return absolute != null ? absolute : HttpUrl.get(baseUrl()).resolve(url);
    }

    @Override
    protected Request buildRequest() {
        FormBody.Builder body = new FormBody.Builder();
        for (String[] f : fields) body.add(f[0], f[1]);
        return new Request.Builder().url(httpUrl()).post(body.build()).build();
    }

    @Override
    protected String cacheKey() {
        TreeMap<String, String> kept = new TreeMap<>();
        for (String[] f : fields) {
            if (!RxHttpPlugins.isExcluded(f[0])) kept.put(f[0], f[1]);
        }
        return "POST " + httpUrl() + " " + kept;
    }
}
