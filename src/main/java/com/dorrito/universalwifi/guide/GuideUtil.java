/*
 * Decides whether a guide popup may be shown, and records when and how often each one was shown,
 * keeping every timestamp and per-guide counter in GuideSpUtil. A caller checks isRestrictions
 * with a guide's own time key, a shared time key and a count key. After showing the popup it calls
 * guideUpData with the same time and count keys, so the next check sees the new values. Counters
 * are zeroed once per calendar day when an instance is built. The class also reads clipboard text
 * and battery, storage, memory and CPU figures, and loads the guide config text.
 */
package com.dorrito.universalwifi.guide;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.sdk.clean.cpu.CpuUtils;
import com.sdk.clean.model.SDCardInfo;
import com.sdk.clean.utils.MemoryUtils;
import com.sdk.clean.utils.StorageUtil;
import com.dorrito.universalwifi.App;
import com.dorrito.universalwifi.ashelp.util.PermissionCheckUtil;
import com.dorrito.universalwifi.util.GuideSpUtil;
import com.dorrito.universalwifi.util.HomeUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * @description: 弹窗间隔管理类
 **/
public class GuideUtil {

    private static final String TAG = "GuideUtil";
    private Context mContext;
    /**
     * Single shared instance created by getInstance; the Context from the first call is kept and
     * any later one is ignored.
     */
    private static GuideUtil instance;
    private long wx_scanSize = 0L;
    private Map map = new HashMap();

    public GuideUtil(Context context) {
        this.mContext = context;
        resetShowNum();
    }

    public static synchronized GuideUtil getInstance(Context context) {
        if (instance == null) {
            instance = new GuideUtil(context);
        }
        return instance;
    }

    public void cleanMap() {
        if (!map.isEmpty()) {
            map.clear();
        }
    }

    /**
     * Stored values are minutes, and the key must map to an Integer or the cast and unboxing fail;
     * 5 minutes gives 5 * 60 * 1000L = 300000 ms.
     */
    private long getInterval(Map map, String key) {
        int minutes = (Integer) map.get(key);
        return minutes * 60 * 1000L;
    }

    private int getNum(Map map, String key) {
        return (Integer) map.get(key);
    }

    private boolean hasClipboardText() {
        String paste = paste();
        if (TextUtils.isEmpty(paste)) {
            return false;
        }
        return true;
    }

    private boolean isBatteryBelow20() {
        int level = HomeUtil.getBatteryLevel(mContext);
        return level < 20;
    }

    private boolean isBatteryBetween20And50() {
        int batteryLevel = HomeUtil.getBatteryLevel(mContext);
        // Both bounds are exclusive, so levels 20 and 50 return false here, and 20 also returns
        // false from isBatteryBelow20.
        return batteryLevel > 20 && batteryLevel < 50;
    }

    private boolean isStorageOver60Percent() {
        // These defaults stand when no card info is returned: 1 used out of 1 gives 100 percent,
        // so the check then reports true.
        long allMemory = 1;
        long freeSize = 0;
        SDCardInfo sdCardInfo = StorageUtil.getSDCardInfo();
        if (sdCardInfo != null) {
            freeSize = sdCardInfo.free;
            allMemory = sdCardInfo.total;
        }
        long usedMemory = allMemory - freeSize;
        // Integer division truncates: 62 used of 100 gives 62 and returns true, while 60.9 percent
        // becomes 60 and returns false.
        int percent = (int) (usedMemory * 100L / allMemory);
        return percent > 60;
    }

    private boolean isMemoryOver80Percent() {
        long totalMemory = MemoryUtils.getTotalMemory();
        long availMemory = MemoryUtils.getAvailMemory();
        long usedMemory = totalMemory - availMemory;
        // Example: 4000 total and 600 available give 3400 * 100 / 4000 = 85, which is over 80.
        int percent = (int) (usedMemory * 100L / totalMemory);
        return percent > 80;
    }

    private boolean isCpuHot() {
        return CpuUtils.getCpuTemp() > 55;
    }

    /**
     * Returns the first item's text from the primary clip, or an empty string when there is no
     * clipboard service, no clip, no items or empty text.
     */
    public String paste() {
        String text = "";
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0) {
                text = String.valueOf(clipboardManager.getPrimaryClip().getItemAt(0).getText());
                if (!TextUtils.isEmpty(text)) {
                    return text;
                }
            }
        }
        return "";
    }

    /**
     * 去显示悬浮窗
     */
    public void showGuide(int showGuideType) {
        // Type 1 stamps the home time key; any other value, including the 0 from showGuideType,
        // stamps the lock time key.
        if (1 == showGuideType) {//首页
            GuideSpUtil.getInstance(mContext).setLong("home_guide_time", System.currentTimeMillis());
        } else {//其他界面
            GuideSpUtil.getInstance(mContext).setLong("lock_guide_time", System.currentTimeMillis());
        }
        PermissionCheckUtil.isOverlayPermissionGranted(mContext);
    }

    /**
     * 展示引导逻辑
     */
    public int showGuideType() {
        // Always returns 0.
        return 0;
    }

    /**
     * 是否满足弹窗要求
     *
     * @return true-满足要求 false-不满足条件
     */
    public boolean isRestrictions(String guide_self_time, long guide_self_interval, String guide_time, long guide_interval, String guide_imp_num, int guide_imp_max) {
        // Returns true when the popup is allowed: its own last show is older than
        // guide_self_interval, the shared last show is older than guide_interval, and today's
        // count is below guide_imp_max. A stored -1 means never shown and passes its check.
        // Example: with a 30 minute self interval and the last show 10 minutes ago, it returns
        // false without reading the other keys.
        long now = System.currentTimeMillis();
        long guideTime = GuideSpUtil.getInstance(mContext).getLong(guide_self_time, -1);
        if (guideTime < 0 || now - guideTime > guide_self_interval) {
            long showTime = GuideSpUtil.getInstance(mContext).getLong(guide_time, -1);
            if (showTime < 0 || now - showTime > guide_interval) {
                if (GuideSpUtil.getInstance(mContext).getInt(guide_imp_num, 0) < guide_imp_max) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 更新引导数据
     */
    public void guideUpData(String guide_time, String guide_imp_num) {
        // Call this after a popup is shown, with the same keys given to isRestrictions, so its
        // interval and count checks see this show.
        GuideSpUtil.getInstance(mContext).setLong(guide_time, System.currentTimeMillis());//赋值弹窗展示时间
        int numValue = GuideSpUtil.getInstance(mContext).getInt(guide_imp_num, 0);
        GuideSpUtil.getInstance(mContext).setInt(guide_imp_num, numValue + 1);//赋值弹窗展示次数
    }

    /**
     * 每日 重置弹窗次数
     */
    private void resetShowNum() {
        // The guide_time key serves as the day marker. With no stored time or one from an earlier
        // day, it stamps now and zeroes every listed counter; a count key not in this list is
        // never reset. This runs only from the constructor, so the reset happens when an instance
        // is created, not at midnight.
        final long time = GuideSpUtil.getInstance(mContext).getLong("guide_time", -1);
        if (time < 0 || !DateUtils.isToday(time)) {
            GuideSpUtil.getInstance(mContext).setLong("guide_time", System.currentTimeMillis());
            GuideSpUtil.getInstance(mContext).setInt("risk_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("app_in_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("ram_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("cpu_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("battery_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("notification_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("own_wifi_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("un_app_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("clean_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("wx_clean_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("apk_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("similar_pic_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("kill_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("clipboard_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("useless_pic_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("batter_low_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("wx_space_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("useless_apk_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("space_guide_imp_num", 0);
            GuideSpUtil.getInstance(mContext).setInt("raw_h_guide_imp_num", 0);
        }
    }

    //读取引导配置文件（无本地副本时读 assets）
    public static String readGuideConfig(Context context) {
        // Prefers the file from App.getGlobalConfigFile and falls back to the asset
        // App.GLOBAL_CONFIG_FILE_NAME when that file does not exist. Lines are joined without
        // separators, so multi-line text comes back as one line. An IO or encoding error is
        // printed and an empty string is returned.
        String readText = "";
        InputStreamReader inputStreamReader;
        try {
            File file = App.getGlobalConfigFile(context);
            if (!file.exists()) {
                inputStreamReader = new InputStreamReader(context.getAssets().open(App.GLOBAL_CONFIG_FILE_NAME), "UTF-8");
            } else {
                inputStreamReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
            }
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            inputStreamReader.close();
            bufferedReader.close();
            readText = builder.toString();
            Log.i("TAG", builder.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return readText;
    }

}
