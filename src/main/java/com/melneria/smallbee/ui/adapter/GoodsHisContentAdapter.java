/*
 * Shows a list of strings, one per row inflated from item_goods_his_content_single, and reports a
 * tapped row's string and position to the listener set through setOnItemClickLitener.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.axl.android.frameworkbase.view.BaseRecyclerAdapter;
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;

public class GoodsHisContentAdapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {

    /**
     * Null until a listener is registered; taps do nothing while it is null.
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
        // The raw listener type is stored in the String-typed field, so the listener receives each
        // row's string as its item.
        this.itemClickListener = itemClickLitener;
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_goods_his_content_single, parent, false));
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

            // The position is taken when the tap happens, so the listener gets the row's current
            // item.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, GoodsHisContentAdapter.this.getItem(getAdapterPosition()), getAdapterPosition());
                }
            });
        }

        /**
         * Null or empty text goes straight to the view; no fallback text is applied.
         */
        public void bindText(String text) {
            textView.setText(text);
        }
    }
}
