/*
 * Shows BoostAppBean rows with icon, label, memory size, process count and a tick image, and lets
 * the user toggle each row's check state. A tap is ignored until the ICheckCallback reports
 * isLoadAppCompleted. Otherwise the tap flips the bean's check flag, swaps the tick image in place
 * and passes the bean to onCheckedChange. The list is supplied through setData and read back
 * through getData.
 */
package com.dorrito.universalwifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.clean.model.BoostAppBean;
import com.sdk.clean.utils.ConvertUtils;
import com.dorrito.universalwifi.R;

import java.util.ArrayList;
import java.util.List;

public class BoostLoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<BoostAppBean> appInfoList = new ArrayList<>();
    /**
     * Must be set through setListener before any row is tapped, because the click handler calls it
     * with no null check.
     */
    private BoostLoadingAdapter.ICheckCallback mListener;

    public void setListener(BoostLoadingAdapter.ICheckCallback listener) {
        mListener = listener;
    }

    public BoostLoadingAdapter(Context context) {
        this.mContext = context;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView tv_appName;
        TextView tv_appSize;
        public TextView tvProcess;
        ImageView chbApp;
        LinearLayout ll_root;

        MyViewHolder(View view) {
            super(view);
            ll_root = view.findViewById(R.id.ll_root);
            imgIcon = view.findViewById(R.id.app_icon);
            tv_appName = view.findViewById(R.id.tvAppName);
            tv_appSize = view.findViewById(R.id.tvCacheSzie);
            tvProcess = view.findViewById(R.id.tvProcess);
            chbApp = view.findViewById(R.id.chbApp);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.boost_loading_recycle_item, parent, false);
        return new MyViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.ll_root.setVisibility(View.VISIBLE);
        final BoostAppBean appInfo = appInfoList.get(position);
        myViewHolder.tv_appName.setText(appInfo.getAppLabel());
        myViewHolder.tv_appSize.setText(ConvertUtils.byte2MemorySizeWithUnit(appInfo.getMemorySize()));
        myViewHolder.imgIcon.setImageDrawable(appInfo.getAppIcon());
        myViewHolder.tvProcess.setText(mContext.getString(R.string.memory_boost_running_process, appInfo.getProcessCount()));
        // The tick image is reset from the bean on every bind, so a recycled row never keeps the
        // previous bean's state.
        myViewHolder.chbApp.setImageResource(appInfo.isCheck() ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mListener.isLoadAppCompleted()) {
                    return;
                }
                // The bean is changed and the row updated directly, with no notify call, so
                // getData sees the new state at once.
                appInfo.setCheck(!appInfo.isCheck());
                myViewHolder.chbApp.setImageResource(appInfo.isCheck() ? R.drawable.ic_checkbox_checked : R.drawable.ic_checkbox_unchecked);
                mListener.onCheckedChange(appInfo);
            }
        });
    }

    @Override
    public int getItemCount() {
        // setData may store null; the count then falls to 0, so no row is bound.
        return appInfoList == null ? 0 : appInfoList.size();
    }

    /**
     * Replaces the list reference without notifying, so the caller has to refresh the RecyclerView
     * to show the new data.
     */
    public void setData(List<BoostAppBean> list) {
        appInfoList = list;
    }

    /**
     * Returns the stored list itself, not a copy, so the caller's edits change what the adapter
     * shows; only a null list yields a fresh empty one.
     */
    public List<BoostAppBean> getData() {
        if (appInfoList == null) {
            return new ArrayList<>();
        }
        return appInfoList;
    }

    public interface ICheckCallback {
        void onCheckedChange(BoostAppBean appInfo);

        boolean isLoadAppCompleted();
    }
}
