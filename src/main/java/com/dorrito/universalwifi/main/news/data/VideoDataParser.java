/*
 * Video parser. It keeps the article parsing but always uses the video style and builds the detail
 * link from the video template.
 */
package com.dorrito.universalwifi.main.news.data;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.util.List;

/**
 * Parses video items as articles are parsed, but the detail link points to the video page of the
 * item and the first image is its cover.
 */
public class VideoDataParser extends NewsDataParser {
    /**
     * Video counterpart of the article detail template, also with an {id} placeholder.
     */
    private static final String VIDEO_DETAIL_URL_SUFFIX_HOLDER = "/detail/{id}/video?from=list";

    @NonNull
    @Override
    String getStyle(List<String> images) {
        // Always "video", whatever the image count, including when there are no images.
        return "video";
    }

    @Override
    String getOpenUrl(JSONObject contentData, String urlSuffix) {
        return getUniversalOpenUrl(contentData, urlSuffix, VIDEO_DETAIL_URL_SUFFIX_HOLDER);
    }
}
