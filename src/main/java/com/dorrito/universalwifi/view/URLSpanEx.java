/*
 * Makes a text link that, when tapped, opens its URL through WebViewActivity in the tapping
 * widget's context.
 */
package com.dorrito.universalwifi.view;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.dorrito.universalwifi.activity.WebViewActivity;

/**
 * A link that opens in the app's own web page instead of a browser, drawn without underline.
 */
public class URLSpanEx extends URLSpan {

    public URLSpanEx(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        WebViewActivity.launch(widget.getContext(), "", getURL());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call applies the normal link styling first, so the link colour stays and only
        // the underline is turned off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
