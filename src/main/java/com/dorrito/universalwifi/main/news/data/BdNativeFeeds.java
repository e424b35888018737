/*
 * News source backed by SkyDexCpu. Channels come from the channels1.json asset, and each channel
 * gets one SkyDexCpu whose listener turns the SkyDexCpuResponse items it delivers into NewsSummary
 * objects. getNewsList records the requested page in currentPageNo before loading. The listener
 * reads that page back to stamp each item id with "###" and the page, and getPageNo uses it to
 * choose the next page. Delayed retries and channel loading register with disposables, which
 * release clears.
 */
package com.dorrito.universalwifi.main.news.data;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import com.library.common.io.AssetsUtils;
import com.sail.news.feed.bean.Category;
import com.sail.news.feed.bean.NewsSummary;
import com.sail.news.feed.config.RemoteDataSource;
import com.sail.news.feed.utils.ErrnoException;
import com.siyiniao.www.mobilesafe.SkyDexCpu;
import com.siyiniao.www.mobilesafe.SkyDexCpuResponse;
import com.dorrito.universalwifi.App;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class BdNativeFeeds implements RemoteDataSource {
    public static final String TAG = "BdNativeFeeds";
    private final Object lock = new Object();
    private static final String NEWS_ID_PAGE_SPLIT_SYMBOL = "###";
    private static final String BAIDU_APP_ID = "xxxxx";
    /**
     * Compared with SkyDexCpuResponse.getType to choose images, style, item type and tag.
     */
    private static final String CONTENT_TYPE_AD = "ad";
    private static final String CONTENT_TYPE_VIDEO = "video";
    private static final String CONTENT_TYPE_IMAGE = "image";
    private static final String CONTENT_TYPE_NEWS = "news";
    private static final int SDK_AD_POSITION = 2;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One SkyDexCpu and its listener per channel id, created once by getCpuBean and reused for
     * every later page.
     */
    private SparseArray<CpuBean> cpuManagerSparseArray = new SparseArray<>();
    /**
     * Channel id to the page last requested; the same instance is shared with every listener.
     */
    private SparseIntArray currentPageNo = new SparseIntArray();

    /**
     * Pairs a channel's SkyDexCpu with the listener it was built with, so getNewsList can replace
     * the callback and retry task before each load.
     */
    static class CpuBean {
        public final SkyDexCpu manager;
        final NativeContentListenerImpl nativeContentListener;

        CpuBean(SkyDexCpu manager, NativeContentListenerImpl nativeContentListener) {
            this.manager = manager;
            this.nativeContentListener = nativeContentListener;
        }
    }

    @Override
    public void getNewsChannels(Callback<List<Category>> callback) {
        Single.create((SingleOnSubscribe<List<Category>>) emitter -> {
            // Unlike channels.json, this asset is a top-level JSON array, and only name and id are
            // read; no URLs are kept.
            String channels = AssetsUtils.getContent("channels1.json");
            JSONArray array = new JSONArray(channels);
            List<Category> categoryList = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject channel = array.getJSONObject(i);
                Category category = new Category();
                category.setName(channel.getString("name"));
                category.setId(channel.getInt("id"));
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
                        callback.onError(new ErrnoException(402, "get channel config error"));
                    }
                });
    }

    @Override
    public void getNewsList(int channelId, String lastNewsId, int pageSize, Callback<List<NewsSummary>> callback) {
        // Paging here starts at 1 rather than 0; a lastNewsId of "x###2" requests page 3.
        int pageNo = getPageNo(lastNewsId);
        // Stored before load, so the items delivered for this request carry this page in their
        // ids.
        currentPageNo.put(channelId, pageNo);
        CpuBean cpuBean = getCpuBean(channelId, pageSize, currentPageNo);
        // The listener keeps only this latest callback, so anything it delivers afterwards for the
        // channel goes here.
        cpuBean.nativeContentListener.updateCallback(callback);
        Log.i(TAG, "load data  channel id  :" + channelId + " , lastNewsId: " + lastNewsId + ", pageNo: " + pageNo +" , pageSize: " +  pageSize);
        // The retry reloads this same page and channel 1000 ms later; onError runs it only when
        // the failure arrives within 10 ms of the timestamp recorded here.
        cpuBean.nativeContentListener.updateLoadTime(System.currentTimeMillis(), () -> setTimer(1000, () -> cpuBean.manager.load(pageNo, channelId, false)));
        cpuBean.manager.load(pageNo, channelId, false);
    }

    @Override
    public void release() {
        disposables.clear();
    }

    /**
     * Builds the channel's SkyDexCpu under lock on the first request. pageSize is applied only
     * then, so later calls keep the first size.
     */
    private CpuBean getCpuBean(int channelId, int pageSize, SparseIntArray currentPageNo) {
        synchronized (lock) {
            CpuBean cpuBean = cpuManagerSparseArray.get(channelId);
            if (cpuBean == null) {
                NativeContentListenerImpl nativeContentListener = new NativeContentListenerImpl(channelId, currentPageNo);
                SkyDexCpu skyDexCpu = new SkyDexCpu(App.getContext(), BAIDU_APP_ID, nativeContentListener);
                skyDexCpu.setPageSize(pageSize);
                cpuBean = new CpuBean(skyDexCpu, nativeContentListener);
                cpuManagerSparseArray.put(channelId, cpuBean);
            }
            return cpuBean;
        }
    }

    /**
     * Same parsing as BdDataSource.getPageNo but based at 1. Null, empty, "0", no separator or
     * nothing after it all give 1, and "ab###1" gives 2.
     */
    private int getPageNo(String newsId) {
        if (TextUtils.isEmpty(newsId) || "0".equals(newsId))
            return 1;
        if (!newsId.contains(NEWS_ID_PAGE_SPLIT_SYMBOL))
            return 1;
        String[] array = newsId.split(NEWS_ID_PAGE_SPLIT_SYMBOL);
        if (array.length < 2) return 1;
        return Integer.parseInt(array[1]) + 1;
    }

    /**
     * Handles SkyDexCpu events for one fixed channel; getNewsList replaces the callback, load time
     * and retry task on every call.
     */
    static class NativeContentListenerImpl implements SkyDexCpu.SkyDexCpuEventListener {
        private long lastLoadTime;
        private RemoteDataSource.Callback<List<NewsSummary>> callback;
        private Runnable shakeTask;
        private int channelId;
        private SparseIntArray currentPageNoArray;

        NativeContentListenerImpl(int channelId, SparseIntArray currentPageNoArray) {
            this.channelId = channelId;
            this.currentPageNoArray = currentPageNoArray;
        }

        void updateCallback(Callback<List<NewsSummary>> callback) {
            this.callback = callback;
        }

        void updateLoadTime(long lastLoadTime, Runnable shakeTask) {
            this.lastLoadTime = lastLoadTime;
            this.shakeTask = shakeTask;
        }

        @Override
        public void onNoData(String s, int i) {

        }

        @Override
        public void onClick() {
        }

        /**
         * Builds one NewsSummary per response, in order, and an empty list is reported as errno
         * 401. Items of type "ad" get the type "news_native_sdk" and an ad tag; the rest get
         * "news_bd_feeds" and no tag. The raw response is kept as extra data.
         */
        @Override
        public void onLoaded(List<SkyDexCpuResponse> list) {
            Log.i(TAG, "onAdLoaded: " + Thread.currentThread().getName());
            if (list.isEmpty()) {
                callback.onError(new ErrnoException(401, "data empty"));
                return;
            }
            List<NewsSummary> newsList = new ArrayList<>();
            for (SkyDexCpuResponse nativeResponse : list) {
                NewsSummary newsSummary = new NewsSummary();
                newsSummary.setTime(nativeResponse.getUpdateTime());
                newsSummary.setTitle(nativeResponse.getTitle());
                String type = nativeResponse.getType();
                List<String> images = getImages(type, nativeResponse);
                newsSummary.setSummaryImages(images);
                newsSummary.setAuthor(nativeResponse.getAuthor());
                newsSummary.setSummary(nativeResponse.getDesc());
                // getNewsId throws if the page recorded for this channel is 0, the SparseIntArray
                // default.
                newsSummary.setNewsId(getNewsId());
                newsSummary.setCategoryId(this.channelId);
                newsSummary.setClickAction("h5");
                newsSummary.setStyle(getStyle(type, images));
                newsSummary.setExtraData(nativeResponse);
                newsSummary.setType(TextUtils.equals(CONTENT_TYPE_AD, type) ? "news_native_sdk" : "news_bd_feeds");
                Log.i(TAG, "onAdLoaded newsId: " + newsSummary.getNewsId() + " extra : " + nativeResponse.getVUrl());
                newsSummary.setTags(TextUtils.equals(CONTENT_TYPE_AD, type) ? "广告" : "");
                newsList.add(newsSummary);
            }
            callback.onSuccess(newsList);
        }

        @Override
        public void onError(String s, int i) {
            Log.i(TAG, "onAdError s: " + s + " , code : " + i);
            // an error right after loading triggers one delayed retry
            if (System.currentTimeMillis() - lastLoadTime < 10) {
                Log.i(TAG, "onAdError: error time  < 10ms and retry");
                shakeTask.run();
                return;
            }
            // Later failures reach the callback as errno 402 with the SDK's message; the numeric
            // code is only logged.
            callback.onError(new ErrnoException(402, s));
        }

        /**
         * Video and image items use their single thumbnail, ads use the full image list, and
         * everything else uses the small images.
         */
        private List<String> getImages(String contentType, SkyDexCpuResponse nativeResponse) {
            if (TextUtils.equals(contentType, CONTENT_TYPE_VIDEO) || TextUtils.equals(contentType, CONTENT_TYPE_IMAGE))
                return Collections.singletonList(nativeResponse.getThumbUrl());
            if (TextUtils.equals(contentType, CONTENT_TYPE_AD))
                return nativeResponse.getImageUrls();
            return nativeResponse.getSmallImageUrls();
        }

        /**
         * Video and image types fix the style. Otherwise the image count decides: none gives
         * "text", 1–2 "ltext_rimg", 3–4 "ttext_b3imgs", and 5 or more "grid".
         */
        private String getStyle(final String contentType, List<String> images) {
            if (TextUtils.equals(contentType, CONTENT_TYPE_VIDEO))
                return "video";
            if (TextUtils.equals(contentType, CONTENT_TYPE_IMAGE)) // 大图布局
                return "ttext_bimg";
            if (images == null || images.isEmpty()) return "text";
            if (images.size() < 3) return "ltext_rimg";
            if (images.size() < 5) return "ttext_b3imgs";
            return "grid";
        }

        /**
         * The first eight characters of a random UUID, then "###" and the channel's current page,
         * as in "3f2a9c1d###2". The random part keeps ids distinct, and the page part drives
         * paging.
         */
        private String getNewsId() {
            int pageNo = currentPageNoArray.get(channelId);
            if (pageNo == 0) throw new IllegalArgumentException("currentPageNo == 0");
            return UUID.randomUUID().toString().substring(0, 8) + NEWS_ID_PAGE_SPLIT_SYMBOL + pageNo;
        }

        @Override
        public void onDlStatusChanged(String s) {

        }

        @Override //视频缓存成功
        public void onVideoDownloadSuccess() {

        }

        @Override //视频缓存失败
        public void onVideoDownloadFailed() {

        }
    }

    /**
     * Runs task on the main thread after delay ms. The timer joins disposables, so release cancels
     * a pending retry, and a timer error is ignored.
     */
    private void setTimer(int delay, @NonNull Runnable task) {
        Completable.timer(delay, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onComplete() {
                        task.run();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }
}
