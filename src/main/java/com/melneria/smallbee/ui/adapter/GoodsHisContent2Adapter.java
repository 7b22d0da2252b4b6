/*
 * Shows a list of strings in rows inflated from item_goods_his_content, folding away every row
 * after the eighth until a checkbox on the eighth row is ticked. The flag expanded is shared by
 * all holders: each bind reads it to set the row's visibility, and the checkbox listener writes it
 * and then asks the adapter to rebind the rows beyond the eighth. Row taps go to the listener
 * registered through setOnItemClickLitener.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.axl.android.frameworkbase.view.BaseRecyclerAdapter;
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;

public class GoodsHisContent2Adapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {

    /**
     * Null until setOnItemClickLitener is called; taps do nothing while it is null.
     */
    OnRecyclerViewItemClickListener<String> itemClickListener;

    // whether the items after the eighth one are shown
    private boolean expanded = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener itemClickLitener) {
        this.itemClickListener = itemClickLitener;
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_goods_his_content, parent, false));
    }

    public void bindHolder(ViewHolder holder, int position) {
        holder.bindText((String) getItem(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Context context;

        TextView titleView;
        CheckBox checkBox;


        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);

            context = itemView.getContext();

            // The position is read when the tap happens, not at bind time, so the listener gets
            // the row's current item.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, GoodsHisContent2Adapter.this.getItem(getAdapterPosition()), getAdapterPosition());
                }
            });

        }

        public void bindText(String text) {
            // Position 7 is the eighth row and carries the toggle; its checkbox shows only when a
            // row follows it, so 8 items show no toggle while 9 items do.
            if (getAdapterPosition() == 7) {
                if (mList.size() > (7 + 1)) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }

                titleView.setVisibility(View.VISIBLE);
                titleView.setText(text);
            } else if (getAdapterPosition() > 7) {
                if (expanded) {
                    checkBox.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(text);
                } else {
                    checkBox.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                    titleView.setText(text);
                }
            } else if (getAdapterPosition() < 7) {
                checkBox.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(text);
            }

            // Detaching the listener before setChecked keeps the restored state of a recycled
            // checkbox from firing the toggle and rebinding rows.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(expanded);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    expanded = isChecked;
                    // Only positions 8 and up are notified: with 12 items, rows 8 to 11 rebind and
                    // read the new value, while row 7 keeps its checkbox as the user left it.
                    for (int i = 0; i < mList.size(); i++) {
                        if (i > 7) {
                            notifyItemChanged(i);
                        }
                    }
                }
            });

        }
    }

}
