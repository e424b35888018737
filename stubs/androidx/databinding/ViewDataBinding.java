// Small replacement of the AndroidX data binding runtime: only the members this app calls.
package androidx.databinding;

import android.view.View;

/** Base of the app's binding classes: holds the root view of the bound layout. */
public abstract class ViewDataBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
