// Small replacement of the Android support library (served only by Google's Maven; the refresh-layout 2.0.5 AARs are
// built against it and this build runs no Jetifier): only the types those AARs use, each mapped onto its AndroidX version.
package android.support.v4.content;

/** The static helpers are inherited from the AndroidX class. */
public class ContextCompat extends androidx.core.content.ContextCompat {
}
