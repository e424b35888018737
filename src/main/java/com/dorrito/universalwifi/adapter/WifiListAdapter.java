/*
 * Binds each WifiBean of a list that the adapter holds by reference to a row from item_wifi_list,
 * so the owner changes the list and notifies the adapter itself. The state text is chosen by a
 * fixed order of checks, and the signal icon by a level string. Both click listeners are optional
 * and report the adapter position, and a row click also reports the name.
 */
package com.dorrito.universalwifi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrito.universalwifi.R;
import com.dorrito.universalwifi.bean.WifiBean;
import com.dorrito.universalwifi.util.WifiUtil;

import java.util.List;

/**
 * Rows of nearby networks: signal icon, name, state (connected, saved, open or the security
 * type) and a detail button on the right.
 */
public class WifiListAdapter extends RecyclerView.Adapter<WifiListAdapter.WifiViewHolder> {

    private final Context mContext;
    /**
     * Held by reference: the caller's changes show after a notify call, and getItemCount reads the
     * size straight from it.
     */
    private final List<WifiBean> mList;
    private OnRightPointClickListener rightPointClickListener;
    private OnRvItemClickListener rvItemClickListener;

    public interface OnRightPointClickListener {
        void onRightPointClick(int position);
    }

    public interface OnRvItemClickListener {
        void onItemClick(int position, String wifiName);
    }

    public WifiListAdapter(Context context, List<WifiBean> list) {
        mContext = context;
        mList = list;
    }

    public void setRightPointClickListener(OnRightPointClickListener listener) {
        rightPointClickListener = listener;
    }

    public void setRvItemClickListener(OnRvItemClickListener listener) {
        rvItemClickListener = listener;
    }

    @NonNull
    @Override
    public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new WifiViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_wifi_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {
        WifiBean bean = mList.get(position);
        holder.name.setText(bean.getWifiName());
        holder.signal.setImageResource(signalIcon(bean.getLevel()));
        // Connected wins only when the name equals WifiUtil's current SSID and the bean's state is
        // not "WIFI_STATE_UNCONNECT"; for example, a saved network with the same name in that
        // state falls through to the saved branch.
        if (bean.getWifiName().equals(WifiUtil.getInstance(mContext).getSSID())
                && !"WIFI_STATE_UNCONNECT".equals(bean.getState())) {
            holder.state.setText("已连接");
        } else if (bean.isHasConnected()) {
            holder.state.setText("已保存");
        } else if (TextUtils.isEmpty(bean.getCapabilitiesDesc())) {
            holder.state.setText("开放网络");
        } else {
            holder.state.setText("加密(" + bean.getCapabilitiesDesc() + ")");
        }
        // getAdapterPosition is read at click time rather than taken from the bind, so moved rows
        // still report their current place; during a layout change it can be NO_POSITION, which is
        // -1.
        holder.itemView.setOnClickListener(v -> {
            if (rvItemClickListener != null) {
                rvItemClickListener.onItemClick(holder.getAdapterPosition(), bean.getWifiName());
            }
        });
        holder.detail.setOnClickListener(v -> {
            if (rightPointClickListener != null) {
                rightPointClickListener.onRightPointClick(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Level 1 is the strongest signal, 5 the weakest, as WifiSupport.getLevel computes it.
     */
    private static int signalIcon(String level) {
        // A null level becomes "", so the switch does not throw; like any unknown value it then
        // gets the empty-signal icon. Example: "2" maps to intensity3, while "5" or "0" falls to
        // intensity0.
        switch (level == null ? "" : level) {
            case "1":
                return R.drawable.ic_signal_intensity4;
            case "2":
                return R.drawable.ic_signal_intensity3;
            case "3":
                return R.drawable.ic_signal_intensity2;
            case "4":
                return R.drawable.ic_signal_intensity1;
            default:
                return R.drawable.ic_signal_intensity0;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binding does no findViewById calls.
     */
    static class WifiViewHolder extends RecyclerView.ViewHolder {
        final ImageView signal;
        final TextView name;
        final TextView state;
        final View detail;

        WifiViewHolder(View view) {
            super(view);
            signal = view.findViewById(R.id.iv_wifi_item_signal);
            name = view.findViewById(R.id.tv_wifi_item_name);
            state = view.findViewById(R.id.tv_wifi_item_state);
            detail = view.findViewById(R.id.iv_wifi_item_detail);
        }
    }
}
