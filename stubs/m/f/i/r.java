// Stand-in for RxHttp's BaseRxHttp (generated-class name m.f.i.r): runs the request through OkHttp on
// Schedulers.io() and parses the body with Gson; b(Class) is asClass(Class). Answers are cached as the
// cache mode of m.e_2 says.
package m.f.i;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import m.e_2;
import m.f.b.b;
import okhttp3.Request;
import okhttp3.Response;

public abstract class r {

    protected abstract Request buildRequest();

    protected abstract String cacheKey();

    public <T> Observable<T> b(Class<T> type) {
        return Observable.fromCallable(() -> new Gson().fromJson(execute(), type)).subscribeOn(Schedulers.io());
    }

    private String execute() throws IOException {
        Request request = buildRequest();
        boolean cached = e_2.cacheMode() == b.REQUEST_NETWORK_FAILED_READ_CACHE;
        try (Response response = p.client().newCall(request).execute()) {
            String body = response.body().string();
            p.log(request + " -> " + response.code() + " " + body);
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            if (cached) {
                e_2.write(cacheKey(), body);
            }
            return body;
        } catch (IOException e) {
            String body = cached ? e_2.read(cacheKey()) : null;
            if (body == null) {
                throw e;
            }
            p.log(request + " failed (" + e + "), cached answer: " + body);
            return body;
        }
    }
}
