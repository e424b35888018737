package com.dorrito.universalwifi.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrito.universalwifi.base.BaseFragment;
import com.dorrito.universalwifi.base.mvp.BaseModel;
import com.dorrito.universalwifi.base.mvp.BaseObserver;
import com.dorrito.universalwifi.base.mvp.BasePresenter;
import com.dorrito.universalwifi.bean.ControlConfigBean;
import com.dorrito.universalwifi.generalresult.GeneralResultFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The config table of the server (getConfigFile): each entry's interval is kept under its name
 * and read with getIntParameter.
 */
public class ConfigApiUtil {
    private static final String SP_NAME = "config_api";
    private static final ConfigApiUtil instance = new ConfigApiUtil();

    public static ConfigApiUtil getInstance() {
        return instance;
    }

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void getConfigInfo(Context context) {
        final SharedPreferences sp = sp(context);
        BasePresenter.createApiServer()
                .getConfigFile("wfmmq_tencent", AppUtils.getVersion(context), String.valueOf(com.dorrito.universalwifi.BuildConfig.VERSION_CODE))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ControlConfigBean>(null) {
                    @Override
                    public void onSuccess(BaseModel<ControlConfigBean> response) {
                        ControlConfigBean bean = response.getData();
                        if (bean == null || bean.getConf() == null) {
                            return;
                        }
                        SharedPreferences.Editor editor = sp.edit();
                        for (ControlConfigBean.ConfBean conf : bean.getConf()) {
                            if (conf.getName() != null) {
                                editor.putInt(conf.getName(), conf.getInterval());
                            }
                        }
                        editor.apply();
                    }

                    @Override
                    public void onError(String errorMsg) {
                    }
                });
    }

    /**
     * A value of the config table, 0 when the server gave none.
     */
    public static int getIntParameter(String name) {
        return sp(Utils.getApp()).getInt(name, 0);
    }

    /**
     * True when intervalMinutes have passed since the time stored under spKey (or
     * there is none); the current time is then stored, so the next call within the interval
     * answers false.
     */
    public static boolean isTimeOut(Context context, String spKey, int intervalMinutes) {
        SharedPreferences sp = sp(context);
        long now = System.currentTimeMillis();
        long last = sp.getLong(spKey, 0);
        if (last > 0 && now - last < intervalMinutes * 60_000L) {
            return false;
        }
        sp.edit().putLong(spKey, now).apply();
        return true;
    }

    public static BaseFragment getGeneralResultFragment(String tag, String desc, String desc2, String from, String ref,
                                                        Integer leftIconRes, Integer headColor) {
        return GeneralResultFragment.newInstance(tag, desc, desc2, from, ref, leftIconRes, headColor);
    }
}
