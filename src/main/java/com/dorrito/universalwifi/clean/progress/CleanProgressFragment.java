package com.dorrito.universalwifi.clean.progress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseFragment;
import com.dorrito.universalwifi.clean.CleanCallback;
import com.sdk.clean.CleanMaster;
import com.sdk.clean.utils.ConvertUtils;

/**
 * Cleaning page: deletes the checked junk of the last scan while the icon spins, then hands on.
 */
public class CleanProgressFragment extends BaseFragment {

    private ObjectAnimator rotate;

    public static CleanProgressFragment newInstance(String ref) {
        AnalyticsUtils.form2Ref("WiFiKey_tools_clean_ing_page", ref);
        return new CleanProgressFragment();
    }

    @Override
    protected String getFragmentName() {
        return "CleanProgressFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tool_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tv_tool_title)).setText(ConvertUtils.byte2MemorySizeWithUnit(CleanMaster.getInstance().getSelectedSize()));
        ((TextView) view.findViewById(R.id.tv_tool_desc)).setText(R.string.ui_clean_cleaning);
        rotate = startRotate(view.findViewById(R.id.iv_tool_icon));
        Context context = requireContext();
        runInBackground(() -> CleanMaster.getInstance().clean(), 2500, () -> ((CleanCallback) context).onCleanProgressFinished());
    }

    @Override
    public void onDestroyView() {
        cancelAnim(rotate);
        super.onDestroyView();
    }
}
