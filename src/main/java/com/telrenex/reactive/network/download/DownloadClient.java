/*
 * Creates and caches one Retrofit download client per URL. Each client owns a DownloadState that
 * it also hands to the OkHttp client built by HttpClientFactory, so the HTTP layer and callers of
 * getState see the same object. download streams a GET of the full URL and delivers the body to
 * the caller's callbacks.
 */
package com.telrenex.reactive.network.download;

import android.support.annotation.NonNull;

import com.telrenex.app.debug.EndpointManager;
import com.telrenex.reactive.network.http.HttpClientFactory;

import java.util.Hashtable;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 下载文件
 */

public class DownloadClient {

    /**
     * Hashtable synchronizes each get and put; entries are never removed, so a URL's client and
     * state last for the life of the process.
     */
    private static final Map<String, DownloadClient> instances = new Hashtable<String, DownloadClient>();    // 按URL缓存的实例
    private DownloadApi api;
    private DownloadState state = new DownloadState();

    public static DownloadClient getInstance(@NonNull String url, ProgressListener listener) {
        DownloadClient client = instances.get(url);
        if (client == null) {
            // The second lookup under the class lock ensures that when two threads race on the
            // same URL, only one creates the client.
            synchronized (DownloadClient.class) {
                client = instances.get(url);
                if (client == null) {
                    client = new DownloadClient(listener);
                    instances.put(url, client);
                }
            }
        }
        return client;
    }

    private DownloadClient(ProgressListener listener) {
        // The state field initializer has already run, so a non-null state reaches the HTTP
        // client; Retrofit still requires a base URL even though @Url supplies the full address.
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(HttpClientFactory.createClient(state, listener))
                .baseUrl(EndpointManager.getInstance().getUrl())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
        Retrofit retrofit = builder.build();
        api = retrofit.create(DownloadApi.class);
    }

    public void download(
            @NonNull String url,
            Action1<ResponseBody> action,
            Action1<Throwable> error) {
        Observable<ResponseBody> observable = api.fetchFile(url);
        // Each call issues a new request, and the body is delivered on a computation thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe(action, error);
    }

    /**
     * 获取下载状态对象
     */
    public DownloadState getState() {
        return state;
    }

    /**
     * 下载文件的API
     */
    public interface DownloadApi {

        @Streaming
        @GET
        Observable<ResponseBody> fetchFile(@Url String url);
    }
}
