/*
 * Backs a ListView with credit history entries, each row showing a reason, a localized creation
 * date and a signed amount. getView inflates the layout on first use and caches its three views in
 * a ViewHolder stored as the view's tag. It then colours the amount by sign and stripes the row
 * background by position. getCount and getItem read this class's list field, so
 * setCreditDataHistoryModelList changes what is shown without touching the list passed to
 * ArrayAdapter.
 */
package com.lanlatix.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lanlatix.driver.R;
import com.lanlatix.driver.model.CreditDataHistoryModel;
import com.lanlatix.driver.ui.widget.AutoResizeTextView;
import com.lanlatix.driver.util.OutputUtil;
import com.lanlatix.driver.util.TimestampUtils;

import java.util.List;

public class SecurityBondAdapter extends ArrayAdapter<CreditDataHistoryModel> {

    private final Context mContext;
    private List<CreditDataHistoryModel> creditDataHistoryModelList;
    private final int layoutRes;
    private final String currency;

    public SecurityBondAdapter(Context mContext, int layoutRes, List<CreditDataHistoryModel> creditDataHistoryModelList, String currency, boolean isHideBalance) {
        super(mContext, layoutRes, creditDataHistoryModelList);
        this.mContext = mContext;
        this.creditDataHistoryModelList = creditDataHistoryModelList;
        this.layoutRes = layoutRes;
        this.currency = currency;
    }

    @Override
    public CreditDataHistoryModel getItem(int position) {
        // Positions at or past the end return null instead of throwing; negative positions still
        // reach List.get and throw.
        if (position >= creditDataHistoryModelList.size()) {
            return null;
        }
        return creditDataHistoryModelList.get(position);
    }

    /**
     * There is a single row layout, so every recycled convertView holds the same kind of
     * ViewHolder tag.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        return creditDataHistoryModelList.size();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        // create or recycle the item view
        if (convertView == null) {
            // Inflated without a parent, so the XML root's layout params are not applied during
            // inflation.
            convertView = LayoutInflater.from(getContext())
                    .inflate(layoutRes, null);

            // Hold the view objects in an object,
            // to avoid consecutive calls to findViewByIds()
            viewHolder = new ViewHolder();
            viewHolder.tvReason = convertView.findViewById(R.id.item_tv_reason);
            viewHolder.tvTime = convertView.findViewById(R.id.item_tv_time);
            viewHolder.tvAmount = convertView.findViewById(R.id.item_tv_amount);

            // set view holder to tag
            convertView.setTag(viewHolder);
        } else {
            // A recycled view always carries a ViewHolder, because every view this method returns
            // was tagged on first inflation.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CreditDataHistoryModel creditData = getItem(position);

        viewHolder.tvReason.setText(creditData.getReason());
        viewHolder.tvTime.setText(TimestampUtils.getDateByDefaultLocale(mContext, creditData.getCreatedAt()));
        Double amount = creditData.getAmount();
        // Zero and positive amounts use app_main_color and negatives use red_default, with the
        // same formatter in both cases; for example, 50.0 appears in the main colour and -20.0 in
        // red. A null amount throws here on unboxing.
        if (amount >= 0) {
            viewHolder.tvAmount.setTextColor(ContextCompat.getColor(mContext, R.color.app_main_color));
            viewHolder.tvAmount.setText(OutputUtil.getRoundFeeWithoutCurrencyAsString(mContext, amount, currency, true));
        } else {
            viewHolder.tvAmount.setTextColor(ContextCompat.getColor(mContext, R.color.red_default));
            viewHolder.tvAmount.setText(OutputUtil.getRoundFeeWithoutCurrencyAsString(mContext, amount, currency, true));
        }

        // Even positions are white and odd ones light_green, giving alternating stripes: 0 white,
        // 1 light green, 2 white.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            convertView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_green));
        }

        return convertView;
    }

    public List<CreditDataHistoryModel> getCreditDataHistoryModelList() {
        return creditDataHistoryModelList;
    }

    /**
     * Replaces only this class's list; call notifyDataSetChanged afterwards so the ListView picks
     * up the new count and rows.
     */
    public void setCreditDataHistoryModelList(List<CreditDataHistoryModel> creditDataHistoryModelList) {
        this.creditDataHistoryModelList = creditDataHistoryModelList;
    }

    /**
     * Holder for the list items.
     */
    private static class ViewHolder {
        private AutoResizeTextView tvReason;
        private TextView tvTime;
        private TextView tvAmount;
    }
}
