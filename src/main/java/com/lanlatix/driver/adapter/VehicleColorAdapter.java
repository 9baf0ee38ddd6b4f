/*
 * Lists vehicle colour options, each row showing the colour name and a swatch drawn by
 * CommonUIUtil.borderView from the attribute's value. Taps go through
 * ChooseCountryAdapter.ICallBack, reusing its single position-based method, and report the
 * holder's position at tap time. A null data source counts as zero rows.
 */
package com.lanlatix.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;
import com.lanlatix.driver.model.apiresult.ValuesAttribute;
import com.lanlatix.driver.ui.util.CommonUIUtil;

import java.util.List;

public class VehicleColorAdapter extends RecyclerView.Adapter<VehicleColorAdapter.ItemViewHolder> {
    private final Context mContext;
    /**
     * Shares ChooseCountryAdapter's callback type; it is null until setICallBack is called, and
     * taps are ignored meanwhile.
     */
    private ChooseCountryAdapter.ICallBack iCallBack;
    private final List<ValuesAttribute> dataSource;

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvColorName;
        private final ImageView viewColor;
        ItemViewHolder(View itemView) {
            super(itemView);
            tvColorName = itemView.findViewById(R.id.row_vehicle_color_tv_name);
            viewColor = itemView.findViewById(R.id.row_vehicle_color_view_value);
            // The listener is set once per holder rather than on each bind. It reads
            // getBindingAdapterPosition when tapped, so a recycled holder reports the row it
            // currently shows.
            itemView.setOnClickListener(view -> {
                if (iCallBack != null) {
                    iCallBack.onItemClick(getBindingAdapterPosition());
                }
            });
        }
    }

    public VehicleColorAdapter(Context context, List<ValuesAttribute> valuesAttributes) {
        this.mContext = context;
        this.dataSource = valuesAttributes;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_vehicle_color, viewGroup, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder itemViewHolder, int position) {
        ValuesAttribute valuesAttribute = getItem(position);
        itemViewHolder.tvColorName.setText(valuesAttribute.getName());
        // Passes the raw value string to CommonUIUtil.borderView, which draws the swatch on the
        // ImageView.
        CommonUIUtil.borderView(itemViewHolder.viewColor, valuesAttribute.getValue());
    }

    public void setICallBack(ChooseCountryAdapter.ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    public ValuesAttribute getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public int getItemCount() {
        // Lets the adapter be attached before data arrives: a null list reports 0 rows, so no bind
        // ever calls getItem.
        if (dataSource == null) {
            return 0;
        }

        return dataSource.size();
    }
}
