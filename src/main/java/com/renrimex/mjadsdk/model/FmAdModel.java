/*
 * An ad of the SDK's own server, created by parseAds, which maps each element of the "ads" array
 * onto these public fields by name.
 */
package com.renrimex.mjadsdk.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * An ad of the SDK's own server. A url ending in .apk is downloaded, any other one opened.
 */
public class FmAdModel {
    public String title;
    public String desc;
    public String image;
    public String url;
    public String pkg;
    public int width;
    public int height;

    /**
     * Parses the server answer {"ads": [...]}; null when it is not one.
     */
    public static List<FmAdModel> parseAds(String data) {
        try {
            JSONObject object = JSON.parseObject(data);
            // If the "ads" key is absent, getJSONArray returns null and the call throws, which the
            // catch turns into null, just as for malformed text; an empty array gives an empty
            // list.
            return object == null ? null : object.getJSONArray("ads").toJavaList(FmAdModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return title + " " + url + " " + pkg;
    }
}
