/*
 * Starts the float-window permission flow whenever this activity returns to the foreground, and
 * offers a static `log` method that forwards an analytics event by reflection without needing an
 * instance.
 */
package com.brivonia;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivonia.permission.FloatWindowManager;

import java.lang.reflect.Method;

public class MyDialogActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on create, so the call repeats each time the user comes
        // back to this screen.
        FloatWindowManager.getInstance().applyOrShowFloatWindow(this);
    }


    /**
     * Forwards an analytics event through reflection, so the analytics library stays optional.
     */
    public static void log(String text) {
        try {
            // A missing class or a missing one-String method throws here, and the catch below
            // prints it, so callers never see the failure.
            Class clazz = Class.forName("com.dorrito.analytics.AnalyticsUtils");
            Method method = clazz.getDeclaredMethod(
                    "log3",
                    new Class[]{String.class});
            // The null receiver invokes `log3` as a static method.
            method.invoke(null, text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
