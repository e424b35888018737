/*
 * Lazily created singleton that keeps the class loader of the first Context passed to getInstance;
 * later contexts are ignored. isSdkReady probes for BaseAdapter.QSZ_ADAPTER without initializing
 * it. loadAdapter creates any named adapter through its no-argument constructor.
 */
package com.renrimex.mjadsdk.util;

import android.content.Context;

import com.renrimex.mjadsdk.adapters.BaseAdapter;

/**
 * Loads the adapter of the platform-3 ("QSZ") SDK, which is present only when its classes are
 * on the class path.
 */
public class AdSdkLoader {
    private static AdSdkLoader instance;
    private final ClassLoader classLoader;

    private AdSdkLoader(Context context) {
        classLoader = context.getClassLoader();
    }

    public static synchronized AdSdkLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AdSdkLoader(context);
        }
        return instance;
    }

    public boolean isSdkReady() {
        try {
            // Passing false checks that the class is present without running its static
            // initializers. Any Throwable, such as NoClassDefFoundError, counts as absent.
            Class.forName(BaseAdapter.QSZ_ADAPTER, false, classLoader);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public BaseAdapter loadAdapter(String className) throws Exception {
        // Initializes the class and calls its public no-argument constructor. Lookup, access,
        // instantiation and cast failures all go to the caller.
        return (BaseAdapter) Class.forName(className, true, classLoader).newInstance();
    }
}
