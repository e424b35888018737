/*
 * Exercises the app's news sources, presenters and cache under Robolectric against local HTTP
 * servers. One is a LocalNewsServer seeded once per class and named through BdDataSource's base
 * URL property; the other is the API server reached as servers.api from WithTestServers. Each test
 * starts asynchronous work and then polls with await, which keeps draining the main looper so
 * callbacks posted there can run. Data-source callbacks and the view methods this class implements
 * all append to got, so a test reads results, error codes and messages by their arrival index. The
 * property is set before the first test and cleared after the last.
 */
package com.dorrito.universalwifi.main.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.universalwifi.App;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.WithTestServers;
import com.dorrito.universalwifi.activity.WebViewActivity;
import com.dorrito.universalwifi.bean.ButtonBean;
import com.dorrito.universalwifi.bean.VideoPlayListBean;
import com.dorrito.universalwifi.main.MainActivity;
import com.dorrito.universalwifi.main.baidunews.BaiDuNewsFragment;
import com.dorrito.universalwifi.main.news.data.BdDataSource;
import com.dorrito.universalwifi.main.news.data.BdNativeFeeds;
import com.dorrito.universalwifi.main.news.data.CacheProvider;
import com.dorrito.universalwifi.presenter.contract.GettingButtonInterface;
import com.dorrito.universalwifi.presenter.contract.HomeFragmentInterface;
import com.dorrito.universalwifi.presenter.contract.VideoPlayFragmentInterface;
import com.dorrito.universalwifi.presenter.impl.ButtonPresenter;
import com.dorrito.universalwifi.presenter.impl.HomeFragmentPresenter;
import com.dorrito.universalwifi.presenter.impl.MainActivityPresenter;
import com.dorrito.universalwifi.presenter.impl.VideoPlayFragmentPresenter;
import com.dorrito.universalwifi.util.AdsSpUtil;
import com.dorrito.universalwifi.util.AppUtils;
import com.sail.news.feed.bean.Category;
import com.sail.news.feed.bean.NewsSummary;
import com.sail.news.feed.config.RemoteDataSource;
import com.sail.news.feed.utils.ErrnoException;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news feed, the native feed, the presenters' requests and the cache, in the running app. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest extends WithTestServers implements GettingButtonInterface, HomeFragmentInterface, VideoPlayFragmentInterface {
    private static LocalNewsServer news;
    /** What reached the views and callbacks: results, error codes and messages. */
    private final List<Object> got = new ArrayList<>();

    @BeforeClass
    public static void startNewsServer() throws Exception {
        news = new LocalNewsServer();
        String[] types = {"news", "video", "image"};
        // Twelve stories in channel 1001; story i takes types[i % 3], so stories 0, 3, 6 and 9 are
        // news, 1, 4, 7 and 10 video and 2, 5, 8 and 11 image, while the last argument cycles 0 to
        // 3.
        for (int i = 0; i < 12; i++) {
            news.add(1001, types[i % 3], "Story " + i, i % 4);
        }
        // Set only after the server exists, since the value is its base URL.
        System.setProperty(BdDataSource.NEWS_BASE_URL_PROPERTY, news.baseUrl());
    }

    @AfterClass
    public static void stopNewsServer() throws Exception {
        System.clearProperty(BdDataSource.NEWS_BASE_URL_PROPERTY);
        news.stop();
    }

    /**
     * Checks the condition before each pause, so it returns at once when it already holds.
     * Otherwise it tries up to 300 rounds of a 10 ms sleep plus a main-looper drain, roughly three
     * seconds, and the final assertion fails the test if the condition still does not hold.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Generic so one helper serves every RemoteDataSource call; success stores the data itself and
     * failure stores only the integer code, so a slot in got holds either a result or an Integer.
     */
    private <T> RemoteDataSource.Callback<T> callback() {
        return new RemoteDataSource.Callback<T>() {
            @Override
            public void onSuccess(T data) {
                got.add(data);
            }

            @Override
            public void onError(ErrnoException e) {
                got.add(e.getCode());
            }
        };
    }

    @SuppressWarnings("unchecked")
    private List<NewsSummary> page(int index) {
        // Unchecked: throws ClassCastException if the slot holds an error code or another kind of
        // result.
        return (List<NewsSummary>) got.get(index);
    }

    @Test
    public void newsListShowsPagesAndOpensTappedItem() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaiDuNewsFragment fragment = new BaiDuNewsFragment();
        // commitNow attaches the fragment synchronously, so requireView on the next line already
        // has a view.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.frameContainer, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.rv_news);
        // Both conditions are needed: the adapter can hold items before a layout pass has created
        // the view holder that the click below uses.
        await(() -> list.getAdapter().getItemCount() >= 10 && list.findViewHolderForAdapterPosition(0) != null);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The detail URL combines the news server base, channel 1001, story id 1001-0, the story's
        // type news and the from=list query.
        assertEquals(news.baseUrl() + "api/channel/1001/detail/1001-0/news?from=list", opened.getStringExtra(WebViewActivity.PARA_URL));
        assertEquals(WebViewActivity.SOURCE_NEWS, opened.getStringExtra(WebViewActivity.PARA_SOURCE));

        // Scrolling to the last loaded row makes the list request the next page; with twelve
        // stories on the server the count must end at exactly 12.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        await(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void newsPagesParseEachTypeAndMapEmptyAndFailedPages() throws Exception {
        BdDataSource source = new BdDataSource();
        source.getNewsChannels(callback());
        await(() -> got.size() == 1);
        // The channel list has four entries.
        assertEquals(4, ((List<?>) got.get(0)).size());

        source.getNewsList(1001, "", 10, callback());
        await(() -> got.size() == 2);
        List<NewsSummary> first = page(1);
        // Ids read story id, then ###, then the page number; the first page is page 0.
        assertEquals("1001-0###0", first.get(0).getNewsId());
        // Stories 0 and 3 are both of type news yet get different styles, so the style does not
        // follow the type alone.
        assertEquals(Arrays.asList("text", "video", "ltext_rimg", "ttext_b3imgs"),
                Arrays.asList(first.get(0).getStyle(), first.get(1).getStyle(), first.get(2).getStyle(), first.get(3).getStyle()));
        assertTrue(first.get(2).getOpenUrl().endsWith("/detail/1001-2/image?from=list"));

        // Passing the last id of page 0 (story 9) asks for the following page, which holds stories
        // 10 and 11 under page number 1.
        source.getNewsList(1001, first.get(9).getNewsId(), 10, callback());
        await(() -> got.size() == 3);
        assertEquals("1001-11###1", page(2).get(1).getNewsId());
        // Asking past story 11 and asking for channel 1003 both end in onError, stored as the
        // codes 401 and 402 at indexes 3 and 4.
        source.getNewsList(1001, page(2).get(1).getNewsId(), 10, callback());
        await(() -> got.size() == 4);
        source.getNewsList(1003, "", 10, callback());
        await(() -> got.size() == 5);
        assertEquals(Arrays.asList(401, 402), got.subList(3, 5));
    }

    @Test
    public void pageIdWithoutPageNumberLoadsFirstPage() throws Exception {
        BdDataSource source = new BdDataSource();
        source.getNewsChannels(callback());
        await(() -> got.size() == 1);
        // The page id has nothing after ###, and the source answers with channel 1001's first
        // page, as if no id had been given.
        source.getNewsList(1001, "1001-3###", 10, callback());
        await(() -> got.size() == 2);
        assertEquals("1001-0###0", page(1).get(0).getNewsId());
        // The native feed given "abc###" returns ids ending in ###1.
        new BdNativeFeeds().getNewsList(1022, "abc###", 5, callback());
        await(() -> got.size() == 3);
        assertTrue(page(2).get(0).getNewsId().endsWith("###1"));
    }

    @Test
    public void nativeFeedRetriesOnceAfterImmediateError() throws Exception {
        BdNativeFeeds feeds = new BdNativeFeeds();
        feeds.getNewsChannels(callback());
        await(() -> got.size() == 1);
        // Unchecked cast of the channel list result; the first channel's id is used for the
        // request below.
        Category channel = ((List<Category>) got.get(0)).get(0);
        ConnectivityManager cm = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();

        // The active network is null only during the getNewsList call and is restored right after,
        // before any waiting, so the first attempt sees no network and the later one finds it
        // online.
        shadowOf(cm).setActiveNetworkInfo(null);
        feeds.getNewsList(channel.getId(), "", 5, callback());
        shadowOf(cm).setActiveNetworkInfo(online);
        await(() -> got.size() == 2);
        NewsSummary item = page(1).get(0);
        // Five items, matching the requested size, each tagged with type news_bd_feeds and the
        // requested channel id.
        assertEquals(5, page(1).size());
        assertTrue(item.getNewsId().endsWith("###1"));
        assertEquals("news_bd_feeds", item.getType());
        assertEquals(channel.getId(), item.getCategoryId());
    }

    @Test
    public void buttonListReachesBothViews() throws Exception {
        // Each presenter reports to this class through onButtonGet, so two ButtonBean entries
        // arrive; an error message from showError would take a slot and fail the instanceof check
        // instead.
        new ButtonPresenter(this).getButton();
        new HomeFragmentPresenter(this).getButton();
        await(() -> got.size() == 2);
        assertTrue(got.get(0) instanceof ButtonBean && got.get(1) instanceof ButtonBean);
        // servers.api.received maps a request name to its parameters; vname must be the app
        // version.
        assertEquals(AppUtils.getVersion(App.getContext()), servers.api.received.get("getButtonList").get("vname"));
    }

    @Test
    public void videoListsAskForTheirPageTypeAndVideo() throws Exception {
        VideoPlayFragmentPresenter presenter = new VideoPlayFragmentPresenter(this);
        // With arguments 3 and 2 the server sees type 3 and page 2, plus limit 5 although no limit
        // was passed.
        presenter.getVideoList(3, 2);
        await(() -> got.size() == 1);
        Map<String, String> asked = servers.api.received.get("getVideoList");
        assertEquals(Arrays.asList("2", "5", "3"), Arrays.asList(asked.get("page"), asked.get("limit"), asked.get("type")));

        presenter.getPushVideoList(7);
        await(() -> got.size() == 2);
        assertEquals("7", servers.api.received.get("getPushList").get("vid"));
        assertTrue(got.get(0) instanceof VideoPlayListBean && got.get(1) instanceof VideoPlayListBean);
    }

    @Test
    public void searchUrlsAreStoredForTheSearchPage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        new MainActivityPresenter(activity).getSearchUrl(activity);
        AdsSpUtil sp = AdsSpUtil.getInstance(activity);
        String base = servers.api.baseUrl();
        // Waits on search_mohu_url alone; the other two keys are read right after, so they must be
        // stored no later than it.
        await(() -> !sp.getString("search_mohu_url", "").isEmpty());
        assertEquals(base + "h5/search.html?q=", sp.getString("search_url", ""));
        assertEquals(base + "h5/hot.html", sp.getString("search_hot_url", ""));
        assertEquals(base + "h5/suggest.html?q=", sp.getString("search_mohu_url", ""));
    }

    /**
     * A service interface handed to CacheProvider.cacheServices, which returns an implementation;
     * the argument is the loader whose values the cache returns or falls back from.
     */
    interface TitleCache {
        Observable<List<String>> titles(Observable<List<String>> loader);
    }

    @Test
    public void cacheProviderServesStoredValueWhenLoadingFails() {
        TitleCache cache = CacheProvider.getInstance().cacheServices(TitleCache.class);
        List<String> titles = Arrays.asList("Story 0", "Story 1");
        // The first call's loader succeeds and its titles come back. The second call's loader
        // fails with IOException, yet the same titles are returned, and afterwards the external
        // cache directory holds at least one file.
        assertEquals(titles, cache.titles(Observable.just(titles)).blockingFirst());
        assertEquals(titles, cache.titles(Observable.error(new IOException("offline"))).blockingFirst());
        assertTrue(App.getContext().getExternalCacheDir().list().length > 0);
    }

    @Override
    public void onButtonGet(ButtonBean data) {
        got.add(data);
    }

    @Override
    public void OnGetVideoPlayList(VideoPlayListBean data) {
        got.add(data);
    }

    /**
     * Loading indicators have nothing to record, so they add nothing to got.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Messages go into got so a failed request shows up as an extra or wrong entry rather than
     * being ignored.
     */
    @Override
    public void showError(String msg) {
        got.add(msg);
    }

    @Override
    public void onDialogError(String msg) {
        got.add(msg);
    }
}
