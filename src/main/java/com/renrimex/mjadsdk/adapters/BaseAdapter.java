/*
 * Base class for ad platform adapters, plus a static registry of them. getInstance creates
 * adapters by class name and caches them in adapterMaps. Calling onResume or onDestroy on any
 * adapter passes the call on to every cached adapter, and the static walking flag stops re-entry.
 * Subclasses override getPlatform, init and showAd. They use the protected helpers to build
 * PingBackModels, report outcomes through AdReporter and forward failures to a retry listener set
 * with setOnRetryListener.
 */
package com.renrimex.mjadsdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.mjdy.utilcode.util.Utils;
import com.mjdy.utilcode.util.e;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.adline.interfaces.OnMJRetryListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.bean.PingBackModel;
import com.renrimex.mjadsdk.model.ConfigModel;
import com.renrimex.mjadsdk.net.AdReporter;
import com.renrimex.mjadsdk.util.AdSdkLoader;
import com.renrimex.mjadsdk.view.MJAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseAdapter {

    /**
     * getInstance compares against this name. Only this class is created through AdSdkLoader;
     * every other class goes through reflection.
     */
    public static final String QSZ_ADAPTER = "com.renrimex.mjadsdk.adapters.QszAdapter";

    /**
     * Set by setOnRetryListener and may be null, so each use checks it first. It receives no-ad
     * and request failures that do not go to the caller's listener.
     */
    OnMJRetryListener retryListener;
    /**
     * Numbers the loads inside per-load keys, so that two loads from one activity in the same
     * millisecond differ.
     */
    private int loadCount;

    /**
     * Keeps one adapter per class name. The first request creates it: the QSZ adapter comes
     * through AdSdkLoader, and any other class through its no-argument constructor. If creation
     * throws, the stack trace is printed, null is returned and nothing is cached, so a later call
     * tries again.
     */
    public static BaseAdapter getInstance(String className) {
        BaseAdapter adapter = null;

        if (adapterMaps.containsKey(className)) {
            adapter = adapterMaps.get(className);
        } else {
            try {
                if (QSZ_ADAPTER.equals(className)) {
                    adapter = AdSdkLoader.getInstance(Utils.a()).loadAdapter(QSZ_ADAPTER);
                } else {
                    // newInstance needs an accessible no-argument constructor.
                    // ClassNotFoundException, instantiation errors and a ClassCastException for a
                    // class that is not a BaseAdapter all land in the catch below.
                    adapter = (BaseAdapter) Class.forName(className).newInstance();
                }

                adapterMaps.put(className, adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (adapter != null) e.b("use adapter is " + adapter.getClass().getName());
        return adapter;
    }

    /**
     * Keyed by fully qualified class name. Only getInstance fills it, and onResume and onDestroy
     * walk it. Being a HashMap, the walk order is unspecified.
     */
    static HashMap<String, BaseAdapter> adapterMaps = new HashMap<>();

    // Set during a walk, so an adapter without its own onResume or onDestroy does not start another.
    private static boolean walking;

    public void init(Context context, String appId) {}

    public void showAd(MJAdConfig mjAdConfig, ConfigModel.AdDataModel adDataModel, MJAdListener listener) {}

    /**
     * Visits every cached adapter, including this one. A subclass that does not override onResume
     * comes back here, finds walking set and returns, which prevents endless recursion. An
     * override that skips super is not walked again.
     */
    public void onResume(Activity activity) {
        if (walking) return;
        walking = true;
        for (String key: adapterMaps.keySet()) {
            adapterMaps.get(key).onResume(activity);
        }
        walking = false;
    }

    /**
     * Same walk as onResume, passing onDestroy to every cached adapter under the same walking
     * guard.
     */
    public void onDestroy(Activity activity) {
        if (walking) return;
        walking = true;
        for (String key: adapterMaps.keySet()) {
            adapterMaps.get(key).onDestroy(activity);
        }
        walking = false;
    }

    /**
     * Default key-value hooks: this one stores nothing, and getValue always returns null unless a
     * subclass overrides them.
     */
    public void setValue(String key, Object value) {
    }

    public Object getValue(String key) {
        return null;
    }

    /**
     * Sends a pingback only when act is 16, rewriting it to act 9 with this code. Example: act 16
     * with code 83 reports act 9 and errCode 83. Any other act, or a null model, reports nothing.
     * The ErrorModel carries getPlatform(), which is -1 unless overridden.
     */
    protected ErrorModel getErrorModel(PingBackModel pingBackModel, int errorCode, String msg) {
        if (pingBackModel != null && 16 == pingBackModel.act) {
            pingBackModel.act = 9;
            pingBackModel.errCode = errorCode;
            AdReporter.trackAction(pingBackModel);
        }

        return new ErrorModel(getPlatform(), errorCode, msg);
    }

    public void showMjView(final PingBackModel pingBackModel, MJAdView mjAdView, final ViewGroup container) {
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.VISIBLE);
            container.addView(mjAdView);
            // After 500 ms the container is checked. getGlobalVisibleRect returns false when no
            // part of it is on screen, and act 9 with error 100 is then reported.
            container.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Rect rect = new Rect();
                    boolean isOnScreen = container.getGlobalVisibleRect(rect);
                    e.b("isOnScreen " + isOnScreen);
                    if (!isOnScreen && pingBackModel != null) {
                        pingBackModel.act = 9;
                        pingBackModel.errCode = 100;
                        AdReporter.trackAction(pingBackModel);
                    }
                }
            }, 500);
        } else if (pingBackModel != null) {
            pingBackModel.act = 9;
            pingBackModel.errCode = 89;
            AdReporter.trackAction(pingBackModel);
        }
    }

    protected PingBackModel getPingBackModel(Context context, ConfigModel.AdDataModel adDataModel) {
        PingBackModel pingBackModel = new PingBackModel(getPlatform(), adDataModel.posId, adDataModel.codeId);
        // tag holds the context's class name. With a null context it keeps whatever the
        // constructor set.
        if (context != null) pingBackModel.tag = context.getClass().getName();
        return pingBackModel;
    }

    public List<MJAdView> getListFromMJ(MJAdView mjAdView) {
        // Returns a new, mutable list holding just this one view.
        List<MJAdView> mjAdViews = new ArrayList<>();
        mjAdViews.add(mjAdView);
        return mjAdViews;
    }

    /**
     * A per-load key: the activity's name, this adapter's load number and the time.
     */
    protected String newLoadKey(String localClassName) {
        // Example: "MainActivity" with loadCount 3 at time 1000 gives "MainActivity31000".
        // loadCount then becomes 4.
        return localClassName + loadCount++ + System.currentTimeMillis();
    }

    /**
     * A load that brought no usable ad: code 83 goes to retryListener and, with act 104, to a
     * pingback. The caller's listener is not called.
     */
    protected void reportNoAd(PingBackModel pingBackModel) {
        if (retryListener != null) {
            retryListener.onRetry(getErrorModel(pingBackModel, 83, "ad is null"));
        }
        // act is overwritten with 104 whatever it held. If it was 16, getErrorModel above has
        // already sent one act-9 pingback, so two are sent.
        pingBackModel.act = 104;
        pingBackModel.errCode = 83;
        AdReporter.trackAction(pingBackModel);
    }

    protected void handleError(PingBackModel pingbackModel, int code, String msg) {
        // Maps the stage held in act to its failure act: 4 becomes 104, 102 becomes 9, 1 becomes
        // 10 and anything else 99. Example: a model at act 1 with code 1007 reports act 10,
        // errCode 1007.
        int act = 99;
        if (4 == pingbackModel.act) act = 104;
        else if (102 == pingbackModel.act) act = 9;
        else if (1 == pingbackModel.act) act = 10;

        pingbackModel.act = act;
        pingbackModel.errCode = code;
        AdReporter.trackAction(pingbackModel);
    }

    protected int getPlatform() {
        // -1 stands for an adapter that does not override this; FMAdapter, for example, returns 5.
        return -1;
    }

    protected boolean isContextToActivity(MJAdConfig mjAdConfig, ConfigModel.AdDataModel adDataModel, MJAdListener listener) {
        // Only an Activity passes. Otherwise the posId is reported, and the listener gets code 87
        // with no pingback, because getErrorModel receives a null model.
        if ((mjAdConfig.getActivity() instanceof Activity)) {
            return true;
        }
        else {
            AdReporter.reportContextError(adDataModel.posId);
            if (listener != null) {
                listener.onAdLoadFail(getErrorModel(null, 87, "context must be activity"));
            }

            return false;
        }
    }

    public boolean isActivitySafe(Context mContext) {
        if (mContext == null) return false;
        else if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // isDestroyed only exists from API 17, which explains the version check above
            // JELLY_BEAN. On older devices only isFinishing is tested.
            if (activity.isFinishing() || (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN && activity.isDestroyed())) {
                return false;
            } else return true;
        } else {
            // Any context that is not an Activity is treated as usable.
            return true;
        }
    }

    public void setOnRetryListener(OnMJRetryListener listener) {
        this.retryListener = listener;
    }
}
