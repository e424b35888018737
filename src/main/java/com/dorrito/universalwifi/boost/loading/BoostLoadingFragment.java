/*
 * Boost scan page: a background step collects running apps from BoostMaster and checks them all.
 * The completion then stops the icon, fills the adapter and shows the button. The title tracks the
 * memory of the checked apps and is redrawn whenever the adapter reports a change. The loaded flag
 * keeps both the button and the adapter's isLoadAppCompleted query inactive until the list is in.
 */
package com.dorrito.universalwifi.boost.loading;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.adapter.BoostLoadingAdapter;
import com.dorrito.universalwifi.base.ToolPageFragment;
import com.dorrito.universalwifi.boost.BoostCallback;
import com.sdk.clean.BoostMaster;
import com.sdk.clean.model.BoostAppBean;
import com.sdk.clean.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Running-apps page: lists the apps holding memory, all checked; the boost button hands the
 * checked ones to the progress page (through selectedApps).
 */
public class BoostLoadingFragment extends ToolPageFragment implements BoostLoadingAdapter.ICheckCallback {

    public static final String TAG = "BoostLoadingFragment";
    /**
     * The apps listed on this page, with the user's choice; null when the page was not shown.
     */
    public static List<BoostAppBean> selectedApps;

    private BoostLoadingAdapter adapter;
    private TextView tvTitle;
    /**
     * Set only in the completion, on the main thread, where the button's click and the adapter
     * read it.
     */
    private boolean loaded;

    public static BoostLoadingFragment newInstance(String from, String ref) {
        BoostLoadingFragment fragment = new BoostLoadingFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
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
        AnalyticsUtils.form2Ref("WiFiKey_tools_super_speed_scan_page", getArguments().getString("ref"));
        tvTitle = view.findViewById(R.id.tv_tool_title);
        TextView desc = view.findViewById(R.id.tv_tool_desc);
        desc.setText(R.string.ui_boost_scanning);
        RecyclerView list = view.findViewById(R.id.rv_tool_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BoostLoadingAdapter(getContext());
        adapter.setListener(this);
        list.setAdapter(adapter);
        list.setVisibility(View.VISIBLE);
        TextView button = view.findViewById(R.id.btn_tool_action);
        button.setText(R.string.ui_boost_one_key);
        button.setOnClickListener(v -> {
            // Clicks before loading ends do nothing, so selectedApps is only ever set from a fully
            // loaded list.
            if (loaded) {
                // The whole list is handed on, unchecked apps included, each with the check flag
                // the user left; BoostProgressFragment reads it and then clears it.
                selectedApps = adapter.getData();
                ((BoostCallback) requireContext()).onBoostLoadingFinished();
            }
        });
        // Filled in the background task and given to the adapter only in the completion.
        List<BoostAppBean> apps = new ArrayList<>();
        runInBackground(() -> {
            apps.addAll(BoostMaster.getInstance().scanRunningApps());
            for (BoostAppBean app : apps) app.setCheck(true);
        }, 1500, () -> {
            cancelAnim(rotate);
            desc.setText(R.string.ui_boost_found);
            loaded = true;
            adapter.setData(apps);
            adapter.notifyDataSetChanged();
            button.setVisibility(View.VISIBLE);
            updateTitle();
        });
    }

    private void updateTitle() {
        long total = 0;
        for (BoostAppBean app : adapter.getData()) {
            // Checked apps holding 100 MB and 50 MB, plus an unchecked one holding 30 MB, sum to
            // 150 MB.
            if (app.isCheck()) total += app.getMemorySize();
        }
        tvTitle.setText(ConvertUtils.byte2MemorySizeWithUnit(total));
    }

    @Override
    public void onCheckedChange(BoostAppBean appInfo) {
        updateTitle();
    }

    @Override
    public boolean isLoadAppCompleted() {
        return loaded;
    }
}
