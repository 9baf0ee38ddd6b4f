/*
 * Shows a booking's route stops as a vertical list joined by a connecting line, marks each stop
 * with a pin label and highlights the current stop. The current destination is the first location
 * whose getHasSignature() is false. onBindViewHolder looks it up on every bind and passes its id
 * to renderAddress. renderAddress sets the name and its changed-value colour, the line margins and
 * the pin style, and finally the row background. Two pin schemes exist: numbered pins from 1 when
 * isLtl is set and there are more than two stops, otherwise a From pin, a To pin for two-stop
 * routes, and numbered middle stops. Taps report the holder's position through OnItemClick.
 */
package com.lanlatix.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;
import com.lanlatix.driver.model.LocationModel;
import com.lanlatix.driver.ui.util.CommonUIUtil;
import com.lanlatix.driver.util.EditBookingHelper;

import java.util.ArrayList;
import java.util.List;

public class RoutingAddressListAdapter extends RecyclerView.Adapter<RoutingAddressListAdapter.ItemViewHolder> {
    private final Context mContext;
    /**
     * Replaced wholesale by setAddressList; callers must notify the adapter after swapping the
     * list.
     */
    private List<LocationModel> mAddressList;
    public interface OnItemClick {
        void onItemClick(int pos);
    }
    private OnItemClick listener;
    /**
     * Change records queried with the row position and the "name" key; a null list turns the
     * highlighting step off.
     */
    private final ArrayList<Object> locationsHasChangedList;
    private final boolean isFullDayBooking;
    private final boolean isLtl;

    public RoutingAddressListAdapter(Context context, List<LocationModel> objects, ArrayList<Object> locationsHasChanged, boolean isFullDayBooking, boolean isLtl) {
        mContext = context;
        mAddressList = objects;
        this.locationsHasChangedList = locationsHasChanged;
        this.isFullDayBooking = isFullDayBooking;
        this.isLtl = isLtl;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_address_routing, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // The search runs on each bind, so a row's highlight reflects the list as it is at bind
        // time. A null result leaves every row white.
        LocationModel currentLocation = getCurrentDestination();
        if (currentLocation != null) {
            renderAddress(holder.itemView, position, holder, currentLocation.getId());
        } else {
            renderAddress(holder.itemView, position, holder, null);
        }
    }

    @Override
    public int getItemCount() {
        return mAddressList.size();
    }

    /**
     * Returns the first stop still lacking a signature, or null when every stop is signed or the
     * list is empty. For example, with A signed and B and C unsigned, it returns B.
     */
    public LocationModel getCurrentDestination() {
        for (LocationModel address : mAddressList) {
            if (!address.getHasSignature()) {
                return address;
            }
        }
        return null;
    }

    /**
     * Uses the same rule as getCurrentDestination but returns the index, or -1 when no stop
     * qualifies; for the A, B, C example it returns 1.
     */
    public int getCurrentDestinationPos() {
        for (int i = 0; i < getItemCount(); i++) {
            if (!mAddressList.get(i).getHasSignature()) {
                return i;
            }
        }
        return -1;
    }

    public LocationModel getItem(int position) {
        return mAddressList.get(position);
    }

    public boolean isFullDayBooking() {
        return isFullDayBooking;
    }

    public void setAddressList(List<LocationModel> addressList) {
        mAddressList = addressList;
    }

    public void setOnItemClick(OnItemClick listener) {
        this.listener = listener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout mLocationRelativeLayout;
        ImageView mLocationImageView;
        TextView mLocationTextView;
        TextView mAddress;
        View mViewVerticalLine;

        ItemViewHolder(View itemView) {
            super(itemView);

            mAddress = itemView.findViewById(R.id.item_list_address_lbl_address_name);
            mLocationRelativeLayout = itemView.findViewById(R.id.item_location);
            mLocationImageView = mLocationRelativeLayout.findViewById(R.id.imageLocation);
            mLocationTextView = mLocationRelativeLayout.findViewById(R.id.txtPlLocation);
            mViewVerticalLine = itemView.findViewById(R.id.item_list_vertical_line);

            // getBindingAdapterPosition is read at tap time, so it follows rows that moved after
            // binding. It can be RecyclerView.NO_POSITION when the holder has no binding.
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(getBindingAdapterPosition());
                }
            });
        }
    }

    private void highlightForValueHasChanged(ItemViewHolder viewHolder, int position) {
        // A null change list skips the colour step entirely.
        if (locationsHasChangedList == null) {
            return;
        }

        // Queries with the row position and the key "name". A true answer paints the address
        // red_default; otherwise it uses text_main_color.
        if (EditBookingHelper.INSTANCE.isValueChanged(locationsHasChangedList, position, "name")) {
            viewHolder.mAddress.setTextColor(ContextCompat.getColor(mContext, R.color.red_default));
        } else {
            viewHolder.mAddress.setTextColor(ContextCompat.getColor(mContext, R.color.text_main_color));
        }
    }

    // Render address item view
    private void renderAddress(View convertView, int position, ItemViewHolder viewHolder, String currentLocationId) {
        LocationModel address = getItem(position);

        // These params are edited below, and the later setLayoutParams calls apply the new margins
        // and request a layout pass.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.mViewVerticalLine.getLayoutParams();
        highlightForValueHasChanged(viewHolder, position);

        viewHolder.mAddress.setText(address.getName());

        // The first row gets a 25dp top margin on the line and the last row a 25dp bottom margin.
        // A single-row list takes only the top margin, because position 0 is tested first.
        if (position == 0) {
            lp.setMargins(0, CommonUIUtil.dpToPx(25, mContext), 0, 0);
        } else if (position == getItemCount() - 1) {
            lp.setMargins(0, 0, 0, CommonUIUtil.dpToPx(25, mContext));
        } else {
            lp.setMargins(0, 0, 0, 0);
        }

        // For example, isLtl with 3 stops numbers the pins 1, 2 and 3 and hides the line on the
        // third. With 2 stops, the code falls through to the From/To scheme.
        if (isLtl && (mAddressList.size() > 2)) {
            viewHolder.mLocationImageView.setImageResource(R.drawable.cirle_shape_yellow);
            viewHolder.mLocationTextView.setTextColor(ContextCompat.getColor(mContext, R.color.dark_shade_grey));
            viewHolder.mLocationTextView.setText(String.valueOf(position + 1));

            viewHolder.mViewVerticalLine.setLayoutParams(lp);
            if (position == mAddressList.size() - 1) {
                viewHolder.mViewVerticalLine.setVisibility(View.GONE);
            } else {
                viewHolder.mViewVerticalLine.setVisibility(View.VISIBLE);
            }

        } else {
            // Visibility is reset first because a recycled row may have had its line hidden; only
            // a full-day booking hides it again on the first row.
            viewHolder.mViewVerticalLine.setVisibility(View.VISIBLE);
            if (position == 0) {
                viewHolder.mLocationImageView.setImageResource(R.drawable.cirle_shape_blue);
                viewHolder.mLocationTextView.setText(mContext.getString(R.string.address_list_item_lbl_from));
                viewHolder.mLocationTextView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                viewHolder.mViewVerticalLine.setLayoutParams(lp);
                viewHolder.mViewVerticalLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pin_blue));

                if (isFullDayBooking) {
                    viewHolder.mViewVerticalLine.setVisibility(View.GONE);
                }

            } else if (position == 1 && getItemCount() == 2) {
                viewHolder.mLocationImageView.setImageResource(R.drawable.cirle_shape_yellow);
                viewHolder.mLocationTextView.setText(mContext.getString(R.string.address_list_item_lbl_to));
                viewHolder.mLocationTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                viewHolder.mViewVerticalLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pin_yellow));
                viewHolder.mViewVerticalLine.setLayoutParams(lp);

            } else {

                // Positions beyond 25 show the TO label instead of a number
                if (position > 25) {
                    viewHolder.mLocationTextView.setText(mContext.getString(R.string.address_list_item_lbl_to));
                } else {
                    viewHolder.mLocationTextView.setText(Integer.toString(position));
                }

                viewHolder.mLocationTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                viewHolder.mLocationImageView.setImageResource(R.drawable.cirle_shape_yellow);
                viewHolder.mViewVerticalLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pin_yellow));
                viewHolder.mViewVerticalLine.setLayoutParams(lp);
            }
        }
        // Runs last, so the background always reflects the current destination whatever the
        // recycled view had before.
        renderAddressBackground(convertView, currentLocationId, address);
    }

    private void renderAddressBackground(View convertView, String currentDestinationId, LocationModel addressModel) {
        // The row whose id equals the current destination's id gets the panache background. All
        // other rows get white, and so does every row when there is no current destination.
        if (currentDestinationId != null && addressModel.getId().equals(currentDestinationId)) {
            convertView.setBackgroundResource(R.color.panache);
        } else {
            convertView.setBackgroundResource(R.color.white);
        }
    }
}
