/*
 * Renders any list of objects as one-line text rows using each item's toString(), with a divider
 * under every row except the last. Items come in through BaseRecyclerAdapter's setItems and are
 * read back with getItems. The gravity chosen with setGravity is applied to the text each time a
 * row is bound.
 */
package com.lanlatix.driver.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.driver.R;

import java.util.List;

/**
 * A item text adapter, text view align left and bottom line
 */
public class ItemSimpleAdapter<T> extends BaseRecyclerAdapter<RecyclerView.ViewHolder, T> {

    private final Context mContext;
    /**
     * Defaults to Gravity.LEFT and is read on each bind, so a change shows only after rows are
     * rebound.
     */
    private int gravity = Gravity.LEFT;

    public ItemSimpleAdapter(Context context, List<T> items) {
        mContext = context;
        setItems(items);
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_simple_layout, parent, false);
        return new ItemSimpleHolder(view);
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateItemViewHolder here creates only ItemSimpleHolder, which this cast relies on.
        ItemSimpleHolder itemSimpleHolder = (ItemSimpleHolder)holder;

        // Compares against getItemCount() so only the last counted row hides its divider;
        // INVISIBLE keeps the row height unchanged.
        if (position == getItemCount() - 1) {
            itemSimpleHolder.viewDivider.setVisibility(View.INVISIBLE);
        } else {
            itemSimpleHolder.viewDivider.setVisibility(View.VISIBLE);
        }

        // toString() is called directly on the item, so a null item throws here.
        itemSimpleHolder.tvName.setText(getItems().get(position).toString());
        itemSimpleHolder.tvName.setGravity(getGravity());

        // Centered text gets equal left and right padding of padding_component_little, while the
        // existing top and bottom padding are kept.
        if (getGravity() == Gravity.CENTER){
            int paddingForCenteredText = mContext.getResources().getDimensionPixelSize(R.dimen.padding_component_little);
            itemSimpleHolder.tvName.setPadding(paddingForCenteredText, itemSimpleHolder.tvName.getPaddingTop(), paddingForCenteredText, itemSimpleHolder.tvName.getPaddingBottom());
        }
    }

    public class ItemSimpleHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final View viewDivider;
        public ItemSimpleHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.item_simple_tv_name);
            viewDivider = itemView.findViewById(R.id.item_simple_view_divider);
        }
    }
}
