/*
 * Shared helpers for the tool pages: a host activity cached on attach, toolbar and status bar
 * tinting, an endless rotation animator paired with cancelAnim, and runInBackground.
 * runInBackground runs work on a fresh thread and comes back to the main thread no sooner than a
 * minimum delay.
 */
package com.dorrito.universalwifi.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorrito.universalwifi.R;

/**
 * Base of the tool-page fragments (scan, progress, transition, result).
 */
public abstract class BaseFragment extends Fragment {

    protected FragmentActivity activity;

    protected abstract String getFragmentName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set once at attach; the helpers use this field rather than calling getActivity each
        // time.
        activity = getActivity();
    }

    /**
     * Tints the host's toolbar and status bar with the given colour.
     */
    protected void setupToolbarAndStatusbarColor(@ColorRes int colorRes) {
        // Before attach the field is null, so tinting is skipped instead of failing.
        if (activity == null) {
            return;
        }
        int color = ContextCompat.getColor(activity, colorRes);
        View toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    protected void cancelAnim(Animator animator) {
        if (animator != null) {
            // Listeners are removed before cancel, so the cancel and end callbacks do not fire
            // into a page that is going away.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    /**
     * Spins the view endlessly (one turn a second); cancel it with cancelAnim.
     */
    protected ObjectAnimator startRotate(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f);
        animator.setDuration(1000);
        animator.setInterpolator(new LinearInterpolator());
        // INFINITE repeats with a linear interpolator give a steady spin with no easing at each
        // turn.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
        return animator;
    }

    /**
     * Runs work on a worker thread, then done on the main thread (also when work failed), no sooner
     * than minMillis after the start (so the page's animation is seen) and only while the fragment
     * is still added.
     */
    protected void runInBackground(Runnable work, long minMillis, Runnable done) {
        long start = SystemClock.uptimeMillis();
        // Built on the calling thread but bound to the main looper, so done always runs on the UI
        // thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                work.run();
            } catch (RuntimeException e) {
                // the page still moves on, with what the work produced so far
                e.printStackTrace();
            }
            // Both times are on the uptimeMillis clock; for example, start 1000 and minMillis 2000
            // with work finished at 1500 posts for 3000, while work finished at 3500 posts for
            // 3500, which runs at once.
            main.postAtTime(() -> {
                // Checked at the moment done would run, so a page removed during the wait skips
                // it; only RuntimeException is caught, so an Error in work ends the thread before
                // anything is posted.
                if (isAdded()) {
                    done.run();
                }
            }, Math.max(SystemClock.uptimeMillis(), start + minMillis));
        }).start();
    }
}
