/*
 * The ad configuration, parsed by fastjson into nested classes with public fields. parseConfig is
 * the only entry point, and for server content it also stores mjid in PrefsStore under
 * "key_ad_mjid". AppModel describes one network, while AdSlotModel groups one position's style
 * (AdParamsModel) with its weighted AdDataModel entries. toString writes the object back as JSON
 * with the same field names.
 */
package com.renrimex.mjadsdk.model;

import com.alibaba.fastjson.JSON;
import com.mjdy.utilcode.util.StringUtils;
import com.renrimex.mjadsdk.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad configuration: the networks (apps) and, per position id, the weighted network entries
 * (ads). JSON: {"mjid": "...", "apps": [AppModel...], "ads": [AdSlotModel...]}.
 */
public class ConfigModel {
    public String mjid;
    public List<AppModel> apps;
    public List<AdSlotModel> ads;

    /**
     * Returns null when the content is not a configuration. A server answer (needCache false)
     * may carry the device's mjid, which activation needs; it is stored here.
     */
    public static ConfigModel parseConfig(String content, boolean needCache) {
        // Any parse exception, including malformed JSON, is turned into null, so callers must
        // check for null instead of catching.
        try {
            ConfigModel model = JSON.parseObject(content, ConfigModel.class);
            // Only a server answer (needCache false) that parsed to a model and passes the
            // StringUtils.a test stores mjid; cached content never overwrites the stored value.
            if (model != null && !needCache && !StringUtils.a(model.mjid)) {
                PrefsStore.getInstance().putString("key_ad_mjid", model.mjid);
            }
            return model;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Serializes every public field with fastjson, nested lists included.
        return JSON.toJSONString(this);
    }

    public static class AppModel {
        public int platform;
        public String appIdentifier;
        public String adapterName;
        public String clsName;
    }

    public static class AdSlotModel {
        public String posId;
        public AdParamsModel params;
        /**
         * Entries are listed in the server's order; the weights only matter to the code that picks
         * among them.
         */
        public ArrayList<AdDataModel> adData;
    }

    /**
     * One network entry of a position: codeId is the network's slot id, type the ad kind
     * (1 banner, 2 splash, 4 interstitial, 6 feed, 7 reward video, 8 draw, 9 full-screen video),
     * method 1 the network's template, 2 custom rendering.
     */
    public static class AdDataModel {
        public String appIdentifier;
        public String adapterName;
        public String posId;
        public String codeId;
        public int weight;
        public int type;
        public int method;
        public int adWidth;
        public int adHeight;

        @Override
        public String toString() {
            return appIdentifier + " " + codeId + " type " + type + " method " + method + " weight " + weight;
        }
    }

    /**
     * Custom-render style of a position: type picks the layout, colours are hex without '#'.
     */
    public static class AdParamsModel {
        public int type;
        public int closeSize;
        public int isShowRecommend;
        public int titleSize;
        public int descSize;
        public int buttonSize;
        public String titleColor;
        public String descColor;
        public String buttonTextColor;
        public String backgroundColor;
        public String buttonBgColor;
    }
}
