/*
 * Shows the cooling step: a spinning fan and a temperature label that counts down over four
 * seconds from the scanned average to a random lower value. After 4000 ms it reports the drop to
 * the host. `onAttach` reads the temp and `from` arguments and binds the host as
 * `CpuCoolerCallback`. `onActivityCreated` then starts the animations, which also pick `coolDown`,
 * before scheduling the report, so the posted runnable sees the chosen value. The end temperature
 * and detection time are written to `SPUtils` as the count starts, and a real temperature refresh
 * is queued for five minutes later.
 */
package com.dorrito.universalwifi.cpucooler.cooldown;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.library.common.cache.SPUtils;
import com.sdk.clean.cpu.CpuUtils;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseFragment;
import com.dorrito.universalwifi.cpucooler.CpuCoolerCallback;
import com.dorrito.universalwifi.util.CleaningRuleConfig;
import com.dorrito.universalwifi.util.TemperatureUtils;

import java.text.DecimalFormat;
import java.util.Random;

public class CpuCoolerCooldownFragment extends BaseFragment {
    private ImageView mIvFan;
    private ObjectAnimator mOaFan;
    private TextView tv_temp;
    private CpuCoolerCallback mCpuCoolerCallback;
    private double startTemp;
    /**
     * Degrees of drop chosen in `startFanAnim`; it is 0 until then, and the host shows the
     * no-temperature text for 0.
     */
    float coolDown = 0;
    private String from;

    @Override
    protected String getFragmentName() {
        return "CpuCoolerCooldownFragment";
    }

    public CpuCoolerCooldownFragment() {
    }

    public static CpuCoolerCooldownFragment newInstance( double temp, String from,String ref ) {
        Bundle args = new Bundle();
        args.putString( "ref", ref );
        args.putDouble( "temp", temp );
        args.putString( "from", from );
        // Logs the ref when the fragment is created, before it is attached.
        AnalyticsUtils.form2Ref("WiFiKey_tools_cpu_cool_ing_page",ref);
        CpuCoolerCooldownFragment fragment = new CpuCoolerCooldownFragment();
        fragment.setArguments( args );
        return fragment;
    }

    @Override
    public void onAttach( Context context ) {
        super.onAttach( context );
        // The host activity must implement `CpuCoolerCallback`, or this cast throws
        // `ClassCastException`.
        mCpuCoolerCallback = (CpuCoolerCallback) context;
        startTemp = getArguments().getDouble( "temp" );
        from = getArguments().getString( "from" );
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A count-down still queued when the page goes reports nothing to the host.
        mCpuCoolerCallback = null;
    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.cpu_cooler_cooldown_fragment, container, false );
    }

    @Override
    public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        initViews( view );
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        // Skips all setup if the fragment is no longer added.
        if ( !isAdded() ) {
            return;
        }
        setupToolbarAndStatusbarColor(R.color.common_light_green_color);
        startFanAnim();
        // The 4000 ms delay matches the 4-second counter animation, so the host is told as the
        // displayed temperature reaches its end.
        mIvFan.postDelayed(new Runnable() {
            @Override
            public void run() {
                if ( mCpuCoolerCallback != null) {
                    mCpuCoolerCallback.onCpuCoolerCoolDownFinished(coolDown , "WiFiKey_tools_cpu_cool_ing_page");
                    AnalyticsUtils.log3( "WiFiKey_tools_cpu_cool_complete");
                }
            }
        }, 4000);
        AnalyticsUtils.log3( "WiFiKey_tools_cpu_cool_begin");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fan repeats indefinitely, so its animator is passed to `cancelAnim` when the
        // fragment is destroyed.
        cancelAnim( mOaFan );
    }

    private void startFanAnim() {
        mOaFan = ObjectAnimator.ofFloat( mIvFan, "rotation", 0f, 360.0f );
        mOaFan.setDuration( 1000 );//AnimationDuration  动画时间 越短速度越快
        mOaFan.setRepeatMode( ObjectAnimator.RESTART );
        mOaFan.setInterpolator( new LinearInterpolator() );//AnimationMode
        mOaFan.setRepeatCount( ObjectAnimator.INFINITE );
        mOaFan.start();
        if ( "lock_screen_cpu_cooler".equals( from )) {
            AnalyticsUtils.log2( "sp_26" );
        }
        if ("ongoing_cool".equals( from )) {
            AnalyticsUtils.log2( "cztzl_12" );
        }
        // Hotter devices get a larger random cool-down amount
        if (startTemp >= 45.0) {
            // `nextInt(51)` gives 0 to 50, so the drop is 5.0 to 10.0 degrees; for example, a draw
            // of 23 gives 7.3.
            coolDown =  (50 + new Random().nextInt(50 + 1) ) / 10f;
        } else if (startTemp >= 35.0){
            // 35 up to 45 degrees gives a drop of 2.0 to 5.0.
            coolDown =  (20 + new Random().nextInt(30 + 1) ) / 10f;
        }else{
            // Below 35 degrees the drop is 1.0 to 2.0.
            coolDown =  (10 + new Random().nextInt(10 + 1) ) / 10f;
        }
        double endTemp = startTemp - coolDown;
        // A negative end is replaced by 1.0; for example, a start of 0.5 with a drop of 1.5 ends
        // at 1.0, above the start.
        if (endTemp < 0) {
            endTemp = 1.0;
        }
        ValueAnimator animator = ValueAnimator.ofFloat((float) startTemp,(float) endTemp);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(4*1000);

        // `0.0` always keeps one decimal, so 42 shows as 42.0, unlike the `#.#` result text.
        DecimalFormat decimalFormat=new DecimalFormat("0.0");
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Frames can still arrive after the fragment leaves its activity; those are
                // dropped.
                if(getActivity()==null){
                    return;
                }
                float curTemp = (float)valueAnimator.getAnimatedValue();
                String value = decimalFormat.format(curTemp);
                // The unit setting is read on every frame; Fahrenheit text comes from
                // `TemperatureUtils` instead of this format.
                if (SPUtils.getInstance().getBoolean("key_is_celsius_unit", true)) {
                    tv_temp.setText(getActivity().getResources().getString(R.string.cpu_cooler_unit_celsius, value));
                } else {
                    String fahrenheit = TemperatureUtils.celsius2Fahrenheit(curTemp);
                    tv_temp.setText(getActivity().getResources().getString(R.string.cpu_cooler_unit_fahrenheit, fahrenheit));
                }
            }
        });
        // Only a falling temperature is animated; in the 1.0 case above, the label is never
        // updated.
        if ( startTemp > endTemp ) {
            animator.start();
        }
        // Saved truncated to an int, so 37.6 is stored as 37.
        SPUtils.getInstance().put("key_last_cpu_cool_temp",(int)endTemp);
        SPUtils.getInstance().put("cpu_tool_last_detect_time",System.currentTimeMillis());
        CleaningRuleConfig.putTimeStamp("CoolActivity");
        // This is posted on the main looper rather than the view, so it still runs 5 minutes
        // (300000 ms) later even after this fragment is gone; it holds no reference to it.
        new Handler(Looper.getMainLooper()).postDelayed(CpuUtils::refreshRealTemp,5 * 60 * 1000);
    }

    private void initViews( View view ) {
        mIvFan = view.findViewById( R.id.iv_cpu_cooler_fan );
        tv_temp = view.findViewById( R.id.tv_cpu_cooler_temp_count);
    }
}
