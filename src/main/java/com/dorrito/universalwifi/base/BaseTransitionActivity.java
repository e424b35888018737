/*
 * Receives the end of a general transition through GeneralTransitionCallback and stores the tick
 * view and description texts. It then swaps a result fragment from ConfigApiUtil into fl_container
 * under the tag "GeneralResultFragment". onGeneralTransitionFinished writes the shared fields and
 * redirectToResult reads them, so the callback must come before the result page is built. When a
 * tick view exists on Lollipop or later, the swap carries a slide-in and a bounds-change
 * shared-element animation.
 */
package com.dorrito.universalwifi.base;

import android.app.Application;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.ChangeBounds;
import androidx.transition.Slide;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.util.ConfigApiUtil;
import com.dorrito.universalwifi.util.GeneralTransitionCallback;

public abstract class BaseTransitionActivity extends BaseActivity implements GeneralTransitionCallback {

    /**
     * Rebuilt on every redirectToResult call, before the duplicate check runs.
     */
    protected BaseFragment mResultFragment;

    protected String mDescription = "";
    protected String mDescription2 = "";
    protected String mRef = "";
    protected View transtionView;
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    /**
     * Passed as the first argument to ConfigApiUtil.getGeneralResultFragment.
     */
    protected abstract String getTag();

    private boolean hasInterstitialShown = false;

    @Override
    public void setActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        this.activityLifecycleCallbacks = activityLifecycleCallbacks;
    }

    @Override
    public void onGeneralTransitionFinished(ImageView transtionView, String description, String description2,
                                            String ref) {
        this.transtionView = transtionView;
        mDescription = description;
        mDescription2 = description2;
        mRef = ref;
        redirectToResult(mRef);
    }

    protected void redirectToResult(String ref) {
        FragmentManager manager = getSupportFragmentManager();
        mResultFragment = ConfigApiUtil.getGeneralResultFragment(getTag(),
                mDescription,
                mDescription2,
                getIntent().getStringExtra("com.dorrito.universalwifi.from"),
                ref,
                null,
                null);
        // Skips the swap if this fragment is already attached or any fragment already holds the
        // result tag, so a repeated callback or resume does not stack a second result page.
        if (mResultFragment.isAdded()
                || manager.findFragmentByTag("GeneralResultFragment") != null) {
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction()
                .replace(R.id.fl_container, mResultFragment, "GeneralResultFragment");
        // A shared element needs a non-null view; without one, or below Lollipop, the plain
        // replace is committed with no animation.
        if (transtionView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Transition animation of result page
            Slide slide = new Slide(Gravity.RIGHT);
            slide.setDuration(1000);
            ChangeBounds changeBounds = new ChangeBounds();
            changeBounds.setDuration(500);

            // The slide lasts 1000 ms and the bounds change 500 ms, and overlap is turned off, so
            // the page slides in apart from the outgoing content.
            mResultFragment.setEnterTransition(slide);
            mResultFragment.setAllowEnterTransitionOverlap(false);
            mResultFragment.setAllowReturnTransitionOverlap(false);
            mResultFragment.setSharedElementEnterTransition(changeBounds);
            // commitAllowingStateLoss lets the swap go through even after state has been saved,
            // and the swap is then lost if the activity is restored.
            transaction.addSharedElement(transtionView, getString(R.string.transition_tick)).commitAllowingStateLoss();
        } else {
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasInterstitialShown) {
            redirectToResult(mRef);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
