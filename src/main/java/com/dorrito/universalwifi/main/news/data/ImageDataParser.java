/*
 * Parser for image-gallery items. The base class fills the common fields, images come from
 * smallImageList, and the open URL points at the channel URL's image detail page.
 */
package com.dorrito.universalwifi.main.news.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sail.news.feed.bean.NewsSummary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageDataParser extends BaseDataParse implements DataParser {
    /**
     * getUniversalOpenUrl replaces {id} with the item id.
     */
    private static final String IMAGE_DETAIL_URL_SUFFIX_HOLDER = "/detail/{id}/image?from=list";

    @Override
    public @Nullable NewsSummary parseData(JSONObject contentData, String baseUrlSuffix, int channelId, int pageNo) throws Exception {
        return getUniversalContent(contentData, baseUrlSuffix, channelId, pageNo);
    }

    @Nullable
    @Override
    List<String> getImages(JSONObject contentData) {
        try {
            // A missing list, or a missing field in any entry, returns null for the whole item
            // rather than a partial list.
            JSONArray array = contentData.getJSONArray("smallImageList");
            if(array == null || array.length() < 1) return null;
            List<String> imageList = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {
                imageList.add("https:" + array.getJSONObject(i).getString("imageUrl"));
            }
            return imageList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    @NonNull
    @Override
    String getStyle(List<String> images) {
        // Galleries never get the three-image layout: none gives "text", 1–2 "ltext_rimg", and 3
        // or more "grid".
        if(images == null || images.isEmpty()) return "text";
        if (images.size() < 3) return "ltext_rimg";
        return "grid";
    }

    @Override
    String getOpenUrl(JSONObject contentData, String urlSuffix) {
       return getUniversalOpenUrl(contentData, urlSuffix, IMAGE_DETAIL_URL_SUFFIX_HOLDER);
    }

    @NonNull
    @Override
    String getClickAction() {
        return "h5";
    }
}
