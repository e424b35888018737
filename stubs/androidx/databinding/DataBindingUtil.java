// Small replacement of the AndroidX data binding runtime: only the members this app calls.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a layout and binds it with the app's binding class for that layout: layout
 * "splash_activity" is bound by BINDING_PACKAGE.SplashActivityBinding.bind(View).
 */
public class DataBindingUtil {
    static final String BINDING_PACKAGE = "com.dorrito.universalwifi.databinding";

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return bind(content.getChildAt(0), layoutId);
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
                                                        ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent && parent != null) parent.addView(root);
        return bind(root, layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        // Unlike the real runtime, which finds bindings through a generated mapper, this code
        // builds the class name from the layout's entry name and loads it by reflection; an
        // unknown class throws IllegalStateException.
        String name = root.getResources().getResourceEntryName(layoutId);
        StringBuilder cls = new StringBuilder(BINDING_PACKAGE).append('.');
        for (String part : name.split("_")) {
            if (!part.isEmpty()) cls.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        cls.append("Binding");
        try {
            return (T) Class.forName(cls.toString()).getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no binding class " + cls + " for layout " + name, e);
        }
    }
}
