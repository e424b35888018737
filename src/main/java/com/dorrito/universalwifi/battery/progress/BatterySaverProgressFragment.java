/*
 * Progress page of the battery saver: it reads the list the scan page stored in
 * BatterySaverRepository and asks ActivityManager to kill each package's background processes
 * inside runInBackground. In the completion it tells the host activity through
 * BatterySaverCallback, passing on the ref argument.
 */
package com.dorrito.universalwifi.battery.progress;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.ToolPageFragment;
import com.dorrito.universalwifi.battery.BatterySaverCallback;
import com.dorrito.universalwifi.battery.BatterySaverRepository;
import com.sdk.clean.model.BatteryUsage;

/**
 * Saving page: stops the background processes of the apps checked on the scan page while the
 * icon spins, then hands on.
 */
public class BatterySaverProgressFragment extends ToolPageFragment {


    public static BatterySaverProgressFragment newInstance(String ref) {
        BatterySaverProgressFragment fragment = new BatterySaverProgressFragment();
        Bundle args = new Bundle();
        // ref is only carried through to the completion callback and is not read anywhere else.
        args.putString("ref", ref);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getFragmentName() {
        return "BatterySaverProgressFragment";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_tool_desc)).setText(R.string.ui_battery_saving);
        // Taken once, on the main thread, before the task starts. The host must implement
        // BatterySaverCallback, or the cast in the completion throws.
        Context context = requireContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        runInBackground(() -> {
            for (BatteryUsage usage : BatterySaverRepository.getInstance().getData()) {
                am.killBackgroundProcesses(usage.getPkgName());
            }
        }, 3000, () -> ((BatterySaverCallback) context).onBatterySaverProgressFinished(getArguments().getString("ref")));
    }
}
