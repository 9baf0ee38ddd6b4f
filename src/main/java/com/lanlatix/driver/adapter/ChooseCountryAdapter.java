/*
 * Lists service areas as selectable rows, each with a flag icon, a name and a divider, and reports
 * taps by position through ICallBack. onBindViewHolder asks ImageLoaderUtil for an icon by country
 * code and then sets a drawable chosen from the same code. It also hides the divider on the last
 * row and attaches a click listener. The callback is optional and can be set at any time with
 * setICallBack, because the listener reads the field only when a row is tapped.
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
import com.lanlatix.driver.data.service_areas.model.ServiceAreaModel;
import com.lanlatix.driver.ui.util.ImageLoaderUtil;

import java.util.List;

public class ChooseCountryAdapter extends RecyclerView.Adapter<ChooseCountryAdapter.ItemViewHolder> {
    private final Context context;
    private final List<ServiceAreaModel> countryModelList;
    /**
     * Null until setICallBack is called; taps are ignored while it is null.
     */
    private ICallBack iCallBack;

    public interface ICallBack {
        void onItemClick(int position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView countryIcon;
        TextView countryName;
        View divider;
        ItemViewHolder(View view) {
            super(view);
            countryIcon = view.findViewById(R.id.item_country_icon);
            countryName = view.findViewById(R.id.item_country_name);
            divider = view.findViewById(R.id.divider);
        }
    }

    public ChooseCountryAdapter(Context context, List<ServiceAreaModel> countryModels) {
        this.context = context;
        countryModelList = countryModels;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_country, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ServiceAreaModel model = countryModelList.get(position);
        ImageLoaderUtil.loadImageViewResource(context, model.getCountryCode(), holder.countryIcon);
        holder.countryName.setText(model.getName());

        // Codes PH, VN and ID pick their own drawables, while TH and every other code pick the th
        // drawable. A null country code makes this String switch throw a NullPointerException.
        switch (model.getCountryCode()) {
            case "PH":
                holder.countryIcon.setImageResource(R.drawable.ph);
                break;
            case "VN":
                holder.countryIcon.setImageResource(R.drawable.vn);
                break;
            case "ID":
                holder.countryIcon.setImageResource(R.drawable.id);
                break;
            case "TH":
                holder.countryIcon.setImageResource(R.drawable.th);
                break;
            default:
                holder.countryIcon.setImageResource(R.drawable.th);
                break;
        }

        // Only the final row hides its divider, using INVISIBLE so the row keeps its height. For
        // example, with 4 areas, position 3 hides the divider and positions 0 to 2 show it.
        if (position == countryModelList.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind and passes the position this row was bound with.
        holder.itemView.setOnClickListener(v -> {
            if (iCallBack != null) {
                iCallBack.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return countryModelList.size();
    }

    public void setICallBack(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    /**
     * Lets the caller turn a position reported through ICallBack into the chosen service area.
     */
    public ServiceAreaModel getItem(int position) {
        return countryModelList.get(position);
    }
}
