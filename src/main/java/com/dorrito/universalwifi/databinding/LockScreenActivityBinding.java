/*
 * Collects the lock screen's views: a background, a status row, three animated gauges with their
 * value texts, a bubble, an ad container and bottom icons. The constructor resolves every field
 * from root once, so later code can use the fields without searching the tree.
 */
package com.dorrito.universalwifi.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.dorrito.universalwifi.R;

/** Binding of layout lock_screen_activity: the views its users reach, found by id. */
public class LockScreenActivityBinding extends ViewDataBinding {
    public final ImageView ivBg;
    public final ConstraintLayout clContent;
    /**
     * This field is typed as a plain View, so only View methods are available on it without a
     * cast.
     */
    public final View viewFakeStatus;
    public final ImageView ivFakeBatteryPercent;
    public final TextView tvFakeBatteryPercent;
    public final ImageView ivMore;
    /**
     * The gauges are declared in pairs, an animation view followed by its value text: memory, then
     * battery, then cpu.
     */
    public final LottieAnimationView mwhMemory;
    public final TextView tvMemoryValue;
    public final LottieAnimationView mwhBattery;
    public final TextView tvBatteryValue;
    public final LottieAnimationView mwhCpu;
    public final TextView tvCpuValue;
    public final TextView bubbleview;
    public final FrameLayout flAdContainer;
    public final ImageView ivNotification;
    public final View viewRedPoint;
    public final ImageView ivWechat;

    /**
     * The lookups depend only on root, so their order does not matter. A field whose id is absent
     * from the layout stays null.
     */
    private LockScreenActivityBinding(View root) {
        super(root);
        ivBg = root.findViewById(R.id.iv_bg);
        clContent = root.findViewById(R.id.cl_content);
        viewFakeStatus = root.findViewById(R.id.view_fake_status);
        ivFakeBatteryPercent = root.findViewById(R.id.iv_fake_battery_percent);
        tvFakeBatteryPercent = root.findViewById(R.id.tv_fake_battery_percent);
        ivMore = root.findViewById(R.id.iv_more);
        mwhMemory = root.findViewById(R.id.mwh_memory);
        tvMemoryValue = root.findViewById(R.id.tv_memory_value);
        mwhBattery = root.findViewById(R.id.mwh_battery);
        tvBatteryValue = root.findViewById(R.id.tv_battery_value);
        mwhCpu = root.findViewById(R.id.mwh_cpu);
        tvCpuValue = root.findViewById(R.id.tv_cpu_value);
        bubbleview = root.findViewById(R.id.bubbleview);
        flAdContainer = root.findViewById(R.id.fl_ad_container);
        ivNotification = root.findViewById(R.id.iv_notification);
        viewRedPoint = root.findViewById(R.id.view_red_point);
        ivWechat = root.findViewById(R.id.iv_wechat);
    }

    public static LockScreenActivityBinding bind(View root) {
        return new LockScreenActivityBinding(root);
    }
}
