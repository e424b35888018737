/*
 * Contract for turning one feed item's JSON into a NewsSummary, given the channel URL, channel id
 * and page.
 */
package com.dorrito.universalwifi.main.news.data;

import androidx.annotation.Nullable;

import com.sail.news.feed.bean.NewsSummary;

import org.json.JSONObject;

public interface DataParser {
    @Nullable
    NewsSummary parseData(JSONObject contentData, String urlSuffix, int channelId, int pageNo) throws Exception;
}
