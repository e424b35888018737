/*
 * A one-line, small, grey-on-translucent-grey label TextView meant to mark ad content. It supplies
 * its own layout params for the bottom-right corner of a RelativeLayout parent.
 */
package com.renrimex.mjadsdk.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mjdy.utilcode.util.d;

public class AdTextView extends TextView {

    public AdTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        int padding = d.b(6);
        setMaxLines(1);
        // The alpha byte 0x80 makes the grey background about half transparent.
        setBackgroundColor(0x80808080);
        setTextColor(0xffdddddd);
        setTextSize(8);
        setText("广告");
        setPadding(padding, 0, padding, 0);
    }



    /**
     * Each call builds new wrap-content params pinned to the parent's right and bottom edges; they
     * only apply inside a RelativeLayout.
     */
    public RelativeLayout.LayoutParams getBottomParams(){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return layoutParams;
    }



}
