/*
 * Remote news source that reads the channel list from the bundled channels.json asset, keeps each
 * channel's list URL, and later posts paged requests to that URL through OkHttp. Both loads run on
 * the RxJava io scheduler and answer the caller's callback on the main thread, and their
 * subscriptions go into one CompositeDisposable that release clears. getNewsChannels has to finish
 * before getNewsList for a channel, because the list URL comes from urlMap. Each response item
 * goes to a parser picked by its "type" from a lazily built DataParserFactory.
 */
package com.dorrito.universalwifi.main.news.data;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.library.common.io.AssetsUtils;
import com.sail.news.feed.bean.Category;
import com.sail.news.feed.bean.NewsSummary;
import com.sail.news.feed.config.RemoteDataSource;
import com.sail.news.feed.utils.ErrnoException;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 百度api数据源
 */
public class BdDataSource implements RemoteDataSource {
    public static final String TAG = "BdDataSource";
    /**
     * System property naming another server for the channel pages (e.g. a local stand-in,
     * "http://127.0.0.1:port/"); by default each channel's url from channels.json is used as is.
     */
    public static final String NEWS_BASE_URL_PROPERTY = "universalwifi.news.baseurl";
    /**
     * Must equal BaseDataParse's separator, since getPageNo reads the page back out of ids built
     * there.
     */
    private static final String NEWS_ID_PAGE_SPLIT_SYMBOL = "###";
    /**
     * Stays null until the first page is parsed; see assureDataParserFactoryNotNull.
     */
    private DataParserFactory dataParserFactory;
    private OkHttpClient httpClient;
    /**
     * Channel id to list URL, filled by getNewsChannels. getNewsList uses it to build the request,
     * and createNewsList passes it to parsers as the urlSuffix prefix for detail links.
     */
    private Map<Integer, String> urlMap = new ArrayMap<>();
    /**
     * Guards the lazy creation of both httpClient and dataParserFactory.
     */
    private final Object lock = new Object();
    /**
     * Collects every subscription this source starts, so release can cancel loads still pending.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void getNewsChannels(Callback<List<Category>> callback) {
        Single.<List<Category>>create(emitter -> {
            String channels = AssetsUtils.getContent("channels.json");
            JSONObject object = new JSONObject(channels);
            JSONArray array = object.getJSONArray("channels");
            List<Category> categoryList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject channel = array.getJSONObject(i);
                Category category = new Category();
                String base = System.getProperty(NEWS_BASE_URL_PROPERTY);
                String url = channel.getString("url");
                urlMap.put(channel.getInt("id"), base == null ? url : url.replaceFirst("^https?://[^/]+/", base));

                category.setName(channel.getString("name"));
                category.setId(channel.getInt("id"));
                category.setParentId(channel.getInt("parentId"));
                categoryList.add(category);
            }
            emitter.onSuccess(categoryList);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Category>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onSuccess(List<Category> categories) {
                        callback.onSuccess(categories);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Any asset or JSON failure reaches the caller as errno 402; the original
                        // exception is only printed.
                        callback.onError(new ErrnoException(402, "get channel config error"));
                    }
                });
    }

    @Override
    public void getNewsList(int channelId, String lastId, int pageSize, Callback<List<NewsSummary>> callback) {
        // Looked up on the calling thread before the work starts, so getNewsChannels must already
        // have stored this channel.
        String path = this.urlMap.get(channelId);
        Log.i(TAG, "getNewsList channelId : " + channelId +" , newsId: " + lastId);
        assureOkHttpClientNotNull();
        Single.<List<NewsSummary>>create(emitter -> {
            // A lastId that is null, empty or "0" starts at page 0; otherwise the page after the
            // one embedded in lastId is asked for.
            int pageNo = getPageNo(lastId);
            Request request = createRequest(path, pageNo, pageSize);
            Response response = httpClient.newCall(request).execute();
            // A non-2xx response is closed and reported as 402 before its body is read.
            if(!response.isSuccessful()) {
                response.close();
                emitter.onError(new ErrnoException(402, "response fail"));
                return;
            }
            JSONObject responseBody = new JSONObject(response.body().string());
            Log.i(TAG, "getNewsList response: " + responseBody.toString(4));
            // The body's "status" must be 0; any other value fails even when HTTP succeeded.
            int status = responseBody.getInt("status");
            if(status != 0) {
                emitter.onError(new ErrnoException(402, "response fail (status != 0)"));
                return;
            }
            JSONObject data = responseBody.getJSONObject("data");

            List<NewsSummary> newsList = createNewsList(data, channelId, pageNo);
            // An empty page, including one where every item had an unknown type, is reported as
            // errno 401 rather than success.
            if(newsList.isEmpty()) {
                emitter.onError(new ErrnoException(401, "data empty"));
                return;
            }
            emitter.onSuccess(newsList);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<List<NewsSummary>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onSuccess(List<NewsSummary> newsSummaries) {
                callback.onSuccess(newsSummaries);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // An ErrnoException from the emitter keeps its own code; JSON, IO and other
                // exceptions collapse into 402 "unknown fail".
                if(e instanceof ErrnoException) {
                    callback.onError((ErrnoException) e);
                }else {
                    callback.onError(new ErrnoException(402, "unknown fail"));
                }
            }
        });
    }

    @Override
    public void release() {
        // clear disposes the tracked subscriptions but leaves the container usable, so later loads
        // still work.
        disposables.clear();
    }

    /**
     * Walks data.result. Each entry needs "type" and "data", and a missing one throws, failing the
     * whole page. The channel URL goes to each parser for its detail links.
     */
    private List<NewsSummary> createNewsList(JSONObject data, int channelId, int pageNo) throws Exception {
        assureDataParserFactoryNotNull();
        List<NewsSummary> newsList = new ArrayList<>();
        JSONArray array = data.getJSONArray("result");
        for (int i = 0, length = array.length(); i < length; i++) {
            JSONObject news = array.getJSONObject(i);
            String type = news.getString("type");
            JSONObject contentData = news.getJSONObject("data");
            // The factory returns null for types it has no parser for, and those items are
            // skipped.
            DataParser dataParser = dataParserFactory.createDataParser(type);
            if(dataParser == null) {
                Log.i(TAG, "createNewsList dataParser == null type: " + type);
                continue;
            }
            NewsSummary newsSummary = dataParser.parseData(contentData, this.urlMap.get(channelId), channelId, pageNo);
            newsList.add(newsSummary);
        }
        return newsList;
    }

    /**
     * Built lazily under lock with 30 s connect, write and read timeouts. The client is shared by
     * all channels.
     */
    private void assureOkHttpClientNotNull() {
        if(httpClient == null) {
            synchronized (lock) {
                if(httpClient == null) {
                    httpClient = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
    }

    /**
     * Same double-checked lazy creation as the HTTP client, on the same lock.
     */
    private void assureDataParserFactoryNotNull() {
        if(dataParserFactory == null) {
            synchronized (lock) {
                if(dataParserFactory == null) {
                    dataParserFactory = new DataParserFactory();
                }
            }
        }
    }

    private Request createRequest(String path, int pageNo, int pageSize) {
        String url = path + "?pageNo=" + pageNo + "&pageSize=" + pageSize;
        FormBody body = new FormBody.Builder().build();
        return new Request.Builder()
                .url(url)
                .header("Accept", "*/*")
                .post(body)
                .build();
    }

    /**
     * Reverses the "###" suffix: "abc###3" yields 4, the next page. Ids without the separator, or
     * with nothing after it such as "abc###", restart at 0. A non-numeric page part throws
     * NumberFormatException.
     */
    private int getPageNo(String newsId) {
        if (TextUtils.isEmpty(newsId) || "0".equals(newsId))
            return 0;
        if (!newsId.contains(NEWS_ID_PAGE_SPLIT_SYMBOL))
            return 0;
        String[] array = newsId.split(NEWS_ID_PAGE_SPLIT_SYMBOL);
        if(array.length < 2) return 0;
        return Integer.parseInt(array[1]) + 1;
    }
}
