/*
 * Turns one feed item's JSON into a NewsSummary. getUniversalContent fills the common fields
 * itself and asks the subclass hooks for images, style, open URL and click action. The page number
 * is appended to the news id after "###", and the data sources split it off again to pick the next
 * page. getImages runs before getStyle, so the style is chosen from the same list that is stored
 * on the summary.
 */
package com.dorrito.universalwifi.main.news.data;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sail.news.feed.bean.NewsSummary;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseDataParse {
    /**
     * Must match the separator that the data sources' getPageNo splits on; changing it alone
     * breaks paging.
     */
    private static final String NEWS_ID_PAGE_SPLIT_SYMBOL = "###";
    /**
     * Tags shorter than this are kept whole, and longer ones are cut down by getTag.
     */
    private static final int TAG_MAX_LENGTH = 6;

    abstract String getOpenUrl(JSONObject contentData, String urlSuffix);
    @Nullable abstract List<String> getImages(JSONObject contentData);

    /**
     * Receives exactly what getImages returned, which may be null.
     */
    @NonNull abstract String getStyle(List<String> images);

    @NonNull abstract String getClickAction();

    /**
     * Throws if "id" or "title" is missing, while the other text fields fall back to empty strings
     * through optString. Example: id "abc" on page 3 gives the news id "abc###3".
     */
    NewsSummary getUniversalContent(JSONObject contentData, String urlSuffix, int channelId, int pageNo) throws Exception{
        NewsSummary summary = new NewsSummary();
        summary.setNewsId(contentData.getString("id") + NEWS_ID_PAGE_SPLIT_SYMBOL + pageNo);
        summary.setTitle(contentData.getString("title"));
        summary.setSource(contentData.optString("source"));
        summary.setSummary(contentData.optString("brief"));
        summary.setTags(getTag(contentData));
        summary.setAuthor(contentData.optString("author"));
        summary.setCategoryId(channelId);
        summary.setTime(contentData.optString("updateTime"));
        summary.setClickAction(getClickAction());

        List<String> images = getImages(contentData);
        summary.setSummaryImages(images);
        summary.setStyle(getStyle(images));
        summary.setOpenUrl(getOpenUrl(contentData, urlSuffix));
        return summary;
    }

    /**
     * Reads strategyInfo.tags. Under six characters it is returned as is. Otherwise the first two
     * comma-separated parts are joined, or else the first six characters are kept. Examples:
     * "science,tech,ai" gives "science,tech" and "breakingnews" gives "breaki". A missing
     * strategyInfo or tags yields "".
     */
    private String getTag(JSONObject contentData) {
        try {
            JSONObject strategyInfo = contentData.getJSONObject("strategyInfo");
            String tags = strategyInfo.getString("tags");
            if (TextUtils.isEmpty(tags)) return "";
            if(tags.length() < TAG_MAX_LENGTH) {
                return tags;
            }
            if (tags.contains(",")) {
                String[] array = tags.split(",");
                if(array.length > 1) {
                    return array[0] + "," + array[1];
                }
            }
            return tags.substring(0, TAG_MAX_LENGTH);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    String getUniversalOpenUrl(JSONObject contentData, String urlSuffix, String detailUrlSuffix) {
        try {
            String newsId = contentData.getString("id");
            if(!TextUtils.isEmpty(urlSuffix)) {
                return urlSuffix + detailUrlSuffix.replace("{id}", newsId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
