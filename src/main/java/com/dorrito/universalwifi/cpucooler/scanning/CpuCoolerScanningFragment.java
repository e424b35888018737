/*
 * Shows the CPU detection step of the cooldown tool. It sets the scanning caption, reads the CPU
 * temperature through runInBackground, writes the reading into the title in the chosen unit, and
 * passes the raw Celsius value to the host.
 */
package com.dorrito.universalwifi.cpucooler.scanning;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.ToolPageFragment;
import com.dorrito.universalwifi.cpucooler.CpuCoolerCallback;
import com.dorrito.universalwifi.util.TemperatureUtils;
import com.library.common.cache.SPUtils;
import com.sdk.clean.cpu.CpuUtils;

/**
 * CPU detection page: reads the CPU temperature while the icon spins, shows it, and hands it to
 * the cooldown page.
 */
public class CpuCoolerScanningFragment extends ToolPageFragment {


    public static CpuCoolerScanningFragment newInstance(String from) {
        CpuCoolerScanningFragment fragment = new CpuCoolerScanningFragment();
        Bundle args = new Bundle();
        // The value is stored under the key from in the fragment arguments, which the framework
        // restores when the fragment is recreated.
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getFragmentName() {
        return "CpuCoolerScanningFragment";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.tv_tool_title);
        ((TextView) view.findViewById(R.id.tv_tool_desc)).setText(R.string.ui_cpu_scanning);
        Context context = requireContext();
        // A one-slot array lets the reading lambda hand its float to the display lambda, since
        // both lambdas capture the same effectively final array.
        float[] temp = new float[1];
        runInBackground(() -> {
            CpuUtils.refreshRealTemp();
            temp[0] = CpuUtils.getCpuTemp();
        }, 2000, () -> {
            // Locale.US keeps the decimal separator a dot on every device. For example, 38.04
            // becomes 38.0.
            String value = String.format(java.util.Locale.US, "%.1f", temp[0]);
            // Celsius is shown when the key_is_celsius_unit preference was never set. The host
            // receives temp[0] in Celsius either way and must implement CpuCoolerCallback, or the
            // cast throws ClassCastException.
            title.setText(SPUtils.getInstance().getBoolean("key_is_celsius_unit", true)
                    ? getString(R.string.cpu_cooler_unit_celsius, value)
                    : getString(R.string.cpu_cooler_unit_fahrenheit, TemperatureUtils.celsius2Fahrenheit(temp[0])));
            ((CpuCoolerCallback) context).onCpuCoolerScanningFinished(temp[0]);
        });
    }
}
