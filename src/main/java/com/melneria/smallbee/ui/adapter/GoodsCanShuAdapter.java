/*
 * Goods detail attribute list in which each row shows one attribute's name and value. A tap passes
 * the item and its position to the listener set through setOnItemClickLitener. onCreateViewHolder
 * and onBindViewHolder hand off to typed helpers that inflate item_goods_canshu_adapter and cast
 * the base adapter's item to GoodsAttributesItem.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.axl.android.frameworkbase.view.BaseRecyclerAdapter;
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NGoodsDetailRespModel;

public class GoodsCanShuAdapter extends BaseRecyclerAdapter<NGoodsDetailRespModel.GoodsAttributesItem, RecyclerView.ViewHolder> {

    /**
     * Read by the row click listeners; while it is null, taps do nothing.
     */
    OnRecyclerViewItemClickListener<NGoodsDetailRespModel.GoodsAttributesItem> itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = createItemHolder(parent, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ViewHolder) holder, position);
    }

    /**
     * The raw listener type comes from the base signature and is stored in the typed field that
     * the rows read.
     */
    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        itemClickListener = onRecyclerViewItemClickListener;
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_goods_canshu_adapter,
                        parent, false));
    }

    public void bindItemHolder(ViewHolder holder, int position) {
        // The cast assumes every item is a GoodsAttributesItem.
        holder.bind((NGoodsDetailRespModel.GoodsAttributesItem) getItem(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_value)
        TextView tv_value;


        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();

            // Set once when the holder is created; bind sets an equivalent listener again each
            // time, so the most recently set one handles taps.
            itemView.setOnClickListener((View v) -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                }
            });
        }

        public void bind(NGoodsDetailRespModel.GoodsAttributesItem canShuItem) {
            // Empty name or value is shown as empty text, so a recycled row drops the earlier text.
            if (!TextUtils.isEmpty(canShuItem.getAttributeName()))
                tv_name.setText(canShuItem.getAttributeName());
            else
                tv_name.setText("");

            if (!TextUtils.isEmpty(canShuItem.getAttributeValue()))
                tv_value.setText(canShuItem.getAttributeValue());
            else
                tv_value.setText("");
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The item and index come from the holder's position at tap time, so they
                        // match the row currently shown even after reuse.
                        itemClickListener.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                    }
                }
            });


        }
    }
}
