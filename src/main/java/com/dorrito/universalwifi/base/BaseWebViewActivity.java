/*
 * Shows a URL from the launch intent in an AgentWeb view inside web_container, under a toolbar
 * whose back label comes from the "type" extra. initView reads the views and extras and must run
 * before initData, which builds the AgentWeb instance and loads url. The key and lifecycle
 * overrides then forward to that instance, so they depend on initData having run. For URLs that
 * contain the host checked in initView, it also requests an ad through MJAd and shows the first ad
 * view in the same container. Opening from locker_news turns off the launch-main behavior.
 */
package com.dorrito.universalwifi.base;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.just.agentweb.AgentWeb;
import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.util.StatusBarUtil;

import java.util.List;

/**
 * @Description 网页页面的基类
 */

public class BaseWebViewActivity extends BaseMvpActivity {

    private static final String TAG = BaseWebViewActivity.class.getSimpleName();

    protected AgentWeb mAgentWeb;
    private LinearLayout mLinearLayout;
    private Toolbar tb_web;
    private TextView tv_back;
    private String url;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_webview;
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected String getActivityName() {
        return null;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onDialogError(String toastMsg) {

    }

    @Override
    protected void initView() {

        try {
            // Lets the page show above the lock screen; a failure here is printed and ignored so
            // the rest of setup continues.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tb_web = findViewById(R.id.tb_web);
        tv_back = findViewById(R.id.tv_back);
        mLinearLayout = findViewById(R.id.web_container);
        StatusBarUtil.setPaddingSmart(this, tb_web);
        StatusBarUtil.darkMode(this, true);

        //接收
        if (getIntent() != null) {
            // The default "返回" label is replaced when a "type" extra is given; with no type, the
            // whole toolbar is hidden.
            tv_back.setText("返回");
            String type = getIntent().getStringExtra("type");
            if (TextUtils.isEmpty(type)) {
                tb_web.setVisibility(View.GONE);
            } else {
                tv_back.setText(type);
            }
            // url stays null when the extra is missing, and the ad check below then skips.
            url = getIntent().getStringExtra("url");
        }
        // contains is a substring check, so a URL with this text anywhere in it, even in a query,
        // triggers the ad request.
        if (url != null && url.contains("https://cpu.baidu.com")) {
            showAds();
        }

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void showAds() {
        //获取广告配置
        MJAdConfig mjAdConfig = new MJAdConfig.Builder()
                .activity(this)
                .posId("YOUR_AD_POS_ID")
                .isSdkContainer(true)
                .build();

        //显示广告
        MJAd.showAd(mjAdConfig, new MJAdListener() {
            @Override
            public void onAdLoadSuccess(List<MJAdView> adViewList) {
                // Only the first ad view is shown; a null or empty list shows nothing.
                if (adViewList != null && adViewList.size() > 0) {
                    MJAdView mjAdView = adViewList.get(0);
                    // The ad view goes into the same container that hosts the AgentWeb view.
                    mjAdView.show(mLinearLayout);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Needs initView to have set mLinearLayout and url.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets each key first; only keys it does not handle reach the activity.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity and, in onResume, resumed before the
        // activity.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // AgentWeb is torn down before the activity's own destroy runs.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean isNeedLaunchMain() {
        // Reads the "From" extra with a capital F. "locker_news" in any letter case gives false,
        // and any other value, including null, defers to the superclass.
        String from = getIntent().getStringExtra("From");
        return "locker_news".equalsIgnoreCase(from) ? false : super.isNeedLaunchMain();
    }
}
