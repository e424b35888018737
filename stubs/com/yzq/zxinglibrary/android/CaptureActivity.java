// Plain stand-in of the zxing scanner library's CaptureActivity: no camera is used. It hands back
// the text given to it (intent extra "codedContent", else the static codedContent) as a scan
// result, or RESULT_CANCELED when there is none.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    /**
     * The scanner library keeps this key in its common Constant class, not on CaptureActivity.
     */
    public static final String CODED_CONTENT = "codedContent";
    /** The text the next scan returns when the intent carries none. */
    public static String codedContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().getStringExtra(CODED_CONTENT);
        if (text == null) text = codedContent;
        if (text == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(CODED_CONTENT, text));
        }
        finish();
    }
}
