// Small replacement of the Android support library (served only by Google's Maven; the refresh-layout 2.0.5 AARs are
// built against it and this build runs no Jetifier): only the types those AARs use, each mapped onto its AndroidX version.
package android.support.design.widget;

import android.content.Context;

public class AppBarLayout extends com.google.android.material.appbar.AppBarLayout {
    /**
     * Unlike the real class, there is no (Context, AttributeSet) constructor, so a layout XML
     * naming this class cannot inflate it.
     */
    public AppBarLayout(Context context) {
        super(context);
    }

    public interface OnOffsetChangedListener extends com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener {
    }
}
