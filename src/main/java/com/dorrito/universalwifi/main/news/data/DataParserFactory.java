/*
 * Maps a feed item type to its parser, creating one parser per type on first request and returning
 * that same instance afterwards.
 */
package com.dorrito.universalwifi.main.news.data;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Map;

public class DataParserFactory {
    public static final String TYPE_DATA_NEWS = "news";
    public static final String TYPE_DATA_VIDEO = "video";
    public static final String TYPE_DATA_IMAGE = "image";
    /**
     * Only types that found a parser are cached; unknown types fall through the switch again each
     * time and return null.
     */
    private Map<String, DataParser> dataParserMap = new ArrayMap<>();

    @Nullable
    public DataParser createDataParser(String type) {
        DataParser dataParser = dataParserMap.get(type);
        if(dataParser != null) {
            return dataParser;
        }
        // A switch on a String throws NullPointerException when type is null.
        switch (type) {
            case TYPE_DATA_NEWS:
                dataParser = new NewsDataParser();
                break;
            case TYPE_DATA_VIDEO:
                dataParser = new VideoDataParser();
                break;
            case TYPE_DATA_IMAGE: //图集
                dataParser = new ImageDataParser();
                break;
            default:
                break;
        }
        if(dataParser != null) {
            dataParserMap.put(type, dataParser);
        }
        return dataParser;
    }
}
