/*
 * Loads the URL from the launch intent into an AgentWeb view inside web_container. It uses the
 * same layout, toolbar handling and lifecycle forwarding as BaseWebViewActivity, but without the
 * ad request or the locker_news check. initView must run before initData, and the key and
 * lifecycle overrides need the AgentWeb instance that initData builds.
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
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.util.StatusBarUtil;

/**
 * @Description 网页页面的基类
 */

public class WebViewSearchActivity extends BaseMvpActivity {

    /**
     * Built from BaseWebViewActivity's class, so it holds that class's simple name.
     */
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
            // Lets the page show above the lock screen; any exception is printed and setup
            // continues.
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
            tv_back.setText("返回");
            String type = getIntent().getStringExtra("type");
            // An empty or missing type hides the toolbar; otherwise the type text replaces the
            // default back label.
            if (TextUtils.isEmpty(type)) {
                tb_web.setVisibility(View.GONE);
            } else {
                tv_back.setText(type);
            }
            url = getIntent().getStringExtra("url");
        }


        // The back label closes the activity at once, without stepping back through web history.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        // Relies on initView having set mLinearLayout and url.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb handles the key first; the activity sees it only when AgentWeb returns false.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity and resumed before it, so it follows the
        // activity's visible state.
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


}
