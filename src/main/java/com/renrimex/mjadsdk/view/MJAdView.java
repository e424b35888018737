/*
 * Renders one native ad, from a gdtAd, ttAd, ksAd or local fmAd source, into a configurable
 * template inside this FrameLayout, and reports its exposures, clicks and download steps through
 * AdReporter. Each handler*CustomView method looks up the style parameters cached under "pos_"
 * plus the position id. It copies the ad's text, icon, image size and media kind into an
 * AdCustomModel and passes that to handleCustomView. handleCustomView inflates the layout for the
 * style type, fills and sizes its views, then hands off to doTT, doGDT, doKS or doFM, which
 * register clicks, impressions and the button state and add the template to this view. The view
 * fields, scaleWH, isClickAd, isDownload and actionMaps are shared by every path and never reset.
 * show() later records the parent container so handleVisible can resize the template each time the
 * window becomes visible.
 */
package com.renrimex.mjadsdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTImage;
import com.bykv.vk.openvk.TTNtObject;
import com.bykv.vk.openvk.TTVfObject;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.mjdy.utilcode.util.AppUtils;
import com.mjdy.utilcode.util.CacheUtils;
import com.mjdy.utilcode.util.LogUtils2;
import com.mjdy.utilcode.util.ScreenUtils;
import com.mjdy.utilcode.util.SizeUtils2;
import com.mjdy.utilcode.util.StringUtils;
import com.renrimex.mjadsdk.R;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.adline.interfaces.OnMJRetryListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.bean.PingBackModel;
import com.renrimex.mjadsdk.listeners.IOnViewListener;
import com.renrimex.mjadsdk.model.AdCustomModel;
import com.renrimex.mjadsdk.model.ConfigModel;
import com.renrimex.mjadsdk.model.FmAdModel;
import com.renrimex.mjadsdk.net.AdReporter;
import com.renrimex.mjadsdk.util.DownloadHelper;
import com.renrimex.mjadsdk.util.ImageLoader;
import com.renrimex.mjadsdk.util.KeyHasher;
import com.renrimex.mjadsdk.util.PrefsStore;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Call order matters here. A handler method has to run before show(String, …) or show(Activity,
 * …), otherwise pingBackModel is still null and the tag is dropped. show has to run before the
 * window turns visible, otherwise handleVisible has no parent to measure.
 */
public class MJAdView extends FrameLayout {


    //广点通
    private NativeUnifiedADData gdtAd;

    //穿山甲
    private TTNtObject ttAd;
    //快手
    private KsNativeAd ksAd;
    //本地广告
    private FmAdModel fmAd;


    /**
     * Assigned only when the view is constructed with an Activity context. clickFM opens non-APK
     * links through it and silently skips opening them when it is null.
     */
    Activity activity;
    /**
     * Root of the inflated template. It is added to this view directly, or wrapped in a
     * NativeAdContainer on the gdtAd path, and handleVisible resizes it.
     */
    private View itemView;
    private MJAdListener listener;
    /**
     * Only doGDT's onADError reads this. handlerTTCustomView never sets it, so it keeps whatever
     * an earlier handler call stored.
     */
    private OnMJRetryListener retryListener;
    /**
     * Assigned at the top of handleCustomView before any validation, so it is set even when that
     * method returns early. Every tracked action mutates its act field before reporting.
     */
    private PingBackModel pingBackModel;
    /**
     * Turns true on the first click callback from any source and never goes back. uploadMoreAction
     * drops every download and install report until it does.
     */
    boolean isClickAd = false;

    /**
     * The template views below are looked up per style type. Some stay null when a layout lacks
     * the id, and fields from an earlier call are not cleared.
     */
    private ImageView iv_icon = null;
    private ImageView iv_close = null;
    private TextView tv_recommend = null;
    private TextView tv_title = null;
    private TextView tv_desc = null;
    private ImageView iv_image = null;
    private TextView tv_ad = null;
    private LinearLayout ll_image3 = null;
    private FrameLayout fl_video = null;
    private Button btn_button = null;
    private ViewGroup parentView;
    /**
     * The media view (fl_video or iv_image) whose height handleVisible recomputes from scaleWH. It
     * stays null for image modes 1 and 3, so those keep their inflated height.
     */
    private View showView;

    /**
     * Height-to-width ratio of the media area, set in handleCustomView and reused by
     * handleVisible. A 1280x720 video gives 0.5625.
     */
    private float scaleWH = 1.0f;


    public MJAdView(Context context) {
        super(context);
        init(context);
    }


    public MJAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MJAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Only an Activity context is kept. Any other context leaves activity null.
     */
    private void init(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }


    /**
     * Notified by every show overload after the parent is stored. The handler methods never notify
     * it.
     */
    IOnViewListener iOnViewListener;

    private boolean isOnScreen = false;


    public void setOnViewListener(IOnViewListener iOnViewListener) {
        this.iOnViewListener = iOnViewListener;
    }


    /**
     * Only stores the parent for later resizing. Adding this view to the parent is left to the
     * caller.
     */
    public void show(ViewGroup parentView) {
        handlerView(parentView);
        if (iOnViewListener != null) {
            iOnViewListener.onShow(parentView);
        }
    }

    /**
     * The tag reaches pingBackModel only when a handler has already run handleCustomView. Before
     * that the model is null and the tag is lost.
     */
    public void show(String tag, ViewGroup parentView) {
        handlerView(parentView);

        if (this.pingBackModel != null) {
            pingBackModel.tag = tag;
        }

        if (iOnViewListener != null) {
            iOnViewListener.onShow(parentView);
        }
    }

    /**
     * Uses the activity's local class name as the tag, under the same condition that pingBackModel
     * already exists.
     */
    public void show(Activity activity, ViewGroup parentView) {
        handlerView(parentView);
        if (activity != null && pingBackModel != null) {
            pingBackModel.tag = activity.getLocalClassName();
        }
        if (iOnViewListener != null) {
            iOnViewListener.onShow(parentView);
        }
    }


    /**
     * Each transition to VISIBLE re-runs handleVisible, so the template is resized again whenever
     * the window comes back on screen. INVISIBLE and GONE only clear isOnScreen.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        if (visibility == View.VISIBLE) {
            isOnScreen = true;
            LogUtils2.i("visible...");
            handleVisible();
        } else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            LogUtils2.i("in visible ......");
            isOnScreen = false;
        }
    }


    /**
     * Maps a NativeUnifiedADData into the shared model. pingBackModel must be non-null because
     * posId is read before any check. With no cached AdParamsModel it returns without touching any
     * field, so nothing is shown.
     */
    public void handlerGDTCustomView(MJAdConfig mjAdConfig,
                                     ConfigModel.AdDataModel adDataModel, MJAdListener listener,
                                     OnMJRetryListener retryListener, NativeUnifiedADData ad,
                                     PingBackModel pingBackModel) {
        // The cache key is "pos_" followed by posId. A posId of 7, for example, looks up "pos_7".
        ConfigModel.AdParamsModel adParamsModel = (ConfigModel.AdParamsModel)
                CacheUtils.getInstance().get("pos_" + pingBackModel.posId);
        if (adParamsModel == null) {
            LogUtils2.i("no custom");
            return;
        }

        this.listener = listener;
        this.retryListener = retryListener;
        gdtAd = ad;

        AdCustomModel adCustomModel = new AdCustomModel();
        adCustomModel.title = ad.getTitle();
        adCustomModel.desc = ad.getDesc();
        adCustomModel.icon = ad.getIconUrl();
        adCustomModel.image = ad.getImgUrl();
        adCustomModel.imgWidth = ad.getPictureWidth();
        adCustomModel.imgHeight = ad.getPictureHeight();
        adCustomModel.imgList = ad.getImgList();

        // Pattern type 3 becomes the three-image mode and type 2 the video mode, which also gets
        // the fallback size. Every other type is shown as a single image.
        switch (ad.getAdPatternType()) {
            case 3:
                adCustomModel.imageMode = 3;
                break;
            case 2:
                adCustomModel.imageMode = 4;
                handlerCustomModelParams(adCustomModel, adDataModel);
                break;
            default:
                adCustomModel.imageMode = 2;
                break;
        }


        handleCustomView(mjAdConfig.getActivity(), adParamsModel,
                adCustomModel, pingBackModel);
    }


    /**
     * Same flow as the gdtAd handler, for a KsNativeAd. The title comes from the app name and the
     * icon from the app icon URL.
     */
    public void handlerKSCustomView(MJAdConfig mjAdConfig,
                                    ConfigModel.AdDataModel adDataModel, MJAdListener listener,
                                    OnMJRetryListener retryListener, KsNativeAd ad,
                                    PingBackModel pingBackModel) {
        ConfigModel.AdParamsModel adParamsModel = (ConfigModel.AdParamsModel)
                CacheUtils.getInstance().get("pos_" + pingBackModel.posId);
        if (adParamsModel == null) {
            LogUtils2.i("no custom");
            return;
        }

        this.listener = listener;
        this.retryListener = retryListener;
        ksAd = ad;

        AdCustomModel adCustomModel = new AdCustomModel();
        adCustomModel.title = ad.getAppName();
        adCustomModel.desc = ad.getAdDescription();
        adCustomModel.icon = ad.getAppIconUrl();

        // The first image supplies the main URL and size only when it is valid. Otherwise the size
        // stays 0 and image modes fall back to their default ratios.
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            KsImage ksImage = ad.getImageList().get(0);
            if (ksImage != null && ksImage.isValid()) {
                adCustomModel.image = ksImage.getImageUrl();
                adCustomModel.imgWidth = ksImage.getWidth();
                adCustomModel.imgHeight = ksImage.getHeight();
            }


            // The URL list is built only for three or more entries and skips invalid images, so it
            // can end up shorter than three. handleCustomView checks the size again before showing
            // the row.
            if (ad.getImageList().size() >= 3) {
                adCustomModel.imgList = new ArrayList<>();
                for (KsImage image : ad.getImageList()) {
                    if (image != null && image.isValid()) {
                        adCustomModel.imgList.add(image.getImageUrl());
                    }
                }
            }
        }

        // Material type 1 becomes the video mode with the fallback size, and type 3 the
        // three-image mode. Anything else is a single image.
        switch (ad.getMaterialType()) {
            case 1:
                adCustomModel.imageMode = 4;
                handlerCustomModelParams(adCustomModel, adDataModel);
                break;
            case 3:
                adCustomModel.imageMode = 3;
                break;
            default:
                adCustomModel.imageMode = 2;
                break;
        }


        handleCustomView(mjAdConfig.getActivity(), adParamsModel,
                adCustomModel, pingBackModel);
    }

    /**
     * Unlike the other handlers this one takes no retry listener and leaves retryListener
     * unchanged.
     */
    public void handlerTTCustomView(MJAdConfig mjAdConfig,
                                    ConfigModel.AdDataModel adDataModel, MJAdListener listener,
                                    TTNtObject ad, PingBackModel pingBackModel) {
        ConfigModel.AdParamsModel adParamsModel = (ConfigModel.AdParamsModel)
                CacheUtils.getInstance().get("pos_" + pingBackModel.posId);
        if (adParamsModel == null) {
            LogUtils2.i("no custom");
            return;
        }
        this.listener = listener;
        this.ttAd = ad;

        AdCustomModel adCustomModel = new AdCustomModel();
        //标题
        adCustomModel.title = ad.getTitle();
        //描述
        adCustomModel.desc = ad.getDescription();
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage ttImage = ad.getImageList().get(0);
            if (ttImage != null && ttImage.isValid()) {
                adCustomModel.image = ttImage.getImageUrl();
                adCustomModel.imgWidth = ttImage.getWidth();
                adCustomModel.imgHeight = ttImage.getHeight();
            }

            if (ad.getImageList().size() >= 3) {
                adCustomModel.imgList = new ArrayList<>();
                for (TTImage image : ad.getImageList()) {
                    if (image != null && image.isValid()) {
                        adCustomModel.imgList.add(image.getImageUrl());
                    }
                }
            }
        }

        // The icon stays unset when the ad has none, and handleCustomView then hides iv_icon.
        if (ad.getIcon() != null) {
            //广告 logo
            adCustomModel.icon = ad.getIcon().getImageUrl();
        }

        // Maps the ad's image mode to the model's. Values 3 and 16 become single image, 4 three
        // images, 5 video with the fallback size, and 2 text only. Any other value leaves
        // imageMode as the model holds it, and handleCustomView's default branch renders that as a
        // single image.
        switch (ad.getImageMode()) {
            case 3:
                adCustomModel.imageMode = 2;
                break;
            case 4:
                adCustomModel.imageMode = 3;
                break;
            case 5:
                adCustomModel.imageMode = 4;
                handlerCustomModelParams(adCustomModel, adDataModel);
                break;
            case 2:
                adCustomModel.imageMode = 1;
                break;
            case 16:
                adCustomModel.imageMode = 2;
                break;
            default:
                break;
        }


        handleCustomView(mjAdConfig.getActivity(), adParamsModel, adCustomModel, pingBackModel);
    }


    /**
     * The local ad supplies one image used both as icon and main image.
     */
    public void handlerFMCustomView(MJAdConfig mjAdConfig,
                                    ConfigModel.AdDataModel adDataModel, MJAdListener listener,
                                    OnMJRetryListener retryListener, FmAdModel fmAd,
                                    PingBackModel pingBackModel) {
        ConfigModel.AdParamsModel adParamsModel = (ConfigModel.AdParamsModel)
                CacheUtils.getInstance().get("pos_" + pingBackModel.posId);
        if (adParamsModel == null) {
            LogUtils2.i("no custom");
            return;
        }
        this.fmAd = fmAd;
        this.listener = listener;
        this.retryListener = retryListener;

        AdCustomModel adCustomModel = new AdCustomModel();
        adCustomModel.title = fmAd.title;
        adCustomModel.desc = fmAd.desc;
        adCustomModel.icon = fmAd.image;
        adCustomModel.image = fmAd.image;
        adCustomModel.imgWidth = fmAd.width;
        adCustomModel.imgHeight = fmAd.height;

        // A local ad is always shown as a single image. The fallback size is applied
        // unconditionally, so a zero width is replaced by the slot's configured size.
        adCustomModel.imageMode = 2;

        handlerCustomModelParams(adCustomModel, adDataModel);


        handleCustomView(mjAdConfig.getActivity(), adParamsModel, adCustomModel, pingBackModel);
    }

    /**
     * Fills in the size only when the ad reported a width of 0. Both dimensions are then taken
     * from the slot config, so 0x0 with adWidth 640 and adHeight 360 becomes 640x360. A nonzero
     * width keeps the ad's own height even if that is 0.
     */
    private void handlerCustomModelParams(AdCustomModel adCustomModel, ConfigModel.AdDataModel adDataModel) {
        if (adCustomModel.imgWidth == 0) {
            adCustomModel.imgWidth = adDataModel.adWidth;
            adCustomModel.imgHeight = adDataModel.adHeight;
        }
    }


    /**
     * Builds the template for the cached style type and then dispatches to one binder. It returns
     * before adding anything when the context is null, the params are null, or the style type is
     * unknown, which leaves this view empty.
     */
    private void handleCustomView(Context activity,
                                  ConfigModel.AdParamsModel adParamsModel, AdCustomModel adCustomModel,
                                  PingBackModel model) {


        LogUtils2.d("custom model " + adCustomModel.toString());
        pingBackModel = model;
        if (activity == null) {
            LogUtils2.e("must init with activity");
            return;
        }
        if (adParamsModel == null) {
            LogUtils2.e("no custom");
            return;
        }

        // Media is first sized against the full screen width. handleVisible later replaces these
        // sizes with ones based on the parent.
        int w = ScreenUtils.getScreenWidth();
        //按钮圆角
        int radius = 15;
        // The title and image URLs are copied into the report model only when the stored flag
        // equals exactly 1.
        if (1 == PrefsStore.getInstance().getInt("key_config_device_more", 0)) {
            pingBackModel.title = adCustomModel.title;
            pingBackModel.iconUrl = adCustomModel.icon;
            pingBackModel.imageUrl = adCustomModel.image;
        }

        LogUtils2.d("custom style type " + adParamsModel.type);

        // Each style type inflates its own layout and looks up only the optional views it
        // contains. tv_recommend, iv_icon and iv_close are never cleared here, so a previous
        // call's references can survive.
        switch (adParamsModel.type) {
            case 1:
                itemView = LayoutInflater.from(activity).inflate(R.layout.fm_custom_ad_img_bottom, null);
                tv_recommend = itemView.findViewById(R.id.tv_recommend);
                iv_icon = itemView.findViewById(R.id.iv_icon);
                break;
            case 2:
                itemView = LayoutInflater.from(activity).inflate(R.layout.fm_custom_ad_img_top_1, null);
                tv_recommend = itemView.findViewById(R.id.tv_recommend);
                radius = 2;
                break;
            case 3:
                itemView = LayoutInflater.from(activity).inflate(R.layout.fm_custom_ad_img_top_2, null);
                iv_icon = itemView.findViewById(R.id.iv_icon);
                break;
            case 4:
                itemView = LayoutInflater.from(activity).inflate(R.layout.fm_custom_ad_big_show, null);
                // Style type 4 makes this view fill its parent, and the template root is given
                // MATCH_PARENT too further down.
                setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                iv_icon = itemView.findViewById(R.id.iv_icon);
                iv_close = itemView.findViewById(R.id.iv_close);
                // The close button only reports dismissal to the listener. Removing or hiding the
                // view is left to the listener.
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdDismiss(null);
                        }
                    }
                });
                break;
            case 5:
                itemView = LayoutInflater.from(activity).inflate(R.layout.fm_custom_ad_img_top_3, null);
                break;
            case 8:
                itemView = LayoutInflater.from(activity).inflate(R.layout.fm_custom_ad_big_img_no_button_8, null);
                iv_icon = itemView.findViewById(R.id.iv_icon);
                break;
            case 9:
                itemView = LayoutInflater.from(activity).inflate(R.layout.fm_custom_ad_text_float_9, null);
                iv_icon = itemView.findViewById(R.id.iv_icon);
                break;
            case 11:
                itemView = LayoutInflater.from(activity).inflate(R.layout.fm_custom_ad_text_banner_11, null);
                iv_icon = itemView.findViewById(R.id.iv_icon);
                break;
            // Unknown style types stop here, after pingBackModel was already assigned, so no
            // binder runs and no exposure is reported.
            default:
                LogUtils2.e("error type");
                return;
        }


        // closeSize is in dp and applies to both sides. 24 dp on a 3x density screen, for example,
        // gives a 72 px square.
        if (adParamsModel.closeSize > 0 && iv_close != null) {
            int cw = SizeUtils2.dp2px(adParamsModel.closeSize);
            iv_close.getLayoutParams().width = cw;
            iv_close.getLayoutParams().height = cw;
        }

        // Missing ids give null. The text and button setters below check for that, but the media
        // branches further down call iv_image, fl_video and ll_image3 directly, so every template
        // must contain those ids.
        tv_title = itemView.findViewById(R.id.tv_title);
        tv_desc = itemView.findViewById(R.id.tv_desc);
        iv_image = itemView.findViewById(R.id.iv_image);
        tv_ad = itemView.findViewById(R.id.tv_ad);
        ll_image3 = itemView.findViewById(R.id.ll_image_3);
        fl_video = itemView.findViewById(R.id.fl_video);
        btn_button = itemView.findViewById(R.id.btn_button);

        // The recommend label shows only when isShowRecommend is exactly 1. Any other value hides
        // it.
        if (tv_recommend != null) {
            if (adParamsModel.isShowRecommend == 1) {
                tv_recommend.setVisibility(View.VISIBLE);
            } else {
                tv_recommend.setVisibility(View.GONE);
            }
        }

        // Sizes are in sp and applied only when positive, so 0 keeps the layout's own size.
        if (adParamsModel.titleSize > 0 && tv_title != null) {
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, adParamsModel.titleSize);
        }
        if (adParamsModel.descSize > 0 && tv_desc != null) {
            tv_desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, adParamsModel.descSize);
        }
        if (adParamsModel.buttonSize > 0 && btn_button != null) {
            btn_button.setTextSize(TypedValue.COMPLEX_UNIT_SP, adParamsModel.buttonSize);
        }


        // Non-fullscreen templates start at screen width with wrapped height until handleVisible
        // resizes them to the parent.
        if (4 == adParamsModel.type) {
            itemView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            itemView.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        setColor(tv_title, adParamsModel.titleColor);
        setColor(tv_desc, adParamsModel.descColor);
        setColor(btn_button, adParamsModel.buttonTextColor);


        // The background accepts 6 or 8 hex digits without '#'. Color.parseColor reads 8 digits as
        // alpha first, and a parse failure is printed and leaves the layout's background.
        if (!StringUtils.isEmpty(adParamsModel.backgroundColor) && (adParamsModel.backgroundColor.length() == 6
                || adParamsModel.backgroundColor.length() == 8)) {
            try {
                int color = Color.parseColor("#" + adParamsModel.backgroundColor);
                itemView.setBackgroundColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The button colour must be exactly 6 hex digits and is skipped for style type 5. A bad
        // value is swallowed so the default background stays.
        try {
            if (btn_button != null && 5 != adParamsModel.type && !StringUtils.isEmpty(adParamsModel.buttonBgColor)
                    && (adParamsModel.buttonBgColor.length() == 6)) {
                int color = Color.parseColor("#" + adParamsModel.buttonBgColor);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(color);
                drawable.setCornerRadius(radius);
                btn_button.setBackgroundDrawable(drawable);
            }
        } catch (Exception e) {
        }


        if (tv_title != null) {
            tv_title.setText(adCustomModel.title);
        }

        if (tv_desc != null) {
            tv_desc.setText(adCustomModel.desc);
        }

        // An empty icon URL hides iv_icon when the layout has one. Otherwise the image loader
        // fills it.
        if (StringUtils.isEmpty(adCustomModel.icon)) {
            if (iv_icon != null) {
                iv_icon.setVisibility(View.GONE);
            }
        } else {
            if (iv_icon != null) {
                ImageLoader.getInstance(activity).loadImage(iv_icon, adCustomModel.icon, 30, null);
            }
        }

        // imageMode picks the media area. 3 is a row of three images, 4 a video frame, 1 text
        // only, and anything else a single image.
        switch (adCustomModel.imageMode) {
            case 3:
                iv_image.setVisibility(View.GONE);
                fl_video.setVisibility(View.GONE);
                ll_image3.setVisibility(View.GONE);

                // All three slots are loaded from the first three URLs. With fewer than three URLs
                // the whole media area stays hidden.
                if (adCustomModel.imgList != null && adCustomModel.imgList.size() >= 3) {
                    ll_image3.setVisibility(View.VISIBLE);
                    ImageView iv1 = itemView.findViewById(R.id.iv_image1);
                    ImageView iv2 = itemView.findViewById(R.id.iv_image2);
                    ImageView iv3 = itemView.findViewById(R.id.iv_image3);
                    ImageLoader.getInstance(activity).loadImage(iv1, adCustomModel.imgList.get(0), null);
                    ImageLoader.getInstance(activity).loadImage(iv2, adCustomModel.imgList.get(1), null);
                    ImageLoader.getInstance(activity).loadImage(iv3, adCustomModel.imgList.get(2), null);
                }
                break;
            case 4:
                iv_image.setVisibility(View.GONE);
                fl_video.setVisibility(View.VISIBLE);
                ll_image3.setVisibility(View.GONE);
                // The video view is inserted here only for ttAd or ksAd. A gdtAd gets its
                // MediaView in doGDT, which runs after this switch.
                if (gdtAd == null) {
                    //穿山甲，快手广告位
                    if (ttAd != null) {
                        // Only a TTVfObject gets a video view. Other ttAd types leave fl_video
                        // empty, although it is still visible and sized below.
                        if (ttAd instanceof TTVfObject) {
                            TTVfObject ttVfObject = (TTVfObject) ttAd;
                            ttVfObject.setVideoListener(new TTVfObject.VideoVfListener() {
                                @Override
                                public void onVideoLoad(TTVfObject ad) {

                                }

                                @Override
                                public void onVideoError(int errorCode, int extraCode) {

                                }

                                @Override
                                public void onVideoStartPlay(TTVfObject ad) {

                                }

                                @Override
                                public void onVideoPaused(TTVfObject ad) {

                                }

                                @Override
                                public void onVideoContinuePlay(TTVfObject ad) {

                                }

                                // Video completion is the only video event forwarded to the
                                // listener.
                                @Override
                                public void onVideoComplete(TTVfObject ad) {
                                    if (listener != null) {
                                        listener.onAdVideoPlayFinish();
                                    }
                                }

                                @Override
                                public void onProgressUpdate(long current, long duration) {

                                }
                            });
                            // The parent check avoids re-adding a view already attached elsewhere,
                            // because ViewGroup.addView throws IllegalStateException for a view
                            // that has a parent.
                            View adView = ttAd.getAdView();
                            if (adView != null && adView.getParent() == null) {
                                fl_video.removeAllViews();
                                fl_video.addView(adView);
                            }
                        }
                    } else {
                        if (ksAd != null) {
                            ksAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                                @Override
                                public void onVideoPlayStart() {

                                }

                                @Override
                                public void onVideoPlayError(int code, int extra) {

                                }

                                @Override
                                public void onVideoPlayComplete() {
                                    if (listener != null) {
                                        listener.onAdVideoPlayFinish();
                                    }
                                }
                            });

                            // The Kuaishou video plays with sound and starts automatically even on
                            // mobile data.
                            KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                                    .videoSoundEnable(true)
                                    .dataFlowAutoStart(true).build();
                            View videoView = ksAd.getVideoView(activity, config);
                            if (videoView != null && videoView.getParent() == null) {
                                fl_video.removeAllViews();
                                fl_video.addView(videoView);
                            }
                        }
                    }
                }
                // Defaults to 16:9 unless the ad gave both dimensions. With a 1080 px screen and a
                // 1280x720 video the frame is 1080x607.
                scaleWH = 9.0f / 16;
                if (adCustomModel.imgWidth > 0 && adCustomModel.imgHeight > 0) {
                    scaleWH = adCustomModel.imgHeight * 1.0f / adCustomModel.imgWidth;
                }
                fl_video.setLayoutParams(new FrameLayout.LayoutParams(w, (int) (w * scaleWH)));
                // Recording the frame here lets handleVisible resize it to the parent width using
                // the same ratio.
                showView = fl_video;

                break;
            // Text-only mode hides all media, and showView stays as it was.
            case 1:
                iv_image.setVisibility(View.GONE);
                fl_video.setVisibility(View.GONE);
                ll_image3.setVisibility(View.GONE);
                break;
            default:
            case 2:

                fl_video.setVisibility(View.GONE);
                ll_image3.setVisibility(View.GONE);

                float scale = 3.0f / 4;
                if (adCustomModel.imgWidth > 0 && adCustomModel.imgHeight > 0) {
                    scale = adCustomModel.imgHeight * 1.0f / adCustomModel.imgWidth;
                }
                LogUtils2.i(";;;; " + adCustomModel.imgWidth + " " +
                        adCustomModel.imgHeight + " " + adCustomModel.image + " scale " + scale);

                // Defaults to 4:3 unless both dimensions are known. A 600x400 image on a 1080 px
                // screen gets a 1080x720 area.
                scaleWH = 3.0f / 4;
                if (adCustomModel.imgWidth > 0 && adCustomModel.imgHeight > 0) {
                    scaleWH = adCustomModel.imgHeight * 1.0f / adCustomModel.imgWidth;
                }

                iv_image.setLayoutParams(new FrameLayout.LayoutParams(w, (int) (w * scaleWH)));
                showView = iv_image;

                // FIT_CENTER keeps the whole image visible inside the computed box, so a
                // mismatched ratio letterboxes it rather than cropping.
                iv_image.setScaleType(ImageView.ScaleType.FIT_CENTER);

                ImageLoader.getInstance(activity).loadImage(iv_image, adCustomModel.image, 10, null);
                break;
        }


        // The first non-null ad field, checked in this order, picks the binder. If none is set the
        // template is built but never added to this view.
        if (ttAd != null) {
            doTT(activity, adParamsModel, adCustomModel, pingBackModel);
        } else if (gdtAd != null) {
            doGDT(activity, adParamsModel, adCustomModel, pingBackModel);
        } else if (ksAd != null) {
            doKS(activity, adParamsModel, adCustomModel, pingBackModel);
        } else if (fmAd != null) {
            doFM(activity, adParamsModel, adCustomModel, pingBackModel);
        }


    }

    /**
     * Binds the template to the ttAd. The whole root counts as a click area and the button as the
     * download area. The logo shows on tv_ad and the button is configured before the template is
     * added.
     */
    private void doTT(Context activity, ConfigModel.AdParamsModel adParamsModel,
                      AdCustomModel adCustomModel, PingBackModel model) {

        if (tv_ad != null) {
            tv_ad.setVisibility(View.VISIBLE);
            tv_ad.setBackgroundResource(R.drawable.mj_tt_ad_logo);
        }

        List<View> clickableViews = new ArrayList<View>();
        clickableViews.add(itemView);//根布局
        List<View> downloadView = new ArrayList<View>();
        downloadView.add(btn_button);
        ttAd.registerViewForInteraction((ViewGroup) itemView, clickableViews,
                downloadView, new TTNtObject.AdInteractionListener() {                    //注册广告行为监听器
                    // Both click callbacks do the same work. They set isClickAd, tell the
                    // listener, and report act 2, but only when the SDK passes a non-null ad.
                    @Override
                    public void onAdClicked(View view, TTNtObject ad) {
                        isClickAd = true;
                        if (ad != null) {
                            LogUtils2.d("广告被点击");
                            // 当广告的被点击时回调
                            if (listener != null) {
                                listener.onAdClicked();
                            }
                            model.act = 2;
                            AdReporter.trackAction(model);
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNtObject ad) {

                        isClickAd = true;
                        if (ad != null) {
                            LogUtils2.d("广告被点击");
                            // 当广告的被点击时回调
                            if (listener != null) {
                                listener.onAdClicked();
                            }
                            model.act = 2;
                            AdReporter.trackAction(model);
                        }
                    }

                    // Exposure is reported as act 1 only for a non-null ad, but the listener is
                    // told about the show in either case.
                    @Override
                    public void onAdShow(TTNtObject ad) {

                        LogUtils2.i("ad show");

                        if (ad != null) {
                            model.act = 1;
                            AdReporter.trackAction(model);
                        }

                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }


                });

        // The button's label and download listener are set up before the template is attached to
        // this view.
        handleTTButton(activity, ttAd, btn_button, itemView, model);

        addView(itemView);

    }


    /**
     * Binds the template to the gdtAd. itemView is wrapped in a NativeAdContainer, and the
     * container, not the template, is added to this view. tv_ad is hidden on this path.
     */
    private void doGDT(Context activity, ConfigModel.AdParamsModel adParamsModel,
                       AdCustomModel adCustomModel, PingBackModel model) {


        if (tv_ad != null) {
            tv_ad.setVisibility(View.GONE);
        }
        // The container wraps the template so bindAdToView can track it. Button and root are both
        // clickable.
        NativeAdContainer nativeAdContainer = new NativeAdContainer(activity);
        nativeAdContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        nativeAdContainer.addView(itemView);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(btn_button);
        clickableViews.add(itemView);

        gdtAd.setNativeAdEventListener(new NativeADEventListener() {

            @Override
            public void onADExposed() {

                // Exposure reports act 1 before notifying the listener, and handleError later uses
                // that act value to pick its error code.
                model.act = 1;
                AdReporter.trackAction(model);
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            // Every status change re-derives the button label, and uploadMoreAction keeps repeated
            // statuses from being reported twice.
            @Override
            public void onADStatusChanged() {
                handleGDTButton(btn_button, gdtAd, model);
            }

            // The retry listener receives the parsed error code first, then handleError rewrites
            // the model's act and reports the failure.
            @Override
            public void onADError(AdError error) {


                if (retryListener != null) {
                    retryListener.onRetry(new ErrorModel(1, getRealErrorCode(error),
                            error.getErrorMsg()));
                }

                handleError(model, getRealErrorCode(error),
                        error.getErrorMsg());
            }

            @Override
            public void onADClicked() {
                isClickAd = true;
                if (listener != null) {
                    listener.onAdClicked();
                }

                model.act = 2;
                AdReporter.trackAction(model);
            }
        });

        // Sets the initial label from the current app status before any status-change callback
        // arrives.
        handleGDTButton(btn_button, gdtAd, model);

        gdtAd.bindAdToView(activity, nativeAdContainer, null, clickableViews);

        /*
         * 如果广告含有视频素材，那么需要在media_view中进行渲染
         */
        if (4 == adCustomModel.imageMode) {
            VideoOption videoOption = new VideoOption.Builder()
                    .build();
            // The MediaView replaces whatever fl_video held and fills its width. fl_video was
            // already sized by handleCustomView's video branch.
            MediaView mediaView = new MediaView(activity);
            mediaView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            fl_video.removeAllViews();
            fl_video.addView(mediaView);
            gdtAd.bindMediaView(mediaView, videoOption, new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                    LogUtils2.i("onVideoInit");
                }

                @Override
                public void onVideoLoading() {
                    LogUtils2.i("onVideoLoading");
                }

                @Override
                public void onVideoReady() {
                    LogUtils2.i("onVideoReady");
                }

                @Override
                public void onVideoLoaded(int videoDuration) {
                    LogUtils2.i("onVideoLoaded");
                    if (listener != null) {
                        listener.onAdVideoCached();
                    }
                }

                @Override
                public void onVideoStart() {
                    LogUtils2.i("onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    LogUtils2.i("onVideoPause");
                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {

                    if (listener != null) {
                        listener.onAdVideoPlayFinish();
                    }

                }

                @Override
                public void onVideoStop() {

                }

                // A video click marks the ad as clicked, so later download reports can pass, but
                // it reports nothing and does not call the listener.
                @Override
                public void onVideoClicked() {
                    LogUtils2.i("onVideoClicked");
                    isClickAd = true;
                }

                @Override
                public void onVideoError(AdError error) {
                    LogUtils2.i("onVideoError " + error.getErrorCode() + " ," + error.getErrorMsg());
                }
            });


        }


        // A non-empty CTA text overrides the label handleGDTButton set and binds the button as the
        // CTA view. Later status changes can overwrite the text again.
        String ctaStr = gdtAd.getCTAText();
        LogUtils2.i("gdt cta " + ctaStr);
        if (!TextUtils.isEmpty(ctaStr)) {
            List<View> ctaViews = new ArrayList<>();
            ctaViews.add(btn_button);
            gdtAd.bindCTAViews(ctaViews);
            btn_button.setText(ctaStr);
        }

        addView(nativeAdContainer);
    }

    /**
     * Binds the template to the ksAd. Root and button are registered as click areas, and download
     * tracking is attached only for interaction type 1.
     */
    private void doKS(Context activity, ConfigModel.AdParamsModel adParamsModel,
                      AdCustomModel adCustomModel, PingBackModel model) {

        if (tv_ad != null) {
            tv_ad.setVisibility(View.VISIBLE);
            tv_ad.setBackgroundResource(R.drawable.mj_ks_ad_logo);
        }

        List<View> views = new ArrayList<>();
        views.add(itemView);
        views.add(btn_button);
        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(btn_button);
        ksAd.registerViewForInteraction((ViewGroup) itemView, views, new KsNativeAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                isClickAd = true;
                if (ksNativeAd != null) {
                    LogUtils2.d("广告被点击");
                    if (listener != null) {
                        listener.onAdClicked();
                    }

                    model.act = 2;
                    AdReporter.trackAction(model);
                }
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) { // 广告展示
                LogUtils2.i("ad show");
                // As on the ttAd path, act 1 is reported only for a non-null ad, while the
                // listener is always notified.
                if (ksNativeAd != null) {
                    model.act = 1;
                    AdReporter.trackAction(model);
                }

                if (listener != null) {
                    listener.onAdShow();
                }
            }

        });

        LogUtils2.d("ks type " + ksAd.getInteractionType() + " download 1");
        // Download tracking is attached only for interaction type 1. Other types keep the
        // template's default button text.
        if (ksAd.getInteractionType() == 1) {
            handleKSButton(btn_button, ksAd, model);
        }
        addView(itemView);


    }

    /**
     * Chooses the button label by interaction type. 2 and 3 show a detail label, 5 a call label,
     * and any other unlisted type hides the button. Type 4 attaches a download listener that keeps
     * the label in sync and reports each download stage once after a click.
     */
    private void handleTTButton(Context activity, TTNtObject ttAd, Button btn_button, View itemView, PingBackModel model) {
        if (btn_button == null) {
            return;
        }

        switch (ttAd.getInteractionType()) {
            case 2:
            case 3:
                btn_button.setVisibility(View.VISIBLE);
                btn_button.setText("查看详情");
                break;
            case 4:

                // Downloads need an Activity, so a plain Context skips this registration.
                if (activity instanceof Activity) {
                    ttAd.setActivityForDownloadApp((Activity) activity);//下载必须注册Activity
                }

                btn_button.setVisibility(View.VISIBLE);
                //注册下载监听器
                ttAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        if (!isValid()) {
                            return;
                        }

                        btn_button.setText("开始下载");
                    }

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onDownloadActive(long totalBytes, long currBytes,
                                                 String fileName, String appName) {
                        if (!isValid()) {
                            return;
                        }

                        // isDownload is shared with the gdtAd and ksAd button handlers, so the
                        // first active-download callback on this view reports 14 and later ones
                        // only update the text.
                        if (!isDownload) {
                            isDownload = true;
                            uploadMoreAction(model, 14);
                        }

                        // A non-positive total shows 0% instead of dividing by zero. For example,
                        // 2,500,000 of 10,000,000 bytes shows 25%.
                        if (totalBytes <= 0L) {
                            btn_button.setText("0%");
                        } else {
                            btn_button.setText(((currBytes * 100) / totalBytes) + "%");
                        }
                    }

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!isValid()) {
                            return;
                        }

                        if (totalBytes <= 0L) {
                            btn_button.setText("0%");
                        } else {
                            btn_button.setText(((currBytes * 100) / totalBytes) + "%");
                        }

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!isValid()) {
                            return;
                        }

                        LogUtils2.d("download fail fileName: " + fileName + " appName " + appName);
                        btn_button.setText("重新下载");
                        uploadMoreAction(model, 15);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName,
                                                   String appName) {
                        if (!isValid()) {
                            return;
                        }
                        LogUtils2.d("download finish fileName: " + fileName + " appName " + appName);
                        btn_button.setText("点击安装");
                        uploadMoreAction(model, 11);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        if (!isValid()) {
                            return;
                        }
                        LogUtils2.d("install finish fileName: " + fileName + " appName " + appName);
                        btn_button.setText("点击打开");
                        uploadMoreAction(model, 12);
                    }

                    // itemView here is the parameter captured from doTT, so the check is against
                    // that reference, not the field.
                    private boolean isValid() {
                        return itemView != null;
                    }
                });
                break;
            case 5:
                btn_button.setVisibility(View.VISIBLE);
                btn_button.setText("立即拨打");
                break;
            default:
                btn_button.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Runs after layout via post, because before layout the parent width is 0 and nothing is
     * changed. With a parent 1000 px wide, 20 px padding on each side and scaleWH 0.5625, the
     * template becomes 960 px by the parent's height and the media view 960x562, since the height
     * uses the unpadded width.
     */
    private void handleVisible() {
        if (this.parentView != null) {

            this.parentView.post(new Runnable() {
                @Override
                public void run() {
                    // A zero width means the parent has not been laid out yet, and the sizes from
                    // handleCustomView stay in place.
                    if (MJAdView.this.parentView.getWidth() > 0) {
                        int w = MJAdView.this.parentView.getWidth() - MJAdView.this.parentView.getPaddingLeft()
                                - MJAdView.this.parentView.getPaddingRight();
                        int h = (int) (MJAdView.this.parentView.getWidth() * scaleWH);
                        if (itemView != null) {
                            itemView.setLayoutParams(new FrameLayout.LayoutParams(w, MJAdView.this.parentView.getHeight()));
                        }
                        if (showView != null) {
                            showView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
                        }

                    }

                }
            });

        }


    }

    /**
     * Only records the parent. handleVisible reads it when the window next becomes visible.
     */
    private void handlerView(ViewGroup parentView) {

        this.parentView = parentView;
    }

    /**
     * Only exactly 6 hex digits are applied, so 8-digit values with alpha are ignored for text.
     * Parse errors leave the layout colour.
     */
    private void setColor(TextView tv, String colorStr) {
        try {

            if (tv != null && !StringUtils.isEmpty(colorStr)
                    && colorStr.length() == 6) {
                int color = Color.parseColor("#" + colorStr);
                tv.setTextColor(color);
            }

        } catch (Exception ignore) {
        }
    }


    /**
     * Derives the label from the gdtAd's app status. Non-app ads always show the detail label and
     * report nothing. Statuses 0 and 2 change only the label, while 1, 4, 8 and 16 also pass an
     * action code to uploadMoreAction.
     */
    public void handleGDTButton(Button btn_button, NativeUnifiedADData nativeUnifiedADData,
                                PingBackModel model) {
        if (btn_button == null) {
            return;
        }
        if (!nativeUnifiedADData.isAppAd()) {
            btn_button.setText("查看详情");
            return;
        }

        int action;
        switch (nativeUnifiedADData.getAppStatus()) {
            case 0:
                btn_button.setText("点击下载");
                // APP应用需要显示下载按钮
                return;
            case 1:
                btn_button.setText("点击打开");
                action = 12;
                break;
            case 2:
                btn_button.setText("点击更新");
                // APP应用需要显示更新按钮
                return;
            // The progress label updates on every call. Action 14 is reported only the first time
            // isDownload is seen false, and the flag is shared with the other download listeners.
            case 4:
                btn_button.setText(nativeUnifiedADData.getProgress() + "%"); //下载中,显示下载进度
                if (isDownload) {
                    return;
                }
                isDownload = true;
                action = 14;
                break;
            case 8:
                btn_button.setText("点击安装");
                action = 11;
                break;
            case 16:
                btn_button.setText("下载失败，点击重试");
                action = 15;
                break;
            // Unknown statuses fall back to the detail label without reporting.
            default:
                btn_button.setText("查看详情");
                return;

        }

        uploadMoreAction(model, action);

    }


    /**
     * Converts the model's last act into an error action. 4 becomes 104, 102 becomes 9, 1 becomes
     * 10, and anything else 99. After an exposure (act 1), for example, a failure is reported as
     * 10 with the given error code.
     */
    protected void handleError(PingBackModel model, int errorCode, String msg) {

        int action = 99;
        if (4 == model.act) {
            action = 104;
        } else if (102 == model.act) {
            action = 9;
        } else if (1 == model.act) {
            action = 10;
        }
        model.act = action;
        model.errCode = errorCode;

        AdReporter.trackAction(model);
    }


    /**
     * Action codes already reported by this view, keyed by their decimal string. It is never
     * cleared, so each code goes out at most once per view.
     */
    HashMap<String, Integer> actionMaps = new HashMap<>();

    /**
     * Reports only after a click. A code dropped before the click is not remembered and can still
     * be sent later. The model's act field is overwritten, which later reports also rely on.
     */
    private void uploadMoreAction(PingBackModel model, int action) {
        if (!isClickAd) {
            return;
        }

        String key = action + "";
        if (actionMaps.containsKey(key)) {
            LogUtils2.d("has upload " + action);
            return;
        }

        actionMaps.put(key, 1);
        model.act = action;
        AdReporter.trackAction(model);
    }


    /**
     * Set on the first download-progress callback from any source and never reset, so action 14 is
     * reported at most once per view.
     */
    boolean isDownload = false;

    /**
     * 处理快手下载按钮
     */
    private void handleKSButton(Button btn_button, KsNativeAd ksNativeAd, PingBackModel model) {
        if (btn_button == null) {
            return;
        }
        // Every callback updates the label, falling back to a fixed download text when the ad has
        // no action description. Failure, first progress, finish and install each pass their code
        // to uploadMoreAction.
        ksNativeAd.setDownloadListener(new KsAppDownloadListener() {
            @Override
            public void onIdle() {
                if (isInvalidCallBack()) return;
                btn_button.setText(
                        TextUtils.isEmpty(
                                ksNativeAd.getActionDescription()) ? "立即下载" : ksNativeAd.getActionDescription()
                );
            }

            private boolean isInvalidCallBack() {
                return btn_button == null;
            }

            @Override
            public void onDownloadFailed() {
                if (isInvalidCallBack()) return;
                btn_button.setText(
                        TextUtils.isEmpty(
                                ksNativeAd.getActionDescription()) ? "立即下载" : ksNativeAd.getActionDescription()
                );
                uploadMoreAction(model, 15);
            }

            @Override
            public void onProgressUpdate(int progress) {
                if (isInvalidCallBack()) return;
                // Progress is shown as a fraction of 100. A progress of 40, for example, displays
                // "40/100".
                btn_button.setText(String.format("%s/100", progress));

                if (!isDownload) {
                    isDownload = true;
                    uploadMoreAction(model, 14);
                }
            }

            @Override
            public void onDownloadFinished() {
                if (isInvalidCallBack()) return;
                btn_button.setText("立即安装");
                uploadMoreAction(model, 11);
            }

            @Override
            public void onInstalled() {
                if (isInvalidCallBack()) return;
                btn_button.setText("立即打开");
                uploadMoreAction(model, 12);
            }
        });
    }


    DownloadHelper.DownloadCallback downloadFinishListener = new DownloadHelper.DownloadCallback() {
        @Override
        public void onFinish(String filePath) {
        }
    };

    /**
     * Refreshes the button label for a local ad without starting anything. An empty URL leaves the
     * label untouched, and non-APK URLs get a view label.
     */
    private void handleFmButton(Context activity, FmAdModel fmAd, Button btn_button, View itemView) {
        if (fmAd == null) {
            return;
        }

        String url = fmAd.url;

        if (StringUtils.isEmpty(url)) {
            return;
        }

        if (url.endsWith(".apk")) {
            DownloadHelper downloadHelper = DownloadHelper.getInstance(activity);
            long storedDownloadId = downloadHelper.getStoredDownloadId(url);
            // An installed package wins over any stored download, so the label offers to open the
            // app even if a download record exists.
            if (!StringUtils.isEmpty(fmAd.pkg) && AppUtils.isAppInstalled(fmAd.pkg)) {
                btn_button.setText("点击打开");
                return;
            }

            // -1 from getStoredDownloadId means no download was recorded for this URL.
            if (storedDownloadId == -1) {
                btn_button.setText("点击下载");
            } else {
                // Only successful, pending and running statuses change the label. Other statuses
                // such as failed keep the current text.
                int status = downloadHelper.getDownloadStatus(storedDownloadId);

                if (DownloadManager.STATUS_SUCCESSFUL == status) {
                    btn_button.setText("点击安装");
                } else if (DownloadManager.STATUS_PENDING == status ||
                        DownloadManager.STATUS_RUNNING == status) {
                    btn_button.setText("正在下载");
                }
            }

        } else {
            btn_button.setText("点击查看");
        }
    }

    /**
     * Wires the local ad. Root and button clicks both run clickFM and then refresh the label.
     * Exposure is detected by watching layout passes instead of an SDK callback.
     */
    private void doFM(Context context, ConfigModel.AdParamsModel adParamsModel,
                      AdCustomModel adCustomModel,
                      PingBackModel pingBackModel) {
        if (tv_ad != null) {
            tv_ad.setVisibility(View.VISIBLE);
            tv_ad.setBackgroundResource(R.drawable.mj_fm_ad_logo);
        }

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFM(pingBackModel);
                handleFmButton(context, fmAd, btn_button, itemView);
            }
        });

        btn_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFM(pingBackModel);
                handleFmButton(context, fmAd, btn_button, itemView);
            }
        });
        handleFmButton(context, fmAd, btn_button, itemView);

        // 3 matches none of View's visibility constants, so the first layout pass always counts as
        // a change and checks exposure.
        itemView.setTag(3);
        itemView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int currentVisibility = itemView.getVisibility();
                        // Exposure is checked only when the visibility value differs from the last
                        // one seen. Repeated layouts with unchanged visibility do nothing.
                        if ((Integer) itemView.getTag() != currentVisibility) {
                            itemView.setTag(itemView.getVisibility());
                            Rect rect = new Rect();
                            // getGlobalVisibleRect returns true when any part of the template is
                            // on screen. That alone reports act 1 and notifies the listener.
                            boolean visible = itemView.getGlobalVisibleRect(rect);

                            LogUtils2.v("visible is " + visible);
                            if (visible) {
                                LogUtils2.v("ad show");

                                pingBackModel.act = 1;
                                AdReporter.trackAction(pingBackModel);
                                if (listener != null) {
                                    listener.onAdShow();
                                }

                            }


                        }
                    }
                });


        addView(itemView);

    }

    /**
     * Handles one click on the local ad. It opens an installed app, starts or resumes an APK
     * download, or opens a plain URL, and only the last two paths go on to report the click.
     */
    private void clickFM(PingBackModel pingBackModel) {
        LogUtils2.d("ad is " + fmAd.toString());
        // An empty URL returns before the click is reported or the listener is told.
        if (StringUtils.isEmpty(fmAd.url)) {
            return;
        }

        if (fmAd.url.endsWith(".apk")) {
            DownloadHelper downloadHelper = DownloadHelper.getInstance(getContext());
            long storedDownloadId = downloadHelper.getStoredDownloadId(fmAd.url);
            // Launching an installed app also returns early, so that click is neither reported nor
            // passed to the listener.
            if (!StringUtils.isEmpty(fmAd.pkg) && AppUtils.isAppInstalled(fmAd.pkg)) {
                Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(fmAd.pkg);
                if (intent != null) getContext().startActivity(intent);
                return;
            }

            // Nothing recorded means a fresh download, saved under the hashed URL with an .apk
            // suffix.
            if (storedDownloadId == -1) {
                downloadHelper.startDownload(fmAd.url, "application/vnd.android.package-archive",
                        KeyHasher.hash(fmAd.url) +  ".apk", downloadFinishListener);
                btn_button.setText("正在下载");
            } else {
                // A finished download is handed to onDownloadComplete. A pending or running one is
                // left alone, and any other status restarts the download under the same file name.
                int status = downloadHelper.getDownloadStatus(storedDownloadId);
                if (DownloadManager.STATUS_SUCCESSFUL == status) {
                    downloadHelper.onDownloadComplete(storedDownloadId);
                } else {
                    if (DownloadManager.STATUS_PENDING != status &&
                            DownloadManager.STATUS_RUNNING != status) {
                        downloadHelper.startDownload(fmAd.url, "application/vnd.android.package-archive",
                                KeyHasher.hash(fmAd.url) +  ".apk", downloadFinishListener);
                    }
                    btn_button.setText("正在下载");
                }
            }
        } else {
            // Other URLs open through ACTION_VIEW on the stored activity. Without one the click is
            // still reported but nothing opens.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(fmAd.url));
            if (null != activity) {
                activity.startActivity(intent);
            }

        }
        if (listener != null) {
            listener.onAdClicked();
        }

        pingBackModel.act = 2;
        AdReporter.trackAction(pingBackModel);
    }


    /**
     * For error code 6000 the real code is parsed from the text after the full-width colon in the
     * message. A message ending in "：5004" gives 5004. If parsing fails, 6000 is kept.
     */
    private int getRealErrorCode(AdError error) {
        int errCode = error.getErrorCode();
        if (6000 == errCode) {
            try {
                String str = error.getErrorMsg();
                // If there is no full-width colon, indexOf returns -1 and the whole message is
                // parsed, which for non-numeric text fails and keeps 6000.
                int endPos = str.indexOf("：");
                errCode = Integer.parseInt(str.substring(endPos + 1));
            } catch (Exception ignore) {
            }
        }

        return errCode;
    }

}
