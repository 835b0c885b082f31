/*
 * Configures RxHttp with a cookie-persisting OkHttp client, debug logging and a disk cache.
 */
package screens.recordings.edit.utils;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;
import rxhttp.wrapper.cookie.CookieStore;
import rxhttp.wrapper.param.RxHttpFormParam;

public class HttpInitializer {

    static {
        new OkHttpClient.Builder().build();
    }

    public static void initHttp(Application context) {
        File cookieFile = new File(context.getExternalCacheDir(), "RxHttpCookie");

        // Cookies are stored in the external cache directory, and connect, read and write each
        // time out after 10 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new CookieStore(cookieFile))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        RxHttpFormParam.init(client);

        RxHttpFormParam.setDebug(true, true);

        // The cache is capped at 100 * 1000 = 100000 bytes and is read only when the network
        // request fails.
        RxHttpPlugins.setCache(new File(context.getExternalCacheDir(), "RxHttpCache"), 100 * 1000L,
                CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);
        // A "time" parameter is left out of cache keys, so requests differing only in it share an
        // entry.
        RxHttpPlugins.setExcludeCacheKeys("time");
    }
}
