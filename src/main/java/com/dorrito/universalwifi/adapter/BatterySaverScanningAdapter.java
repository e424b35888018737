/*
 * Lists BatteryUsage entries in a RecyclerView, with each row showing the app icon, name, a usage
 * string and a checkbox. The usage figure is the entry's getPrecent value times mConsumeBattery.
 * Checkbox changes go to the optional ICheckStateListener with the row's position, and the adapter
 * itself never updates the BatteryUsage check state.
 */
package com.dorrito.universalwifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.library.common.convert.SizeUtils;
import com.sdk.clean.model.BatteryUsage;
import com.dorrito.universalwifi.R;

import java.util.List;

public class BatterySaverScanningAdapter extends RecyclerView.Adapter<BatterySaverScanningAdapter.BatteryViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<BatteryUsage> mUsageList;
    /**
     * Multiplier for each entry's getPrecent value; it is 300 until setConsumeBattery is called,
     * and the setter does not notify, so a new value shows only on rows bound afterwards.
     */
    private double mConsumeBattery = 300;
    private ICheckStateListener mListener;

    public BatterySaverScanningAdapter(Context context, List<BatteryUsage> usageList) {
        mContext = context;
        mUsageList = usageList;
        mLayoutInflater = LayoutInflater.from(mContext);

    }

    public void setConsumeBattery(double consumeBattery) {
        mConsumeBattery = consumeBattery;
    }

    @NonNull
    @Override
    public BatteryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.battery_saver_scanning_recycle_item, parent, false);
        return new BatteryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BatteryViewHolder holder, int position) {
        holder.bindItem(position, mUsageList.get(position));
    }

    @Override
    public int getItemCount() {
        return mUsageList.size();
    }

    public void setCheckedListener(ICheckStateListener listener) {
        mListener = listener;
    }

    public interface ICheckStateListener {
        void onItemCheckChanged(int position, boolean isChecked);
    }

    class BatteryViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgIcon;
        private TextView tvAppName;
        private TextView tvUsage;
        private CheckBox chbBattery;

        BatteryViewHolder(@NonNull View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            tvAppName = itemView.findViewById(R.id.tvAppName);
            tvUsage = itemView.findViewById(R.id.tvUsage);
            chbBattery = itemView.findViewById(R.id.chbBattery);

        }

        void bindItem(final int position, BatteryUsage usage) {
            // The old listener is removed before setChecked; otherwise a recycled holder would
            // report the previous row's position while the new state is applied.
            chbBattery.setOnCheckedChangeListener(null);
            imgIcon.setImageDrawable(usage.getIcon());
            tvAppName.setText(usage.getAppNmae());
            // For example, a share of 0.05 times 300 gives 15.0; getRoundOff is passed 2, and a
            // result of exactly 0 is raised to 0.01 so no row shows zero.
            float elapseHour = SizeUtils.getRoundOff(usage.getPrecent() * mConsumeBattery, 2);
            if (elapseHour == 0) {
                elapseHour = 0.01f;
            }
            Context context = itemView.getContext();
            tvUsage.setText(context.getResources().getString(R.string.battery_saver_mah_unit, String.valueOf(elapseHour)));
            chbBattery.setChecked(usage.isChecked());
            chbBattery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reports the position captured at bind time; with no listener set, check
                    // changes are dropped.
                    if (mListener != null) {
                        mListener.onItemCheckChanged(position, isChecked);
                    }
                }
            });
        }
    }
}
