/*
 * Clean progress page: shows the size the scan page selected, runs CleanMaster.clean in the
 * background and, in the completion, tells the host through CleanCallback.
 */
package com.dorrito.universalwifi.clean.progress;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.ToolPageFragment;
import com.dorrito.universalwifi.clean.CleanCallback;
import com.sdk.clean.CleanMaster;
import com.sdk.clean.utils.ConvertUtils;

/**
 * Cleaning page: deletes the checked junk of the last scan while the icon spins, then hands on.
 */
public class CleanProgressFragment extends ToolPageFragment {


    public static CleanProgressFragment newInstance(String ref) {
        // Logged when the fragment is created, not when it is shown; ref is used only here and is
        // not stored as an argument.
        AnalyticsUtils.form2Ref("WiFiKey_tools_clean_ing_page", ref);
        return new CleanProgressFragment();
    }

    @Override
    protected String getFragmentName() {
        return "CleanProgressFragment";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_tool_title)).setText(ConvertUtils.byte2MemorySizeWithUnit(CleanMaster.getInstance().getSelectedSize()));
        ((TextView) view.findViewById(R.id.tv_tool_desc)).setText(R.string.ui_clean_cleaning);
        // The host must implement CleanCallback; the context is taken on the main thread before
        // the task starts.
        Context context = requireContext();
        runInBackground(() -> CleanMaster.getInstance().clean(), 2500, () -> ((CleanCallback) context).onCleanProgressFinished());
    }
}
