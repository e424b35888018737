/*
 * Keeps a process-wide Application reference and checks permissions. getApplication returns the
 * cached instance, and on first use falls back to a reflective lookup through
 * android.app.ActivityThread. setApplication only fills the cache while it is still empty, so the
 * first non-null value wins for the life of the process. If the lookup cannot produce an
 * Application, callers get a NullPointerException rather than null.
 */
package com.renrimex.mjadsdk.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppGlobals {

    protected static final int codeTable[] =
            {79, 104, 111, 106, 83, 66, 38, 72, 107, 67, 54, 90, 126, 35, 65, 56, 97, 78, 68};


    @SuppressLint("StaticFieldLeak")
    private static Application application;

    /**
     * Never returns null: if nothing is cached, findApplication either returns an instance or
     * throws.
     */
    public static Application getApplication() {
        if (application != null) return application;
        Application app = findApplication();
        setApplication(app);
        return app;
    }


    /**
     * Later calls are ignored once a value is stored. A null argument runs the reflective lookup
     * instead, which can throw.
     */
    public static void setApplication(Application app) {
        if (application == null) {
            application = app == null ? findApplication() : app;
        }
    }


    /**
     * Asks the PackageManager about the calling package itself, so the result reflects whether
     * this app holds the permission.
     */
    public static boolean hasPermission(Context context, String permission) {
        final int perm = context.getPackageManager().checkPermission(
                permission, context.getPackageName());
        return perm == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Looks up the current Application through ActivityThread via reflection.
     */
    private static Application findApplication() {
        // Reflection failures are printed and swallowed, which leaves app null and leads to the
        // exception after the try block.
        Application app = null;
        try {
            final Class<?> activityThreadClass =
                    Class.forName("android.app.ActivityThread");
            final Method method = activityThreadClass.getMethod("currentActivityThread");
            final Object activityThread = method.invoke(null);
            final Method getApplicationMethod = activityThreadClass.getMethod("getApplication");
            app = (Application) getApplicationMethod.invoke(activityThread);
            if (app == null) {
                // This exception is not one of the caught types, so it leaves the method
                // immediately.
                throw new NullPointerException("u should init first");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (app != null) return app;
        throw new NullPointerException("u should init first");
    }

}
