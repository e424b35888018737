// Small replacement of the Android support library (served only by Google's Maven; the refresh-layout 2.0.5 AARs are
// built against it and this build runs no Jetifier): only the types those AARs use, each mapped onto its AndroidX version.
package android.support.v7.widget;

import android.content.Context;

public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    /**
     * Unlike the real class, there is no AttributeSet constructor, so layout XML cannot inflate
     * it.
     */
    public RecyclerView(Context context) {
        super(context);
    }
}
