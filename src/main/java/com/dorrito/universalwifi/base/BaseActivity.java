/*
 * Every screen routes the back key into onBackPressedSupport, and each onResume checks the shared
 * splashShow flag to send the user to the splash once. Subclasses state whether they host
 * fragments and give a name that is used when the main screen is opened from them.
 */
package com.dorrito.universalwifi.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.dorrito.universalwifi.activity.SplashActivity;
import com.dorrito.universalwifi.main.MainActivity;

/**
 * Base of every screen. Subclasses set their own content view after super.onCreate. The back key
 * goes through onBackPressedSupport, which subclasses override to route or block it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set when all screens were closed (the app went to the background); the next screen that
     * resumes shows the splash once. The splash clears it when it resumes.
     */
    public static boolean splashShow = false;

    protected Context mContext;

    protected abstract boolean hasFragment();

    protected abstract String getActivityName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the splash starts, so only the first screen to resume shows
        // it; SplashActivity is skipped so it never opens itself.
        if (splashShow && !(this instanceof SplashActivity)) {
            splashShow = false;
            SplashActivity.startWithOnlyFinish(this);
        }
    }

    @Override
    public void onBackPressed() {
        // All back presses pass through the overridable method, so subclasses handle back in one
        // place.
        onBackPressedSupport();
    }

    /**
     * Default back: pops the fragment back stack of a page with fragments, otherwise leaves the
     * page, opening the main screen first when this page is the last one of its task.
     */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        // Only pages that declare fragments pop their stack; for example, two entries are popped
        // one press at a time before the page itself is left.
        if (hasFragment() && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            return;
        }
        // isTaskRoot is true when no other screen of the task lies below, so finishing would leave
        // the task empty without the main screen.
        if (isNeedLaunchMain() && isTaskRoot()) {
            MainActivity.start(this, getActivityName());
        }
        finish();
    }

    /**
     * Whether leaving this page as the last one of its task opens the main screen.
     */
    public boolean isNeedLaunchMain() {
        return true;
    }

    protected void setStatusBarColor(int colorInt) {
        // setStatusBarColor exists from Lollipop; earlier versions keep the theme's colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(colorInt);
        }
    }
}
