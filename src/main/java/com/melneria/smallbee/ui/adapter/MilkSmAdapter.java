/*
 * Shows a list of strings in rows, giving the tail rows a smaller size and the remark color and
 * the rest size 14 in text3, and reports a tapped row's string to the listener set through
 * setOnItemClickLitener.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.axl.android.frameworkbase.view.BaseRecyclerAdapter;
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;

public class MilkSmAdapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {

    /**
     * Null until set; taps are ignored while it is null.
     */
    OnRecyclerViewItemClickListener<String> itemClickListener;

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
                .inflate(R.layout.item_milk_sm, parent, false));
    }

    public void bindHolder(ViewHolder holder, int position) {
        holder.bindText((String) getItem(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        Context context;

        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_title);
            context = itemView.getContext();

            // The position is read at tap time, so the listener gets the row's current string.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, MilkSmAdapter.this.getItem(getAdapterPosition()), getAdapterPosition());
                }
            });
        }

        /**
         * With 10 items, size minus 5 is 5, so positions 6 to 9 get the remark style; with 4 items
         * or fewer the bound is negative and every row gets it.
         */
        public void bindText(String text) {

            // the last four rows use the smaller remark style
            if(getAdapterPosition() > (mList.size() - 5) && getAdapterPosition() < mList.size()) {
                // Both branches set size and color because recycled rows may move between the tail
                // and the rest; setTextSize takes sp here.
                textView.setTextSize(12);
                textView.setTextColor(context.getResources().getColor(R.color.remark));
            }else{
                textView.setTextSize(14);
                textView.setTextColor(context.getResources().getColor(R.color.text3));
            }


            // Null or empty text leaves the view's previous text in place.
            if (!TextUtils.isEmpty(text)){
                textView.setText(text);
            }
        }
    }
}
