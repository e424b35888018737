// Small replacement of the Android support library (served only by Google's Maven; the refresh-layout 2.0.5 AARs are
// built against it and this build runs no Jetifier): only the types those AARs use, each mapped onto its AndroidX version.
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {
    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
