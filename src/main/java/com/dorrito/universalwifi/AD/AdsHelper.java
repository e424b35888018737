package com.dorrito.universalwifi.AD;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.library.common.app.NetworkUtils;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.universalwifi.util.ToastUitl;

import java.util.List;

public class AdsHelper {
    public static final String S_VIDEO_AD_SWITCH = "video_ad_switch";

    private static AdsHelper mInstance;

    private static MJAdView backMjAdView;

    public synchronized static AdsHelper getInstance() {
        if (mInstance == null) {
            mInstance = new AdsHelper();
        }
        return mInstance;
    }


    public void fullScreenInfoAds(Activity activity, ViewGroup viewGroup, String from) {
        Log.i("Ads", "fromType:" + from);
        if (TextUtils.isEmpty(from) || (from.equals("phone_info_status_memory_boost") ||
                from.equals("phone_info_status_junk_files") ||
                from.equals("general_result_list_cpu_cooler") ||
                from.equals("main_drawer_junk_files") ||
                from.equals("main_grid_battery_saver") ||
                from.equals("main_grid_memory_boost") ||
                from.equals("CLEAR_FLAG") ||
                from.equals("boost_cooler_finish_page") ||
                from.equals("main_list_similar_photo") ||
                from.equals("KillVirusActivity") ||
                from.equals("battery_saver_activity") ||
                from.equals("boost_finish_page") ||
                from.equals("main_list_speed") ||
                from.equals("notification_activity") ||
                from.equals("ongoing_speed")
        )) {
            return;
        }
        showAds(activity, viewGroup, "CONTENT");
    }

    private void showAds(Activity activity, ViewGroup viewGroup, String type) {
        String posId = "CONTENT".equals(type) ? "93089212" : "99540691";
        MJAd.showAd(new MJAdConfig.Builder()
                .activity(activity)
                .posId(posId)
                .container(viewGroup)
                .build(), new MJAdListener() {
            @Override
            public void onAdLoadSuccess(List<MJAdView> mData) {
                Log.i("Ads", this.getClass().getSimpleName() + "_onAdLoadSuccess");
            }

            @Override
            public void onAdLoadFail(ErrorModel error) {
                super.onAdLoadFail(error);
                System.out.println(error.message + "_" + error.code);
            }

            @Override
            public void onAdDismiss(MJAdView mjAdView) {
                super.onAdDismiss(mjAdView);
                Log.i(getClass().getSimpleName(), "onAdDismiss");

            }
        });
    }

    //显示返回弹窗广告，没有则关闭界面
    public static void showBackAds(Activity activity, ViewGroup viewGroup) {
        if (backMjAdView != null) {
            backMjAdView.show(viewGroup);
        } else {
            activity.finish();
        }

    }


    //获取 返回弹窗广告
    public static void loadBackAds(Activity activity) {
        if (backMjAdView != null) {
            backMjAdView = null;
        }
        if (!NetworkUtils.isConnected()) {
            return;
        }

        MJAd.showAd(new MJAdConfig.Builder()
                .activity(activity)
                .posId("69095278")
                .isSdkContainer(true)
                .build(), new MJAdListener() {
            @Override
            public void onAdLoadSuccess(List<MJAdView> mData) {
                Log.i("Ads", "GeneralTransitionFragment_onAdLoadSuccess");
                if (mData != null && mData.size() > 0) {
                    backMjAdView = mData.get(0);
                }
            }

            @Override
            public void onAdLoadFail(ErrorModel error) {
                super.onAdLoadFail(error);
                System.out.println(error.message + "_" + error.code);
                backMjAdView = null;

            }

            @Override
            public void onAdDismiss(MJAdView mjAdView) {
                super.onAdDismiss(mjAdView);
                Log.i("Ads", "GeneralTransitionFragment_onAdDismiss");
                backMjAdView = null;
                activity.finish();

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i("Ads", "GeneralTransitionFragment_onAdClicked");
            }
        });
    }

    public static final String STATUS_LOADING = "loading";
    public static final String STATUS_LOADING_FINISH = "loadingFinish";
    public static final String STATUS_PROGRESS_FINISH = "progressFinish";

    //加载状态时提示消息，否则显示返回弹窗广告或关闭界面
    public static void showBackAds(Activity activity, ViewGroup viewGroup, String status, String message) {
        if (TextUtils.isEmpty(status)) {
            if (backMjAdView != null) {
                backMjAdView.show(viewGroup);
            } else {
                activity.finish();
            }
            return;
        }

        if (STATUS_LOADING.equals(status)) {
            ToastUitl.showShort(message);
        } else if (STATUS_LOADING_FINISH.equals(status)) {
            ToastUitl.showShort(message);
        } else if (STATUS_PROGRESS_FINISH.equals(status)) {
            ToastUitl.showShort(message);
        } else {
            if (backMjAdView != null) {
                backMjAdView.show(viewGroup);
            } else {
                activity.finish();
            }
        }
    }


}
