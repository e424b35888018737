/*
 * Base presenter: each instance keeps its view and an ApiServer, and subscriptions made through
 * addDisposable are collected so detachView can cancel them together. The API client is a static
 * cache keyed by base URL and is rebuilt only when the system property changes. Failing HTTP
 * statuses become ApiException inside OkHttp, so such a request fails with that exception instead
 * of being converted.
 */
package com.dorrito.universalwifi.base.mvp;

import com.dorrito.universalwifi.constant.AppConstants;
import com.dorrito.universalwifi.http.ApiException;
import com.dorrito.universalwifi.http.api.ApiDns;
import com.dorrito.universalwifi.http.api.ApiServer;
import com.dorrito.universalwifi.log.okHttpLog.HttpLoggingInterceptorM;
import com.dorrito.universalwifi.log.okHttpLog.LogInterceptor;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the view and the app's API client; requests run on io and answer on the main thread.
 */
public class BasePresenter<V extends BaseView> {
    /**
     * System property that points the API at another server (e.g. a local stand-in); the
     * default is AppConstants.BaseUrl.
     */
    public static final String BASE_URL_PROPERTY = "universalwifi.api.baseurl";

    /**
     * Shared by all presenters and guarded by the lock of the synchronized createApiServer.
     */
    private static ApiServer sApiServer;
    /**
     * The URL that sApiServer was built for.
     */
    private static String sBaseUrl;

    protected V baseView;
    /**
     * Taken at construction, so a presenter keeps the client it was created with even if the base
     * URL changes later.
     */
    protected ApiServer apiServer;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BasePresenter(V view) {
        this.baseView = view;
        this.apiServer = createApiServer();
    }

    /**
     * The Retrofit client for the base URL currently set, built once per URL.
     */
    public static synchronized ApiServer createApiServer() {
        // Read on every call, so setting the property before a presenter is created redirects new
        // presenters. With the property unset, AppConstants.BaseUrl is used and the client is
        // built only on the first call.
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, AppConstants.BaseUrl);
        if (sApiServer == null || !baseUrl.equals(sBaseUrl)) {
            // Interceptors run in the order added: the status check wraps the logging interceptor,
            // so the logger sees failing responses before the check throws.
            OkHttpClient client = new OkHttpClient.Builder()
                    .dns(new ApiDns())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Response response = chain.proceed(chain.request());
                        // A non-2xx response never reaches the Gson converter: the request fails
                        // with ApiException holding the body text, or an empty string when the
                        // body is null.
                        if (!response.isSuccessful()) {
                            throw new ApiException(response.body() == null ? "" : response.body().string());
                        }
                        return response;
                    })
                    .addInterceptor(new HttpLoggingInterceptorM(new LogInterceptor()))
                    .build();
            sApiServer = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiServer.class);
            // Recorded only after the build succeeds, so a build that throws leaves the previous
            // client and URL in place.
            sBaseUrl = baseUrl;
        }
        return sApiServer;
    }

    public void addDisposable(Observable<?> observable, DisposableObserver observer) {
        // The request runs on the io scheduler and the observer is called on the main thread.
        // subscribeWith returns the observer, which is what the composite holds and later
        // disposes.
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    /**
     * Drops the view and cancels the requests still running (the page is closing).
     */
    public void detachView() {
        baseView = null;
        // clear, unlike dispose, leaves the composite usable, so addDisposable still works after a
        // detach.
        compositeDisposable.clear();
    }
}
