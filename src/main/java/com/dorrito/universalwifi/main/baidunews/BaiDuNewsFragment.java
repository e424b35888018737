/*
 * Shows a paged news list. The first step asks BdDataSource for the channels and takes the first
 * channel's id. Each page request then uses the last loaded item's id as its cursor. Results are
 * appended to newsList and the adapter is told which range was added. The loading flag and the
 * scroll listener make sure only one page request runs at a time. Errors other than code 401 are
 * shown to the user.
 */
package com.dorrito.universalwifi.main.baidunews;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.activity.WebViewActivity;
import com.dorrito.universalwifi.base.BaseMvpFragment;
import com.dorrito.universalwifi.main.news.data.BdDataSource;
import com.dorrito.universalwifi.presenter.contract.BaiDuNewsFragmentInterface;
import com.dorrito.universalwifi.presenter.impl.BaiDuNewsFragmentPresenter;
import com.sail.news.feed.bean.Category;
import com.sail.news.feed.bean.NewsSummary;
import com.sail.news.feed.config.RemoteDataSource;
import com.sail.news.feed.utils.ErrnoException;

import java.util.ArrayList;
import java.util.List;

/**
 * News list of the first channel from BdDataSource. Scrolling to the end loads the next page; a
 * tap opens the article in WebViewActivity as a news page (no ad, page title as toolbar title).
 */
public class BaiDuNewsFragment extends BaseMvpFragment<BaiDuNewsFragmentPresenter> implements BaiDuNewsFragmentInterface {

    /**
     * Number of items asked for in each page request.
     */
    private static final int PAGE_SIZE = 10;
    private final BdDataSource dataSource = new BdDataSource();
    private final List<NewsSummary> newsList = new ArrayList<>();
    private final NewsAdapter adapter = new NewsAdapter();
    /**
     * Stays -1 until the channel list arrives, and loadNextPage does nothing while it is negative.
     */
    private int channelId = -1;
    /**
     * onScrolled fires many times at the bottom of the list; this flag keeps the loads to one
     * request in flight.
     */
    private boolean loading;

    @Override
    protected BaiDuNewsFragmentPresenter createPresenter() {
        return new BaiDuNewsFragmentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baidu_news;
    }

    @Override
    protected void onViewCreated(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_news);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom, and also when the list is shorter
                // than the screen.
                if (!rv.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        dataSource.getNewsChannels(new RemoteDataSource.Callback<List<Category>>() {
            @Override
            public void onSuccess(List<Category> categories) {
                // An empty channel list leaves channelId at -1, so no page is ever requested.
                if (!categories.isEmpty()) {
                    channelId = categories.get(0).getId();
                    loadNextPage();
                }
            }

            @Override
            public void onError(ErrnoException e) {
                showError(e.getMessage());
            }
        });
    }

    private void loadNextPage() {
        if (loading || channelId < 0) {
            return;
        }
        loading = true;
        // The first page sends "" as the cursor. Later pages send the newsId of the last item
        // already shown.
        String lastId = newsList.isEmpty() ? "" : newsList.get(newsList.size() - 1).getNewsId();
        dataSource.getNewsList(channelId, lastId, PAGE_SIZE, new RemoteDataSource.Callback<List<NewsSummary>>() {
            @Override
            public void onSuccess(List<NewsSummary> data) {
                loading = false;
                int start = newsList.size();
                newsList.addAll(data);
                // Only the new range is announced. For example, 10 items plus 10 new ones gives
                // inserted positions 10–19.
                adapter.notifyItemRangeInserted(start, data.size());
            }

            @Override
            public void onError(ErrnoException e) {
                // 401 is an empty page: the end of the channel, so loading stays off
                loading = e.getCode() == 401;
                // A 401 shows no error message.
                if (e.getCode() != 401) {
                    showError(e.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the data source when the fragment is destroyed.
        dataSource.release();
        super.onDestroy();
    }

    private class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_baidu_news, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough here;
            // views are looked up on every bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            NewsSummary news = newsList.get(position);
            ((TextView) holder.itemView.findViewById(R.id.tv_news_title)).setText(news.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.tv_news_source)).setText(news.getSource() + "  " + news.getTime());
            // The listener captures the item bound at this moment, so a recycled row opens the
            // item it currently shows.
            holder.itemView.setOnClickListener(v -> WebViewActivity.launch(v.getContext(), news.getTitle(),
                    news.getOpenUrl(), WebViewActivity.SOURCE_NEWS));
        }

        @Override
        public int getItemCount() {
            return newsList.size();
        }
    }
}
