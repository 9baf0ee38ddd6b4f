/*
 * Shows a booking's extra requirements as RecyclerView rows, each with a dash-prefixed name and a
 * fee. onBindViewHolder passes each position to renderExtraReqList. That method reads the item
 * through getItem and writes either a formatted fee or a label. It then colours the fee red when
 * hasValueChanged matches the requirement's id in the change list, and black otherwise. Both lists
 * are stored as given and not copied, so the caller owns them and must notify the adapter after
 * changing either one.
 */
package com.lanlatix.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;
import com.lanlatix.driver.model.apiresult.BookingExtraRequirement;
import com.lanlatix.driver.util.EditBookingHelper;
import com.lanlatix.driver.util.OutputUtil;

import java.util.ArrayList;
import java.util.List;

public class BookingReimbursementListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<BookingExtraRequirement> mBookingExtraRequirementList;
    /**
     * Records of changed values, passed unchanged to EditBookingHelper to decide which fees are
     * highlighted; this class never modifies it.
     */
    private final ArrayList<Object> valueHasChangedList;
    private final String symbolCurrency;

    public BookingReimbursementListAdapter(Context context, List<BookingExtraRequirement> objects, ArrayList<Object> valueHasChangedList, String symbolCurrency) {
        mContext = context;
        mBookingExtraRequirementList = objects;
        this.valueHasChangedList = valueHasChangedList;
        this.symbolCurrency = symbolCurrency;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_booking_fee_child, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates ItemViewHolder, so this check always passes; it
        // guards the cast.
        if (holder instanceof ItemViewHolder) {
            renderExtraReqList(position, (ItemViewHolder) holder);
        }
    }

    @Override
    public int getItemCount() {
        return mBookingExtraRequirementList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView mExtraNameTextView;
        TextView mExtraFeeTextView;

        ItemViewHolder(View itemView) {
            super(itemView);
            mExtraNameTextView = itemView.findViewById(R.id.tvName);
            mExtraFeeTextView = itemView.findViewById(R.id.tvValue);
        }
    }

    private void renderExtraReqList(int position, ItemViewHolder itemViewHolder) {
        BookingExtraRequirement extraRequirement = getItem(position);
        itemViewHolder.mExtraNameTextView.setText("- " + extraRequirement.getName());

        // A unit price of exactly 0 shows the booking_detail_lbl_actual string instead of an
        // amount. For example, 0 gives the label, while 150 gives the rounded fee formatted with
        // symbolCurrency.
        if (extraRequirement.getUnitPrice() != 0) {
            String extraFee = OutputUtil.getRoundFeeWithoutCurrencyAsString(mContext, extraRequirement.getUnitPrice(), symbolCurrency, true);
            itemViewHolder.mExtraFeeTextView.setText(extraFee);
        } else {
            itemViewHolder.mExtraFeeTextView.setText(mContext.getString(R.string.booking_detail_lbl_actual));
        }

        // Both branches set a colour, so a recycled row that was red for a changed item turns back
        // to black.
        if (hasValueChanged(extraRequirement.getExtraRequirementId())) {
            itemViewHolder.mExtraFeeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.red_default));
        } else {
            itemViewHolder.mExtraFeeTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
    }

    public BookingExtraRequirement getItem(int position) {
        return mBookingExtraRequirementList.get(position);
    }

    private boolean hasValueChanged(String objId) {
        // Passes -1 in place of a position and the requirement id as the key; the answer comes
        // wholly from EditBookingHelper.
        return EditBookingHelper.INSTANCE.isValueChanged(valueHasChangedList, -1, objId);
    }
}
