// Stand-in for RxHttp's BaseRxHttp: runs the request through OkHttp on
// Schedulers.io() and parses the body with Gson in asClass(Class). Answers are cached as the
// cache mode of RxHttpPlugins says.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.RxHttpPlugins;
import rxhttp.wrapper.cahce.CacheMode;

public abstract class BaseRxHttp {

    protected abstract Request buildRequest();

    protected abstract String cacheKey();

    public <T> Observable<T> asClass(Class<T> type) {
        return Observable.fromCallable(() -> new Gson().fromJson(execute(), type)).subscribeOn(Schedulers.io());
    }

    private String execute() throws IOException {
        Request request = buildRequest();
        boolean cached = RxHttpPlugins.cacheMode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE;
        try (Response response = RxHttpFormParam.client().newCall(request).execute()) {
            String body = response.body().string();
            RxHttpFormParam.log(request + " -> " + response.code() + " " + body);
            if (!response.isSuccessful()) {
                // A failed status here is a plain IOException, where RxHttp throws its
                // HttpStatusCodeException. Because it is an IOException, it also falls into the
                // cache fallback below.
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            if (cached) {
                RxHttpPlugins.write(cacheKey(), body);
            }
            return body;
        } catch (IOException e) {
            String body = cached ? RxHttpPlugins.read(cacheKey()) : null;
            if (body == null) {
                throw e;
            }
            RxHttpFormParam.log(request + " failed (" + e + "), cached answer: " + body);
            return body;
        }
    }
}
