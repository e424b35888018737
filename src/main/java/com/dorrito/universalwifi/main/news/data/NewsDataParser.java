/*
 * Article parser. It picks a layout style from the number of images and builds the detail link
 * from the article template through the parent's getUniversalOpenUrl.
 */
package com.dorrito.universalwifi.main.news.data;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.util.List;

/**
 * Parses article items as gallery items are parsed, but three or more images give the three-image
 * row, and the detail link points to the article page of the item.
 */
public class NewsDataParser extends ImageDataParser {
    /**
     * Template with an {id} placeholder, passed to getUniversalOpenUrl together with the item's
     * suffix.
     */
    private static final String NEWS_DETAIL_URL_SUFFIX_HOLDER = "/detail/{id}/news?from=list";

    @NonNull
    @Override
    String getStyle(List<String> images) {
        // One or two images give ltext_rimg, three or more the three-image row.
        if(images == null || images.isEmpty()) return "text";
        // Example: 2 images give ltext_rimg, 5 images give ttext_b3imgs.
        if (images.size() < 3) return "ltext_rimg";
        return "ttext_b3imgs";
    }

    @Override
    String getOpenUrl(JSONObject contentData, String urlSuffix) {
        return getUniversalOpenUrl(contentData, urlSuffix, NEWS_DETAIL_URL_SUFFIX_HOLDER);
    }
}
