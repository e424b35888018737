package com.dorrito.universalwifi.main.news.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sail.news.feed.bean.NewsSummary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses video items. The detail link points to the video page of the item; the first image is its cover.
 */
public class VideoDataParser extends BaseDataParse implements DataParser {
    private static final String VIDEO_DETAIL_URL_SUFFIX_HOLDER = "/detail/{id}/video?from=list";

    @Override
    public @Nullable NewsSummary parseData(JSONObject contentData, String baseUrlSuffix, int channelId, int pageNo) throws Exception {
        return getUniversalContent(contentData, baseUrlSuffix, channelId, pageNo);
    }

    @Nullable
    @Override
    List<String> getImages(JSONObject contentData) {
        JSONArray array = contentData.optJSONArray("smallImageList");
        if (array == null || array.length() < 1) return null;
        List<String> imageList = new ArrayList<>();
        try {
            for (int i = 0; i < array.length(); i++) {
                imageList.add("https:" + array.getJSONObject(i).getString("imageUrl"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return imageList;
    }

    @NonNull
    @Override
    String getStyle(List<String> images) {
        return "video";
    }

    @Override
    String getOpenUrl(JSONObject contentData, String urlSuffix) {
        return getUniversalOpenUrl(contentData, urlSuffix, VIDEO_DETAIL_URL_SUFFIX_HOLDER);
    }

    @NonNull
    @Override
    String getClickAction() {
        return "h5";
    }
}
