/*
 * Lists purchase instructions from a goods detail response as numbered question-and-answer rows.
 * onCreateViewHolder and onBindViewHolder hand off to createHolder and bindItem. bindItem fetches
 * the item with getItem and passes it to the holder's bind. Views are found with findViewById in
 * the holder constructor, which also attaches the row's only click listener.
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
import com.melneria.smallbee.entity.newresponse.NGoodsDetailRespModel;

public class BuySmAdapter extends BaseRecyclerAdapter<NGoodsDetailRespModel.PurchaseInstItem, RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The cast holds because holders come only from createHolder, which returns this
        // ViewHolder.
        bindItem((ViewHolder) vh, position);
    }

    OnRecyclerViewItemClickListener<NGoodsDetailRespModel.PurchaseInstItem> itemClickListener;
    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener listener) {
        // The raw listener is stored in the typed field; while it is null, taps are not reported.
        this.itemClickListener = listener;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType ){
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_buysm, parent, false);
        return new ViewHolder(itemView);
    }
    public void bindItem(ViewHolder holder, int position) {
        NGoodsDetailRespModel.PurchaseInstItem item = (NGoodsDetailRespModel.PurchaseInstItem) getItem(position);
        holder.bind(item);
    }
    public  class ViewHolder extends  RecyclerView.ViewHolder{
        TextView  tvQuestion;//问题
        TextView tvAnswer;//回答
        Context context;

        public ViewHolder(View itemView) {
            super(itemView);
            tvQuestion = (TextView) itemView.findViewById(R.id.tv_buysminst);
            tvAnswer = (TextView) itemView.findViewById(R.id.tv_buysm);
            context = itemView.getContext();
            itemView.setOnClickListener((v) -> {
                if (itemClickListener != null) {
                    // Item and position are read at tap time, not at bind time.
                    itemClickListener.onItemClick(itemView, getItem(ViewHolder.this.getAdapterPosition()), ViewHolder.this.getAdapterPosition());
                }
            });
        }

        public void bind(NGoodsDetailRespModel.PurchaseInstItem item) {
            if (!TextUtils.isEmpty(item.getQuestion())) {
                // Numbering starts at 1 from the adapter position: the row at position 0 reads
                // "1、" followed by the question.
                tvQuestion.setText((getAdapterPosition() + 1) + "、" + item.getQuestion());
            } else {
                // Clearing each text when its value is empty keeps a recycled row from showing the
                // previous item's text.
                tvQuestion.setText("");
            }
            if (!TextUtils.isEmpty(item.getAnswer())) {
                tvAnswer.setText(item.getAnswer());
            } else {
                tvAnswer.setText("");
            }
        }
    }
}
