/*
 * Junk scan page: on view creation it either reuses CleanMaster's cached categories, when the last
 * scan is recent enough, or scans in the background and then draws the result. Each category
 * becomes a check box whose toggle recomputes the total. The total goes to
 * CleanMaster.setSelectedSize for the cleaning page and to CleanActivity.cleanNum. clickOneKey
 * hands on through the CleanCallback taken in onAttach.
 */
package com.dorrito.universalwifi.clean.scanning;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.ToolPageFragment;
import com.dorrito.universalwifi.clean.CleanActivity;
import com.dorrito.universalwifi.clean.CleanCallback;
import com.dorrito.universalwifi.util.ConfigApiUtil;
import com.dorrito.universalwifi.util.GuideSpUtil;
import com.sdk.clean.CleanMaster;
import com.sdk.clean.model.RubbishCategory;
import com.sdk.clean.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Junk scan page: scans (or shows the cached result of the last scan), lists the categories with
 * a check box each, and starts the clean of the checked ones with the one-key button.
 */
public class CleanScanningFragment extends ToolPageFragment {

    /**
     * The host activity, cast in onAttach; a host that is not a CleanCallback throws there.
     */
    private CleanCallback callback;
    private TextView tvTitle;
    private TextView tvDesc;
    private LinearLayout llItems;
    private View btnClean;
    /**
     * Set only by showCategories, before it calls updateTotal, which iterates it.
     */
    private List<RubbishCategory> categories;
    /**
     * When the last scan ended. Its list is shown again (the user left without cleaning it) only
     * within the re-scan interval; after it, as CleanActivity asks, the page scans again.
     */
    private static long scannedAt;

    public static CleanScanningFragment newInstance() {
        return new CleanScanningFragment();
    }

    /**
     * Whether a clean finished today (its time is stored when the result page opens).
     */
    public static boolean hasCleanedToday(Context context) {
        // The default of 0 lies far in the past, so with no stored time the answer is false.
        return DateUtils.isToday(GuideSpUtil.getInstance(context).getLong("clean_run_time", 0));
    }

    @Override
    protected String getFragmentName() {
        return "CleanScanningFragment";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (CleanCallback) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = view.findViewById(R.id.tv_tool_title);
        tvDesc = view.findViewById(R.id.tv_tool_desc);
        llItems = view.findViewById(R.id.ll_tool_items);
        btnClean = view.findViewById(R.id.btn_tool_action);
        ((TextView) btnClean).setText(R.string.ui_clean_one_key);
        btnClean.setOnClickListener(v -> clickOneKey());
        List<RubbishCategory> cached = CleanMaster.getInstance().getRubbishCategorylist();
        // Minutes to milliseconds: a setting of 30 gives 1,800,000 ms, and a value of 0 or less
        // never reuses the cache.
        long interval = ConfigApiUtil.getIntParameter("home_clean_interval") * 60_000L;
        // scannedAt is static and starts at 0, so the first view after the process starts always
        // scans; later views within the interval reuse a nonempty cached list.
        if (cached != null && !cached.isEmpty() && System.currentTimeMillis() - scannedAt < interval) {
            showCategories(cached);
            return;
        }
        tvDesc.setText(R.string.ui_clean_scanning);
        List<RubbishCategory> result = new ArrayList<>();
        runInBackground(() -> {
            result.addAll(CleanMaster.getInstance().scan());
            // Stamped after the scan finishes, on the background thread.
            scannedAt = System.currentTimeMillis();
        }, 2000, () -> showCategories(result));
    }

    private void showCategories(List<RubbishCategory> list) {
        // Also reached from the cache path, where the icon stops at once.
        cancelAnim(rotate);
        categories = list;
        llItems.removeAllViews();
        for (RubbishCategory category : list) {
            CheckBox item = new CheckBox(getContext());
            item.setText(category.getName() + "  " + ConvertUtils.byte2MemorySizeWithUnit(category.getSize()));
            // Each box starts from the category's own flag, so choices made before leaving are
            // kept when the cache is shown.
            item.setChecked(category.isChecked());
            item.setOnCheckedChangeListener((button, checked) -> {
                category.setChecked(checked);
                updateTotal();
            });
            llItems.addView(item);
        }
        llItems.setVisibility(View.VISIBLE);
        btnClean.setVisibility(View.VISIBLE);
        // Runs once after drawing, so the title and description reflect the initial checks.
        updateTotal();
    }

    private void updateTotal() {
        long total = 0;
        for (RubbishCategory category : categories) {
            if (category.isChecked()) total += category.getSize();
        }
        // The cleaning page reads this total for its title.
        CleanMaster.getInstance().setSelectedSize(total);
        // Checked categories of 200 MB and 50 MB give the formatted size of 250 MB here; with none
        // checked the value is an empty string.
        CleanActivity.cleanNum = total > 0 ? ConvertUtils.byte2MemorySizeWithUnit(total) : "";
        tvTitle.setText(ConvertUtils.byte2MemorySizeWithUnit(total));
        tvDesc.setText(total > 0 ? R.string.ui_clean_found : R.string.ui_clean_nothing);
    }

    /**
     * Starts cleaning the checked categories; does nothing while the scan is still running.
     */
    public void clickOneKey() {
        if (categories == null || callback == null) {
            return;
        }
        // Reset before handing on, so the total set by updateTotal does not persist past the
        // click.
        CleanActivity.cleanNum = "";
        callback.onCleanScanningFinished();
    }
}
