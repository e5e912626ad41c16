// Replacement for RxHttp (not served by Maven Central): a GET request that OkHttp downloads into a
// file on RxJava's io scheduler, with only the members this app calls.
package rxhttp.wrapper.param;

import java.io.File;
import java.io.IOException;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

public class RxHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;

    private RxHttp(String url) {
        this.url = url;
    }

    public static RxHttp get(String url) {
        return new RxHttp(url);
    }

    /**
     * Emits path once the response body is written there; an unsuccessful response fails it.
     */
    public Observable<String> asDownload(String path) {
        return Observable.fromCallable(() -> {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                File file = new File(path);
                file.getParentFile().mkdirs();
                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                    sink.writeAll(response.body().source());
                }
                return path;
            }
        }).subscribeOn(Schedulers.io());
    }
}
