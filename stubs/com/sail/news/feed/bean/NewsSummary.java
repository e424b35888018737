// Small replacement of the com.sail.news.feed news framework: only the members this app calls.
package com.sail.news.feed.bean;

import java.util.List;

/** One item of a news list; style names its layout, extraData holds the source's own item. */
public class NewsSummary {
    private String newsId;
    private String title;
    private String source;
    private String summary;
    private String tags;
    private String author;
    private int categoryId;
    private String time;
    private String clickAction;
    private List<String> summaryImages;
    private String style;
    private String openUrl;
    private Object extraData;
    private String type;

    public String getNewsId() { return newsId; }
    public void setNewsId(String newsId) { this.newsId = newsId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getSource() { return source; }
    public void setSource(String source) { this.source = source; }
    public String getSummary() { return summary; }
    public void setSummary(String summary) { this.summary = summary; }
    public String getTags() { return tags; }
    public void setTags(String tags) { this.tags = tags; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public int getCategoryId() { return categoryId; }
    public void setCategoryId(int categoryId) { this.categoryId = categoryId; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getClickAction() { return clickAction; }
    public void setClickAction(String clickAction) { this.clickAction = clickAction; }
    public List<String> getSummaryImages() { return summaryImages; }
    public void setSummaryImages(List<String> summaryImages) { this.summaryImages = summaryImages; }
    public String getStyle() { return style; }
    public void setStyle(String style) { this.style = style; }
    public String getOpenUrl() { return openUrl; }
    public void setOpenUrl(String openUrl) { this.openUrl = openUrl; }
    public Object getExtraData() { return extraData; }
    public void setExtraData(Object extraData) { this.extraData = extraData; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
}
