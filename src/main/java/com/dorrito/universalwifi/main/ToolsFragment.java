/*
 * Shows the tools page: entries that open the speed, battery, clean, boost, CPU-cool and settings
 * screens, an ad slot, and a QR-code scan. Each tap logs an analytics event. The page view is
 * logged when the view is built and again each time the fragment is shown after being hidden. The
 * scan path needs Wi-Fi on and camera permission. The permission answer and the scanner's result
 * are both posted as sticky EventBus events for WifiListFragment types, not handled here.
 */
package com.dorrito.universalwifi.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import com.renrimex.mjadsdk.MJAd;
import com.renrimex.mjadsdk.adline.interfaces.MJAdListener;
import com.renrimex.mjadsdk.bean.ErrorModel;
import com.renrimex.mjadsdk.bean.MJAdConfig;
import com.renrimex.mjadsdk.view.MJAdView;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.activity.SettingsActivity;
import com.dorrito.universalwifi.activity.SpeedAnimationActivity;
import com.dorrito.universalwifi.battery.BatterySaverActivity;
import com.dorrito.universalwifi.boost.BoostActivity;
import com.dorrito.universalwifi.clean.CleanActivity;
import com.dorrito.universalwifi.cpucooler.CpuCoolerActivity;
import com.dorrito.universalwifi.event.TabEvent;
import com.dorrito.universalwifi.main.wifi.WifiListFragment;
import com.dorrito.universalwifi.toastlib.ToastLib;
import com.dorrito.universalwifi.util.StatusBarUtil;
import com.dorrito.universalwifi.util.WifiUtil;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ToolsFragment extends Fragment {

    /**
     * Assigned in onViewCreated; the ad callback shows nothing while it is still null.
     */
    private ViewGroup adContainer;

    public ToolsFragment() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again, logging the page view and requesting
        // a fresh ad each time.
        if (!hidden) {
            AnalyticsUtils.form2Ref("WiFiKey_tools_tools_page","WiFiKey_main_page");
            showAd();
        }
    }

    private void showAd() {
        // Requests ads for a fixed position id with the host activity; the listener fills
        // adContainer when loading finishes.
        MJAd.showAd(new MJAdConfig.Builder().posId("93647590").activity(getActivity()).build(),
                new MJAdListener(){
                    @Override
                    public void onAdLoadSuccess(List<MJAdView> ads) {
                        Log.i("MJAD","onAdLoadSuccess:93647590");
                        if(adContainer != null) {
                            // Clears any earlier ad first, so repeated requests replace ads rather
                            // than stack them. This happens even when the new list is empty.
                            adContainer.removeAllViews();
                            if (ads != null && ads.size() > 0) {
                                // Only the first ad is shown, and only while the fragment still
                                // has a view, because the load callback can arrive after the view
                                // is gone.
                                if (getView() != null) {
                                    ads.get(0).show("ToolsFragment", adContainer);
                                }
                            }
                        }
                    }

                    @Override
                    public void onAdLoadFail(ErrorModel e) {
                        super.onAdLoadFail(e);
                        // A failed load is only logged; the container keeps whatever it showed
                        // before.
                        Log.i("MJAD","onAdLoadFailed:93647590,info:"+e);
                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_tools, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            StatusBarUtil.darkMode(getActivity(), true);
        }
        adContainer = view.findViewById(R.id.fragment_tools_ad_container);
        // Records navigation from the main page to the tools page on first build; onHiddenChanged
        // repeats the same pair.
        AnalyticsUtils.form2Ref("WiFiKey_tools_tools_page","WiFiKey_main_page");
        view.findViewById(R.id.tools_qrcode_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With Wi-Fi off, scanning is refused with a toast and the return skips the
                // analytics event.
                if (getActivity() != null) {
                    //判断wifi是否打开
                    if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                        ToastLib.showShortBottomToast(getActivity(), "只有开启WiFi，才能扫码连接哦~");
                        return;
                    }
                    // On API 23 and up without the camera permission, it asks with code 122 and
                    // returns before logging. Below that level the scanner opens directly.
                    if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 122);
                        return;
                    } else {
                        // Code 112 lets onActivityResult recognise the scanner's result.
                        startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 112);
                    }
                }
                // This line is outside the activity null check, so it is also logged when the
                // fragment is detached.
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "scan");
            }
        });
        view.findViewById(R.id.tools_accelerate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    //判断wifi是否打开
                    if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                        ToastLib.showShortBottomToast(getActivity(), "只有开启WiFi，才能加速网络哦~");
                        return;
                    }
                    // Acceleration needs Wi-Fi both switched on and connected. Each missing
                    // condition gets its own toast, and no analytics event is logged.
                    if (!WifiUtil.isWifiAvailable(getActivity())) {
                        //判断是否连接wifi
                        ToastLib.showShortBottomToast(getActivity(), "只有连接WiFi，才能加速网络哦~");
                        return;
                    }
                    Intent intent = new Intent(getActivity(), SpeedAnimationActivity.class);
                    // Every launched screen receives ref set to this page's analytics name, the
                    // same name used for the page-view events.
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    getActivity().startActivity(intent);
                }
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "network_speed");
            }
        });
        view.findViewById(R.id.tools_power).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), BatterySaverActivity.class);
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    getActivity().startActivity(intent);
                }
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "power");
            }
        });
        view.findViewById(R.id.tools_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), CleanActivity.class);
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    getActivity().startActivity(intent);
                }
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "clean");
            }
        });
        view.findViewById(R.id.tools_boost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), BoostActivity.class);
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    getActivity().startActivity(intent);
                }
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "super_speed");
            }
        });
        view.findViewById(R.id.tools_cool).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), CpuCoolerActivity.class);
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    getActivity().startActivity(intent);
                }
                AnalyticsUtils.log3("WiFiKey_tools_tools_item", "function", "cpu_cool");
            }
        });
        view.findViewById(R.id.fragment_tools_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    Intent intent = new Intent(getActivity(), SettingsActivity.class);
                    intent.putExtra("ref", "WiFiKey_tools_tools_page");
                    getActivity().startActivity(intent);
                }
                AnalyticsUtils.log3("WiFiKey_tools_tools_setting");
            }
        });
        // Requests the first ad now that adContainer exists; later ads come from onHiddenChanged.
        showAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限回调
        if (requestCode == 122) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                EventBus.getDefault().postSticky(new TabEvent());
                EventBus.getDefault().postSticky(new WifiListFragment.ScanQrCodeEventOfPermissionResult(requestCode, permissions, grantResults));
            } else {
                if (requestCode == 122) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        EventBus.getDefault().postSticky(new WifiListFragment.ScanQrCodeEventOfPermissionResult(requestCode, permissions, grantResults));
                    } else {
                        // Reached when the grant is refused or the result array is empty; the
                        // toast is skipped if the fragment has no context.
                        if (getContext()!=null){
                            ToastLib.showShortBottomToast(getContext(), "没有获得照相机权限");
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //摄像头回调
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            EventBus.getDefault().postSticky(new WifiListFragment.ScanQrCodeEventOfActivityResult(requestCode, resultCode, data));
        }
    }

}
