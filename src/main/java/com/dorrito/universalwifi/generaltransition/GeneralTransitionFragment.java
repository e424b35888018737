/*
 * Shows the animated "done" screen after a tool such as boost, junk clean, battery saver or CPU
 * cooler finishes, then hands control back to the host activity. onCreate reads the tag,
 * descriptions and origin from the arguments, and onActivityCreated fills the two description
 * lines, logs analytics events chosen by the origin and the static referrer, and picks a ref
 * string. When the animation ends, the host's GeneralTransitionCallback receives the tick view,
 * both descriptions and that ref, and then the static full-screen ad is shown if one is set. The
 * host activity must implement GeneralTransitionCallback, because onAttach casts the context to
 * it.
 */
package com.dorrito.universalwifi.generaltransition;

import android.animation.Animator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.library.common.cache.SPUtils;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.sdk.clean.BoostMaster;
import com.sdk.clean.CleanMaster;
import com.sdk.clean.model.BatteryUsage;
import com.sdk.clean.utils.ConvertUtils;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseFragment;
import com.dorrito.universalwifi.battery.BatterySaverActivity;
import com.dorrito.universalwifi.battery.BatterySaverRepository;
import com.dorrito.universalwifi.boost.BoostActivity;
import com.dorrito.universalwifi.clean.CleanActivity;
import com.dorrito.universalwifi.cpucooler.CpuCoolerActivity;
import com.dorrito.universalwifi.databinding.GeneralTransitionFragmentBinding;
import com.dorrito.universalwifi.util.GeneralTransitionCallback;
import com.dorrito.universalwifi.util.Utils;
import com.dorrito.universalwifi.util.WeakHandler;

import java.util.List;
import java.util.Random;

public class GeneralTransitionFragment extends BaseFragment {

    private static final String ARGS_GENERAL_TRANSITION_TAG = "com.dorrito.universalwifi.args_general_transition_tag";
    public static final String ARGS_DES1 = "args_desc1";
    public static final String ARGS_DES2 = "args_desc2";
    /**
     * 从哪个Activity或者Fragment跳转过来的
     */
    public static final String ARGS_FROM = "com_from";
    /**
     * Written only by the five-argument factory; onCreate reads the tag, descriptions and origin,
     * but not this key.
     */
    private static final String ARGS_GENERAL_TRANSITION_RESULT = "com.dorrito.universalwifi.args_general_transition_result";
    public static final String TAG = "GeneralTransitionFragment";


    private GeneralTransitionFragmentBinding mBinding;
    private String mTag;
    private WeakHandler mWeakHandler = new WeakHandler();
    private GeneralTransitionCallback mGeneralTransitionCallback;
    /**
     * Both descriptions start as "" and stay so when the arguments hold empty or missing values.
     * setupDesc then builds text from mTag only while both are still empty.
     */
    private String mDesc = "";
    private String mDesc2 = "";
    /**
     * Null when a factory without an origin was used; null matches none of the origin checks in
     * onActivityCreated, so no origin-based event is logged.
     */
    private String from;
    /**
     * These are static, so every instance shares the ad and referrer last set by a factory that
     * takes them. The factories without these parameters clear them. They are not kept in the
     * arguments bundle, so they are not restored with the fragment.
     */
    private static MJAdView fullAds;
    private static String reffer;


    /**
     * @param tag {@link com.dorrito.universalwifi.boost.BoostActivity#TAG}
     */
    public static GeneralTransitionFragment newInstance(String tag) {
        // Only the tag is stored, so mDesc and mDesc2 stay empty and setupDesc builds them from
        // the tag.
        Bundle args = new Bundle();
        GeneralTransitionFragment generalTransitionFragment = new GeneralTransitionFragment();
        args.putString(ARGS_GENERAL_TRANSITION_TAG, tag);
        generalTransitionFragment.setArguments(args);
        GeneralTransitionFragment.fullAds = null;
        GeneralTransitionFragment.reffer = null;
        return generalTransitionFragment;
    }

    /**
     * @param tag {@link com.dorrito.universalwifi.boost.BoostActivity#TAG}
     */
    public static GeneralTransitionFragment newInstance(String tag, String result, String from, MJAdView fullAds, String reffer) {
        // The descriptions stay empty, so the text comes from the tag, as with the one-argument
        // factory.
        Bundle args = new Bundle();
        args.putString(ARGS_GENERAL_TRANSITION_TAG, tag);
        GeneralTransitionFragment generalTransitionFragment = new GeneralTransitionFragment();
        args.putString(ARGS_GENERAL_TRANSITION_RESULT, result);
        args.putString(ARGS_FROM, from);
        generalTransitionFragment.setArguments(args);
        GeneralTransitionFragment.fullAds = fullAds;
        GeneralTransitionFragment.reffer = reffer;
        return generalTransitionFragment;
    }

    /**
     * No tag is stored, so if both descriptions are empty, none of the tag branches in setupDesc
     * matches and both text views are set to "".
     */
    public static GeneralTransitionFragment newInstanceWithDescriptions(String desc1, String desc2) {
        Bundle args = new Bundle();
        args.putString(ARGS_DES1, desc1);
        args.putString(ARGS_DES2, desc2);
        GeneralTransitionFragment generalTransitionFragment = new GeneralTransitionFragment();
        generalTransitionFragment.setArguments(args);
        GeneralTransitionFragment.fullAds = null;
        GeneralTransitionFragment.reffer = null;
        return generalTransitionFragment;
    }

    /**
     * Stores the descriptions and origin in the bundle, but the ad and referrer only in the shared
     * statics, which the next factory call overwrites.
     */
    public static GeneralTransitionFragment newInstanceWithDescriptions(String desc1, String desc2, String from, MJAdView fullAds, String reffer) {
        Bundle args = new Bundle();
        args.putString(ARGS_DES1, desc1);
        args.putString(ARGS_DES2, desc2);
        args.putString(ARGS_FROM, from);
        GeneralTransitionFragment generalTransitionFragment = new GeneralTransitionFragment();
        generalTransitionFragment.setArguments(args);

        GeneralTransitionFragment.fullAds = fullAds;
        GeneralTransitionFragment.reffer = reffer;
        return generalTransitionFragment;
    }

    /**
     * Tag-based variant that also sets the origin, ad and referrer. The descriptions come from
     * setupDesc.
     */
    public static GeneralTransitionFragment newInstance(String tag, String from, MJAdView fullAds, String reffer) {
        Bundle args = new Bundle();
        GeneralTransitionFragment generalTransitionFragment = new GeneralTransitionFragment();
        args.putString(ARGS_GENERAL_TRANSITION_TAG, tag);
        args.putString(ARGS_FROM, from);
        generalTransitionFragment.setArguments(args);

        GeneralTransitionFragment.fullAds = fullAds;
        GeneralTransitionFragment.reffer = reffer;
        return generalTransitionFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that does not implement GeneralTransitionCallback fails here with a
        // ClassCastException when the fragment is attached.
        mGeneralTransitionCallback = (GeneralTransitionCallback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mTag and from stay null and both descriptions stay "".
        if (getArguments() != null) {
            mTag = getArguments().getString(ARGS_GENERAL_TRANSITION_TAG);
            String desc1 = getArguments().getString(ARGS_DES1);
            String desc2 = getArguments().getString(ARGS_DES2);
            if (!TextUtils.isEmpty(desc1)) {
                mDesc = desc1;
            }
            if (!TextUtils.isEmpty(desc2)) {
                mDesc2 = desc2;
            }
            from = getArguments().getString(ARGS_FROM);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding holds every view used later: the animation, tick image, tick container and
        // both description texts.
        mBinding = GeneralTransitionFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
            // Guards against running setup when the fragment is no longer attached to its
            // activity.
            if(isAdded()) {
            setupDesc();
            setupToolbarAndStatusbarColor(R.color.colorAccent);
            //埋点，结果页界面
            String ref = "";
            if ("lock_screen_chat_clean".equals(from)) {
                AnalyticsUtils.log2("sp_11");
            }
            if ("lock_screen_notification_cleaner".equals(from)) {
                AnalyticsUtils.form2Ref("tzlql_13", reffer);
                ref = "tzlql_13";
            }
            if ("lock_screen_memory_boost".equals(from)) {
                AnalyticsUtils.form2Ref("WiFiKey_tools_super_speed_done_page", reffer);
                AnalyticsUtils.log2("sp_19");
            }
            if ("lock_screen_cpu_cooler".equals(from)) {
                AnalyticsUtils.form2Ref("WiFiKey_tools_cpu_cool_done_page", reffer);
                AnalyticsUtils.log2("sp_27");
            }
            if ("lock_screen_baidu_wechat_clean".equals(from)) {
                AnalyticsUtils.log2("sp_36");
            }
            if ("lock_screen_baidu_notification_cleaner".equals(from)) {
                AnalyticsUtils.log2("sp_40");
            }
            if ("ongoing_notification_cleaner_entrance".equals(from)) {
                AnalyticsUtils.log2("cztzl_7");
            }
            if ("ongoing_speed".equals(from)) {
                AnalyticsUtils.form2Ref("WiFiKey_tools_super_speed_done_page", reffer);
                AnalyticsUtils.log2("cztzl_10");
            }
            if ("ongoing_cool".equals(from)) {
                AnalyticsUtils.form2Ref("WiFiKey_tools_cpu_cool_done_page", reffer);
                AnalyticsUtils.log2("cztzl_13");
            }
            if ("WeChatCleanupActivity".equals(from)) {
                AnalyticsUtils.form2Ref("wxzq_25", reffer);
                ref = "wxzq_25";
            }

            //垃圾清理结果页
            if ("rubbish_clean_finish_page".equals(from)) {

            }

            if ("rubbish_clean_clooler_finish_page".equals(from)) {

            }

            if("phone_info_status_memory_boost".equals(from)){
                AnalyticsUtils.log2("sbxx_8");
            }
            if ("phone_info_status_junk_files".equals(from)) {
                AnalyticsUtils.log2("sbxx_11");
            }

            if ("similar_photo_result_page".equals(from)) {
                AnalyticsUtils.form2Ref("xstp_6", reffer);
                ref = "xstp_6";
            }
            if ("quick_charge_result_page".equals(from)) {
                AnalyticsUtils.form2Ref("kscd_7", reffer);
                ref = "kscd_7";
            }
            // Unlike the other result pages, this branch logs with log3 and does not pass the
            // referrer.
            if ("battery_saver_result_page".equals(from)) {
                AnalyticsUtils.log3("WiFiKey_tools_power_complete");
                ref = "WiFiKey_tools_power_ing_page";
            }

            if ("cpu_cooler_finish_page".equals(from)) {
                AnalyticsUtils.form2Ref("WiFiKey_tools_cpu_cool_done_page", reffer);
                ref = "WiFiKey_tools_cpu_cool_done_page";
            }

            if ("cpu_cooler_cooler_finish_page".equals(from)) {
                AnalyticsUtils.form2Ref("WiFiKey_tools_cpu_cool_done_page", reffer);
                ref = "WiFiKey_tools_cpu_cool_done_page";
            }

            if ("boost_finish_page".equals(from)) {
                AnalyticsUtils.form2Ref("WiFiKey_tools_super_speed_done_page", reffer);
                ref = "WiFiKey_tools_super_speed_done_page";
            }
            if ("boost_cooler_finish_page".equals(from)) {
                AnalyticsUtils.form2Ref("WiFiKey_tools_super_speed_done_page", reffer);
                ref = "WiFiKey_tools_super_speed_done_page";
            }
            // These referrer checks run after all origin checks, so they override ref. For
            // example, origin "WeChatCleanupActivity" with referrer "WiFiKey_tools_clean_ing_page"
            // logs two form2Ref events and ends with ref "WiFiKey_tools_clean_done_page".
            if ("WiFiKey_tools_clean_ing_page".equals(reffer)) {
                AnalyticsUtils.form2Ref("WiFiKey_tools_clean_done_page", reffer);
                ref = "WiFiKey_tools_clean_done_page";
            }

            if ("WiFiKey_tools_super_speed_ing_page".equals(reffer)) {
                AnalyticsUtils.form2Ref("WiFiKey_tools_super_speed_done_page", reffer);
                ref = "WiFiKey_tools_super_speed_done_page";
            }

            if ("WiFiKey_tools_cpu_cool_ing_page".equals(reffer)) {
                AnalyticsUtils.form2Ref("WiFiKey_tools_cpu_cool_done_page", reffer);
                ref = "WiFiKey_tools_cpu_cool_done_page";
            }

            // Runs last so the listener captures the final ref chosen above.
            setupFlipAnimation(ref);
        }
    }

    private void setupFlipAnimation(final String ref) {
        // The listener must be attached before playAnimation, or the end event could be missed and
        // the host never told that the transition finished.
        mBinding.generalTransitionAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The host is notified first. Then the ad, if any, is shown inside the tick
                // container. fullAds is static, so it is whichever ad the latest factory call or
                // successful load stored.
                if (mGeneralTransitionCallback != null) {
                    mGeneralTransitionCallback.onGeneralTransitionFinished(mBinding.ivGeneralTransitionTick1, mDesc, mDesc2, ref);
                }
                if (fullAds != null) {
                    FragmentActivity activity = getActivity();
                    fullAds.show(activity, mBinding.flTickContainer);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mBinding.generalTransitionAnim.playAnimation();
    }

    /**
     * Posts to the main thread, which is where the runnable's view and callback work must run.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Requests a full-screen ad through MJAd for the current activity. A successful load stores
     * the ad in the shared static fullAds. Dismiss and click both report the transition as
     * finished.
     */
    private void fullScreenAD() {
        MJAdConfig adConfig = new MJAdConfig.Builder().activity(activity).posId("99540691").build();
        MJAd.showAd(adConfig, new MJAdListener() {
            @Override
            public void onAdLoadSuccess(List<MJAdView> ads) {
                Log.i("Ads", "GeneralTransitionFragment_onAdLoadSuccess");
                // A successful load drops reportResultRunnable if it is still queued on mHandler.
                // After that, only dismiss or click report the result.
                mHandler.removeCallbacks(reportResultRunnable);
                // An empty or null list leaves the previous fullAds in place.
                if (ads != null && ads.size() > 0) {
                    fullAds = ads.get(0);
                }
            }

            @Override
            public void onAdLoadFail(ErrorModel adError) {
                super.onAdLoadFail(adError);
                // Failure only prints the error message and code, joined by "_". Nothing is
                // reported to the host here.
                System.out.println(adError.message + "_" + adError.code);
            }

            @Override
            public void onAdDismiss(MJAdView adView) {
                super.onAdDismiss(adView);
                Log.i("Ads", "GeneralTransitionFragment_onAdDismiss");
                if (mGeneralTransitionCallback != null) {
                    // Passes the static referrer, not the ref computed in onActivityCreated, so
                    // the host may receive a different fourth argument than after the animation.
                    mGeneralTransitionCallback.onGeneralTransitionFinished(mBinding.ivGeneralTransitionTick1, mDesc, mDesc2, reffer);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.i("Ads", "GeneralTransitionFragment_onAdClicked");
                if (mGeneralTransitionCallback != null) {
                    mGeneralTransitionCallback.onGeneralTransitionFinished(mBinding.ivGeneralTransitionTick1, mDesc, mDesc2, reffer);
                }
            }
        });
    }

    /**
     * Performs the same report as ad dismiss, with the referrer as the last argument. Removing it
     * from mHandler cancels that report.
     */
    Runnable reportResultRunnable = new Runnable() {
        @Override
        public void run() {
            if (mGeneralTransitionCallback != null) {
                mGeneralTransitionCallback.onGeneralTransitionFinished(mBinding.ivGeneralTransitionTick1, mDesc, mDesc2, reffer);
            }
        }
    };

    private void setupDesc() {
        // Text is derived from the tag only when the caller gave no descriptions. If either one
        // was supplied, both are shown exactly as given.
        if (TextUtils.isEmpty(mDesc) && TextUtils.isEmpty(mDesc2)) {
            if (BoostActivity.TAG.equals(mTag)) {
                BoostMaster.getInstance().getSelectedSize();
                // nextInt(21) returns 0 to 20, so the shown figure is 20 to 40 percent. For
                // example, a draw of 7 gives "27%".
                mDesc = (20 + new Random().nextInt(21)) + "%内存已释放";
                mDesc2 = "手机快如一道闪电！";
            } else if (CleanActivity.TAG.equals(mTag)) {
                long selectedSize = CleanMaster.getInstance().getSelectedSize();
                // Zero selected bytes shows the plain completion text. Otherwise the selected byte
                // count is formatted with a unit and inserted into the cleaned-size string.
                if (selectedSize == 0) {
                    mDesc = Utils.getApp().getResources().getString(R.string.junk_files_junk_clean_complete);
                } else {
                    mDesc = Utils.getApp().getResources().getString(R.string.junk_files_junk_cleaned2, ConvertUtils.byte2MemorySizeWithUnit(selectedSize));
                }
                mDesc2 = "手机干净如新！";
            } else if (BatterySaverActivity.TAG.equals(mTag)) {
                // Only the first line changes with whether any app usages were returned. The
                // second line stays empty for battery saver.
                List<BatteryUsage> batteryUsages = BatterySaverRepository.getInstance().getRandomAppUsages();
                if (batteryUsages.size() == 0) {
                    mDesc = Utils.getApp().getString(R.string.general_result_battery_no_apps_drained_tips);
                } else {
                    mDesc = Utils.getApp().getString(R.string.general_result_battery_tips);
                }
            } else if (CpuCoolerActivity.TAG.equals(mTag)) {
                // The stored flag chooses between the "optimized" and the "already good" message.
                // The second line is the same in both cases.
                boolean fromCoolDown = SPUtils.getInstance().getBoolean("key_is_from_cool_down");
                if (fromCoolDown) {
                    mDesc = Utils.getApp().getString(R.string.general_result_cpu_cooler_optimized_tips);
                } else {
                    mDesc = Utils.getApp().getString(R.string.general_result_cpu_cooler_good_tips);
                }
                mDesc2 = "让手机休息60秒，效果达到最佳";
            }
        }
        // Runs in every case, including when no branch matched, so the views always show the
        // current values, even "".
        mBinding.tvDesc.setText(mDesc);
        mBinding.tvDesc2.setText(mDesc2);
    }

    /**
     * Returns TAG, which is also the identifier exposed for this fragment.
     */
    @Override
    protected String getFragmentName() {
        return TAG;
    }
}
