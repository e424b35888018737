// Small replacement of the com.sail.news.feed news framework: only the members this app calls.
package com.sail.news.feed.config;

import com.sail.news.feed.bean.Category;
import com.sail.news.feed.bean.NewsSummary;
import com.sail.news.feed.utils.ErrnoException;

import java.util.List;

/** A source of news channels and pages of news. */
public interface RemoteDataSource {
    void getNewsChannels(Callback<List<Category>> callback);

    /** lastNewsId is the id of the last item shown (empty for the first page). */
    void getNewsList(int channelId, String lastNewsId, int pageSize, Callback<List<NewsSummary>> callback);

    void release();

    interface Callback<T> {
        void onSuccess(T data);

        void onError(ErrnoException e);
    }
}
