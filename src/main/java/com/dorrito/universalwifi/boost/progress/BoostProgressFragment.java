/*
 * Boost progress page: in the background it takes the app list left by BoostLoadingFragment, or
 * scans and checks every running app when there is none, and passes the list to BoostMaster.boost.
 * It then tells the host through BoostCallback which finish page to open, together with ref.
 */
package com.dorrito.universalwifi.boost.progress;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.ToolPageFragment;
import com.dorrito.universalwifi.boost.BoostCallback;
import com.dorrito.universalwifi.boost.loading.BoostLoadingFragment;
import com.sdk.clean.BoostMaster;
import com.sdk.clean.model.BoostAppBean;

import java.util.List;

/**
 * Boosting page: stops the background processes of the apps chosen on the running-apps page, or
 * of every running app when that page was skipped, while the icon spins.
 */
public class BoostProgressFragment extends ToolPageFragment {


    public static BoostProgressFragment newInstance(String from, String ref) {
        BoostProgressFragment fragment = new BoostProgressFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        args.putString("ref", ref);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getFragmentName() {
        return "BoostProgressFragment";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // from picks the finish page in the completion. A value containing "cooler", such as
        // "home_cooler", gives boost_cooler_finish_page; anything else, null included, gives
        // boost_finish_page.
        String from = getArguments().getString("from");
        String ref = getArguments().getString("ref");
        AnalyticsUtils.form2Ref("WiFiKey_tools_super_speed_ing_page", ref);
        ((TextView) view.findViewById(R.id.tv_tool_desc)).setText(R.string.ui_boost_boosting);
        Context context = requireContext();
        runInBackground(() -> {
            List<BoostAppBean> apps = BoostLoadingFragment.selectedApps;
            // Cleared as soon as it is read, so a later boost that skips the loading page scans
            // afresh instead of reusing an old list.
            BoostLoadingFragment.selectedApps = null;
            if (apps == null) {
                apps = BoostMaster.getInstance().scanRunningApps();
                for (BoostAppBean app : apps) app.setCheck(true);
            }
            BoostMaster.getInstance().boost(apps);
        }, 3000, () -> ((BoostCallback) context).onBoostProgressFinished(
                from != null && from.contains("cooler") ? "boost_cooler_finish_page" : "boost_finish_page", ref));
    }
}
