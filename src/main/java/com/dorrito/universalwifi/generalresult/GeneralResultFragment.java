package com.dorrito.universalwifi.generalresult;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.base.BaseFragment;
import com.dorrito.universalwifi.battery.BatterySaverActivity;
import com.dorrito.universalwifi.boost.BoostActivity;
import com.dorrito.universalwifi.clean.CleanActivity;
import com.dorrito.universalwifi.cpucooler.CpuCoolerActivity;
import com.dorrito.universalwifi.util.Utils;

/**
 * The result page of a tool: a coloured head with the tick and the two result texts, then the
 * other tools to run next. A leftIconRes or headColor of null or -1 keeps the default.
 */
public class GeneralResultFragment extends BaseFragment {
    private static final int DEFAULT_HEAD_COLOR = 0xFF04A0FF;

    public static GeneralResultFragment newInstance(String tag, String desc, String desc2, String from, String ref,
                                                    Integer leftIconRes, Integer headColor) {
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("desc", desc);
        args.putString("desc2", desc2);
        args.putString("from", from);
        args.putString("ref", ref);
        args.putInt("leftIconRes", leftIconRes == null ? -1 : leftIconRes);
        args.putInt("headColor", headColor == null ? -1 : headColor);
        GeneralResultFragment fragment = new GeneralResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getFragmentName() {
        return "GeneralResultFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        int pad = dp(16);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout head = new LinearLayout(requireContext());
        head.setGravity(Gravity.CENTER_VERTICAL);
        head.setPadding(pad, dp(32), pad, dp(32));
        int headColor = args.getInt("headColor", -1);
        head.setBackgroundColor(headColor == -1 ? DEFAULT_HEAD_COLOR : headColor);
        ImageView tick = new ImageView(requireContext());
        int icon = args.getInt("leftIconRes", -1);
        tick.setImageResource(icon == -1 ? android.R.drawable.checkbox_on_background : icon);
        tick.setTransitionName(getString(R.string.transition_tick));
        head.addView(tick, new LinearLayout.LayoutParams(dp(56), dp(56)));
        LinearLayout texts = new LinearLayout(requireContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        texts.addView(text(args.getString("desc"), 20));
        texts.addView(text(args.getString("desc2"), 14));
        head.addView(texts);
        root.addView(head);

        String tag = args.getString("tag");
        for (String[] info : Utils.getGeneralResultInfos()) {
            if (info[0].equals(tag)) {
                continue;
            }
            Button button = new Button(requireContext());
            button.setText(info[1]);
            button.setOnClickListener(v -> openTool(info[0], args.getString("from"), args.getString("ref")));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(pad, pad, pad, 0);
            root.addView(button, lp);
        }
        return root;
    }

    private void openTool(String toolTag, String from, String ref) {
        if (getActivity() == null) {
            return;
        }
        if (CleanActivity.TAG.equals(toolTag)) {
            CleanActivity.start(getActivity(), from, ref);
        } else if (BoostActivity.TAG.equals(toolTag)) {
            BoostActivity.start(getActivity(), from, ref);
        } else if (CpuCoolerActivity.TAG.equals(toolTag)) {
            CpuCoolerActivity.start(getActivity(), from, ref);
        } else if (BatterySaverActivity.TAG.equals(toolTag)) {
            BatterySaverActivity.start(getActivity(), from);
        }
        getActivity().finish();
    }

    private TextView text(String value, int sp) {
        TextView view = new TextView(requireContext());
        view.setText(value == null ? "" : value);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
