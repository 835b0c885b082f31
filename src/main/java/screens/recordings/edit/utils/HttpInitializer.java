package screens.recordings.edit.utils;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import m.f.b.b;
import m.f.i.p;

import okhttp3.OkHttpClient;

public class HttpInitializer {

    static {
        new OkHttpClient.Builder().build();
    }

    public static void initHttp(Application context) {
        // Cookies and the response cache both live under the external cache directory.
        File cookieFile = new File(context.getExternalCacheDir(), "RxHttpCookie");

        OkHttpClient client = new OkHttpClient.Builder()
                .cookieJar(new m.f.e.a(cookieFile))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        // The client is fully built here, with cookie jar and timeouts, before it is handed on.
        p.m(client);

        p.p(true, true);

        // Cache size is 100 * 1000 = 100000, passed as a long.
        m.e_2.h(new File(context.getExternalCacheDir(), "RxHttpCache"), 100 * 1000L,
                b.REQUEST_NETWORK_FAILED_READ_CACHE);
        m.e_2.j("time");
    }
}
