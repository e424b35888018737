/*
 * Shows either a web page or a piece of shared plain text inside a WebView that is built in code
 * and added to the layout's web root. onCreate sets up the toolbar, then initUI reads the title,
 * URL and text extras and either loads the URL or renders the escaped text as HTML. After that,
 * handleIntent re-reads any shared text and, unless the source extra is the news source, asks the
 * ad SDK to show an ad in the WebView container. One WebViewClient sends valid mailto links to the
 * email helper and drives the progress bar. onNewIntent reruns handleIntent and loadText, so a
 * later share replaces the shown text, but a URL is not reloaded.
 */
package com.dorrito.universalwifi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;

import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseActivity;
import com.dorrito.universalwifi.databinding.WebviewActivityBinding;
import com.dorrito.universalwifi.util.HtmlUtils;
import com.dorrito.universalwifi.util.RegexUtils;
import com.dorrito.universalwifi.util.StatusBarUtil;
import com.dorrito.universalwifi.util.Utils;

import java.util.List;

/**
 * 自建Web 页面
 *
 * 可以访问的url
 * 1. http/https
 * 2. mailto:xxx@xxx.com
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Null or empty means text mode: initUI then renders mLoadData instead of loading a page.
     */
    private String mUrl;
    private String mTitle;
    /**
     * Raw shared text; loadText escapes it before it becomes HTML.
     */
    private String mLoadData;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Extra keys read by initUI and handleIntent; a PARA_SOURCE equal to SOURCE_NEWS suppresses
     * the ad and lets page titles replace the toolbar title.
     */
    public static final String PARA_URL = "url";
    public static final String PARA_TITLE = "title";
    public static final String PARA_SOURCE = "source";
    public static final String SOURCE_NEWS = "source_news";
    private WebviewActivityBinding mBinding;

    @Override
    protected String getActivityName() {
        return "WebPage";
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setupToolbar and initUI, which use its toolbar and
        // webRoot.
        mBinding = DataBindingUtil.setContentView(this, R.layout.webview_activity);
        setupToolbar();
        initUI();
        // This runs after initUI because showAds passes webView as the ad container, and webView
        // is still null before initUI.
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets handleIntent and onReceivedTitle, which both call
        // getIntent(), see the new extras.
        setIntent(intent);
        handleIntent();
        // Replaces whatever is showing with mLoadData. If the new intent is not text/plain,
        // mLoadData keeps its earlier value and that text is shown again.
        loadText();
    }

    private void handleIntent(){
        Intent intent = getIntent();
        String type = intent.getType();
        // getType() is null for intents started by launch(), so only shares typed as text/plain
        // set the text and title here.
        if ("text/plain".equals(type)) {
            mLoadData = getIntent().getStringExtra(Intent.EXTRA_TEXT);
            mTitle = getIntent().getStringExtra(Intent.EXTRA_SUBJECT);
        }
        String source = intent.getStringExtra(PARA_SOURCE);
        // TextUtils.equals accepts null, so a missing source (as from the three-argument launch)
        // counts as not news and the ad is requested.
        if (!TextUtils.equals(SOURCE_NEWS, source)) {
            showAds(this);
        }
    }

    private void showAds(Activity activity) {
        MJAd.showAd(
                new MJAdConfig.Builder()
                        .activity(activity)
                        .posId("93089212")
                        .container(webView)
                        .build(),
                new MJAdListener() {

                    @Override
                    public void onAdLoadSuccess(List<MJAdView> mjAdViews) {
                        Log.i("Ads", getClass().getSimpleName() + "_onAdLoadSuccess");
                    }

                    @Override
                    public void onAdLoadFail(ErrorModel errorModel) {
                        super.onAdLoadFail(errorModel);
                        System.out.println(errorModel.message + "_" + errorModel.code);
                    }

                    @Override
                    public void onAdDismiss(MJAdView mjAdView) {
                        super.onAdDismiss(mjAdView);
                        Log.i(getClass().getSimpleName(), "onAdDismiss");
                    }
                });
    }

    private void setupToolbar(){
        // Both toolbar calls depend on mBinding, so setupToolbar runs only after setContentView.
        StatusBarUtil.darkMode(this, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBinding.toolbar.setElevation(0);
        }
        setSupportActionBar(mBinding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void initUI(){
        webView = new WebView(getApplicationContext());
        // MATCH_PARENT on both axes makes the WebView fill webRoot.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mBinding.webRoot.addView(webView, layoutParams);
        progressBar = findViewById(R.id.pbLoad);
        Intent intent = getIntent();
        // A shared text is read here too: it is shown below, before handleIntent runs.
        if ("text/plain".equals(intent.getType())) {
            mLoadData = intent.getStringExtra(Intent.EXTRA_TEXT);
            mTitle = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        }
        // hasExtra is true even when the stored value is null. For example, launch(ctx, null, url)
        // overwrites a shared subject with null, and the toolbar then falls back to mLoadData.
        if(intent.hasExtra(PARA_TITLE)) mTitle = intent.getStringExtra(PARA_TITLE);
        mUrl = intent.getStringExtra(PARA_URL);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(TextUtils.isEmpty(mTitle) ? mLoadData : mTitle);
        }
        // Settings and clients are applied before the first load below, so that load already uses
        // them.
        initWebView();
        // With no URL the page is built from text. If mLoadData is also null, buildHtml receives
        // null text.
        if (TextUtils.isEmpty(mUrl)) {
            loadText();
        } else {
            webView.loadUrl(mUrl);
        }
    }

    private void loadText() {
        final String encoding = "utf-8";
        HtmlUtils instance = HtmlUtils.getInstance();
        // htmlEncode escapes markup characters so the text is shown literally; for example "a<b"
        // becomes "a&lt;b" and is displayed as "a<b".
        String text = mLoadData == null ? null : TextUtils.htmlEncode(mLoadData);
        // The null base URL and null history URL load the built HTML as a standalone page encoded
        // in utf-8.
        webView.loadDataWithBaseURL(null, instance.buildHtml("", text), "text/html", encoding, null);
    }

    /**
     * 初始化WebView的设置
     */
    private void initWebView() {
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is only hidden here. It is made visible again by onPageStarted in
                // webViewClient.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setProgress(newProgress);//更新进度
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The source is read from the current intent each time, so it follows any intent
                // set by onNewIntent.
                String source = getIntent().getStringExtra(PARA_SOURCE);
                if (TextUtils.equals(SOURCE_NEWS, source) && getSupportActionBar() != null) {
                    // Empty titles are ignored, so the toolbar keeps its previous title.
                    if(!TextUtils.isEmpty(title)) getSupportActionBar().setTitle(title);
                }
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setSaveFormData(true);
        settings.setNeedInitialFocus(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setJavaScriptEnabled(true);
        // With multiple windows off, links that target a new window load in this same WebView.
        settings.setSupportMultipleWindows(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // File URLs may be loaded, but scripts on them cannot read other files or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setBlockNetworkLoads(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(true);

        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDefaultFontSize(16);
        settings.setDefaultFixedFontSize(16);
        settings.setMinimumFontSize(8);
        settings.setMinimumLogicalFontSize(8);
        settings.setTextZoom(100);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    /**
     * The shared client is created with the activity and attached in initWebView.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The String overload is the callback used on API levels below LOLLIPOP, and it
            // performs the same mailto check as the request overload.
            if (isOpenEmailUrl(url)) {
                Utils.sendFeedbackEmail(WebViewActivity.this, getEmail(url));
                // Returning true tells the WebView the link was handled, so it does not navigate.
                return true;
            }
            // The default result lets the WebView load every non-mailto URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            if(uri != null){
                String url = uri.toString();
                if (isOpenEmailUrl(url)) {
                    Utils.sendFeedbackEmail(WebViewActivity.this, getEmail(url));
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);//加载完网页进度条消失
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    };

    private boolean isOpenEmailUrl(String url){
        if (url != null && url.startsWith("mailto:")) {
            String email = getEmail(url);
            return email != null && RegexUtils.isEmail(email);
        }
        return false;
    }

    private String getEmail(String url){
        // Exactly two parts are required. "mailto:" splits to ["mailto"] because trailing empty
        // strings are dropped, and a second colon gives three parts; both cases return null.
        String[] parts = url.split(":");
        if(parts != null && parts.length == 2){
            return parts[1];
        } else {
            return null;
        }
    }

    @Override
    public void onBackPressedSupport() {
        // Back steps through the WebView history before it closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached from webRoot before destroy() so no parent still holds a destroyed
        // WebView.
        mBinding.webRoot.removeView(webView);
        webView.destroy();
    }

    /**
     * All three extras are always put, even when null, so PARA_TITLE is always present for initUI.
     * No task flag is added, so the context is expected to be an Activity.
     */
    public static void launch(Context context, String title, String url, String source){
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.PARA_TITLE, title);
        intent.putExtra(WebViewActivity.PARA_URL, url);
        intent.putExtra(WebViewActivity.PARA_SOURCE, source);
        context.startActivity(intent);
    }

    public static void launch(Context context, String title, String url){
        // A null source means the page is treated as non-news and an ad is requested.
        launch(context, title, url, null);
    }
}
