/*
 * Adapter for the ad platform numbered 2. Each show method builds a PingBackModel from the slot's
 * posId and codeId and tags it with platform 2. getErrorModel wraps a message the same way, with
 * platform 2 and code 0. When showSplashAd gets no container, it attaches a full-window
 * FrameLayout to the activity's WindowManager. init passes straight to BaseAdapter.
 */
package com.renrimex.mjadsdk.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.mjdy.utilcode.util.e;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.PingBackModel;
import com.renrimex.mjadsdk.model.ConfigModel;

public class BDAdapter extends BaseAdapter {

    String lastInterstitialAdcodeId = "";

    /**
     * This overload takes only a message. Unlike BaseAdapter's three-argument getErrorModel, it
     * sends no pingback and always uses error code 0.
     */
    public ErrorModel getErrorModel(String msg) {
        return new ErrorModel(2, 0, msg);
    }

    @Override
    public void init(Context context, String appKey) {
        super.init(context, appKey);
    }

    public void showSplashAd(Activity activity, ViewGroup container, ConfigModel.AdDataModel adModel, MJAdListener listener) {
        final String codeId = adModel.codeId;
        final PingBackModel pingBackModel = new PingBackModel();
        pingBackModel.posId = adModel.posId;
        pingBackModel.codeId = adModel.codeId;
        // Platform 2 is the same number getErrorModel puts into its ErrorModel.
        pingBackModel.platform = 2;

        if (container == null) {
            // No container given: show a full-screen frame directly in the window
            WindowManager.LayoutParams layoutParam = new WindowManager.LayoutParams();
            // TYPE_APPLICATION needs the activity's window token, so the view is added through the
            // activity's own WindowManager (fetched below) rather than the application's.
            layoutParam.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            layoutParam.format = PixelFormat.RGBA_8888;
            // FLAG_NOT_TOUCH_MODAL passes touches outside this window to the windows behind it,
            // and FLAG_WATCH_OUTSIDE_TOUCH delivers ACTION_OUTSIDE for them; at MATCH_PARENT size
            // almost nothing lies outside.
            layoutParam.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                    | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            // LEFT|TOP gravity with x and y of 0 pins the frame to the top-left corner, and
            // MATCH_PARENT stretches it over the whole window.
            layoutParam.gravity = Gravity.LEFT | Gravity.TOP;
            layoutParam.x = 0;
            layoutParam.y = 0;
            layoutParam.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParam.height = WindowManager.LayoutParams.MATCH_PARENT;
            FrameLayout parent = new FrameLayout(activity);
            WindowManager mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            // addView makes parent a separate window above the activity's content. It stays there
            // until it is removed through the same WindowManager.
            mWindowManager.addView(parent, layoutParam);
        }
    }

    public void showBannerAd(Activity activity, ConfigModel.AdDataModel adDataModel, MJAdListener listener) {
        String codeId = adDataModel.codeId;//广告位id；
        final PingBackModel pingBackModel = new PingBackModel();
        pingBackModel.posId = adDataModel.posId;
        pingBackModel.codeId = adDataModel.codeId;
        pingBackModel.platform = 2;
    }

    public void showFeedAd(final Activity activity, ConfigModel.AdDataModel adDataModel, final MJAdListener mJAdListener) {
        final String codeId = adDataModel.codeId;
        final PingBackModel pingBackModel = new PingBackModel();
        pingBackModel.posId = adDataModel.posId;
        pingBackModel.codeId = adDataModel.codeId;
        pingBackModel.platform = 2;
    }

    public void showInterstitialAd(final Activity activity, ConfigModel.AdDataModel adDataModel, final MJAdListener listener) {
        final String codeId = adDataModel.codeId;//广告位id；
        final PingBackModel pingBackModel = new PingBackModel();
        pingBackModel.posId = adDataModel.posId;
        pingBackModel.codeId = adDataModel.codeId;
        pingBackModel.platform = 2;
    }

    /**
     * Besides filling the pingback, this method is the only one here that also hands the codeId to
     * e.b.
     */
    public void showVideoRewardAd(final Activity activity, ConfigModel.AdDataModel adDataModel, MJAdListener listener) {
        final String codeId = adDataModel.codeId;//广告位id；
        final PingBackModel pingBackModel = new PingBackModel();
        pingBackModel.posId = adDataModel.posId;
        pingBackModel.codeId = adDataModel.codeId;
        pingBackModel.platform = 2;
        e.b("load codeId " + codeId);
    }
}
