/*
 * Builds a minimal UTF-8 HTML page with a mobile viewport around a title and a body text, through
 * a shared singleton.
 */
package com.dorrito.universalwifi.util;

/**
 * Wraps plain (already HTML-escaped) text into a small readable page for a WebView.
 */
public class HtmlUtils {
    private static final HtmlUtils instance = new HtmlUtils();

    public static HtmlUtils getInstance() {
        return instance;
    }

    public String buildHtml(String title, String bodyText) {
        // Newlines become <br/> so line breaks survive HTML whitespace collapsing; a null body
        // gives an empty body, and a null title an empty title.
        String body = bodyText == null ? "" : bodyText.replace("\n", "<br/>");
        return "<html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
                + "<title>" + (title == null ? "" : title) + "</title>"
                + "<style>body{padding:12px;font-size:16px;line-height:1.6;word-wrap:break-word;}</style>"
                + "</head><body>" + body + "</body></html>";
    }
}
