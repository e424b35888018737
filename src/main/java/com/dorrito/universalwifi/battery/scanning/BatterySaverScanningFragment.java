/*
 * Battery saver scan page: a background step fills usages from BatterySaverRepository, giving each
 * app an estimated share and a checked state. The completion then stops the icon, shows the list
 * with its count and arms the button. The usages list is shared by the background step, the
 * adapter's check listener and the button.
 */
package com.dorrito.universalwifi.battery.scanning;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.adapter.BatterySaverScanningAdapter;
import com.dorrito.universalwifi.base.ToolPageFragment;
import com.dorrito.universalwifi.battery.BatterySaverCallback;
import com.dorrito.universalwifi.battery.BatterySaverRepository;
import com.sdk.clean.model.BatteryUsage;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Battery scan page: lists apps with an estimated share of the battery use, all checked; the
 * button stores the checked ones in BatterySaverRepository and goes on to the saving page.
 */
public class BatterySaverScanningFragment extends ToolPageFragment {

    public static final String TAG = "BatterySaverScanningFragment";

    public static BatterySaverScanningFragment newInstance(String ref) {
        BatterySaverScanningFragment fragment = new BatterySaverScanningFragment();
        Bundle args = new Bundle();
        args.putString("ref", ref);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getFragmentName() {
        return TAG;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.tv_tool_title);
        TextView desc = view.findViewById(R.id.tv_tool_desc);
        desc.setText(R.string.ui_battery_scanning);
        RecyclerView list = view.findViewById(R.id.rv_tool_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        TextView button = view.findViewById(R.id.btn_tool_action);
        button.setText(R.string.ui_battery_one_key);
        // Filled only inside the background task and read only in the completion and the listeners
        // it sets up.
        List<BatteryUsage> usages = new ArrayList<>();
        runInBackground(() -> {
            // Apps cannot read the system's battery statistics: each app gets an estimated share.
            Random random = new Random();
            for (BatteryUsage usage : BatterySaverRepository.getInstance().getRandomAppUsages()) {
                // The share falls in [0.01, 0.10) because nextDouble is in [0, 1); for example,
                // 0.5 gives 0.01 + 0.045 = 0.055.
                usage.setPrecent(0.01 + random.nextDouble() * 0.09);
                usage.setChecked(true);
                usages.add(usage);
            }
        }, 2000, () -> {
            // The scan is done, so the icon stops here rather than at view teardown.
            cancelAnim(rotate);
            BatterySaverScanningAdapter adapter = new BatterySaverScanningAdapter(getContext(), usages);
            // The adapter was given this same list, so a position from the listener indexes usages
            // directly.
            adapter.setCheckedListener((position, isChecked) -> usages.get(position).setChecked(isChecked));
            list.setAdapter(adapter);
            list.setVisibility(View.VISIBLE);
            // The title shows how many apps were found, for example "7", all of them checked at
            // first.
            title.setText(String.valueOf(usages.size()));
            desc.setText(R.string.ui_battery_found);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(v -> {
                // A new list fixes which apps are handed on at the moment of the click; an empty
                // list still goes on to the saving page.
                List<BatteryUsage> checked = new ArrayList<>();
                for (BatteryUsage usage : usages) {
                    if (usage.isChecked()) checked.add(usage);
                }
                BatterySaverRepository.getInstance().setData(checked);
                ((BatterySaverCallback) requireContext()).onBatterySaverScanningFinished(getArguments().getString("ref"));
            });
        });
    }
}
