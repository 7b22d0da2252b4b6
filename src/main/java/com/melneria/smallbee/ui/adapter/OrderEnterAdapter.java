/*
 * Shows the child orders on the order entry page as cards. Each card shows its order number, a
 * delivery tag, postage and an optional operation area. Each card holds its own nested list: bind
 * creates a fresh OrderEnterChildAdapter and fills it with that order's goods. setOperationVisible
 * sets one flag for all cards, which takes effect as cards are next bound.
 */
package com.melneria.smallbee.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.axl.android.frameworkbase.view.BaseRecyclerAdapter;
import com.axl.android.frameworkbase.view.OnRecyclerViewItemClickListener;
import com.melneria.smallbee.R;
import com.melneria.smallbee.entity.newresponse.NOrderCommitAppRespModel;

import unnamed.StringFormatter;

/**
 * @describe 填写订单页的商品列表适配器
 */

public class OrderEnterAdapter extends BaseRecyclerAdapter<NOrderCommitAppRespModel.ChildOrderListItem, RecyclerView.ViewHolder> {
    OnRecyclerViewItemClickListener<NOrderCommitAppRespModel.ChildOrderListItem> itemClickListener;
    /**
     * The default of false hides the operation area on every card.
     */
    private boolean operationVisible = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void setOperationVisible(boolean operationVisible) {
        this.operationVisible = operationVisible;
    }

    @Override
    public void setOnItemClickLitener(OnRecyclerViewItemClickListener itemClickLitener) {
        this.itemClickListener = itemClickLitener;
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_orderparent, parent, false));
    }

    public void bindHolder(ViewHolder holder, final int position) {
        holder.bind((NOrderCommitAppRespModel.ChildOrderListItem) getItem(position));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView      orderSnView;
        TextView      expressView;
        TextView      pickupView;
        TextView      postageView;
        LinearLayout  operationLayout;
        RecyclerView  childRecyclerView;
        Context       context;

        public ViewHolder(final View itemView) {
            super(itemView);
            orderSnView = itemView.findViewById(R.id.item_order_sn);
            postageView = itemView.findViewById(R.id.item_postage_price);
            operationLayout = itemView.findViewById(R.id.item_operation_layout);
            childRecyclerView = itemView.findViewById(R.id.item_recycler);
            pickupView = itemView.findViewById(R.id.item_tag_pickup);
            expressView = itemView.findViewById(R.id.item_tag_express);
            context = itemView.getContext();
            // Row taps go to the listener with the item at the current adapter position.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(itemView, getItem(getAdapterPosition()), getAdapterPosition());
                }
            });
        }

        public void bind(final NOrderCommitAppRespModel.ChildOrderListItem item) {
            // Type 1 shows the express tag and type 2 the pickup tag. Any other type leaves both
            // tags as the layout or an earlier bind left them.
            if (item.getOrderType() == 1) { //1：物流
                expressView.setVisibility(View.VISIBLE);
                pickupView.setVisibility(View.GONE);
            } else if (item.getOrderType() == 2) { //2: 自取
                expressView.setVisibility(View.GONE);
                pickupView.setVisibility(View.VISIBLE);
            }
            if (operationVisible) {
                operationLayout.setVisibility(View.VISIBLE);
            } else {
                operationLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.getOrderSn())) {
                // The order number is shown after the order_no string. An empty number clears the
                // text.
                orderSnView.setText(context.getString(R.string.order_no) + item.getOrderSn());
            } else {
                orderSnView.setText("");
            }
            // Postage shows only when it is not zero. At 0.0 it is hidden and cleared; 15.0, for
            // example, shows the post_fee string followed by StringFormatter's format of 15.0.
            if ((0.00d != item.getPostagePrice()) && (0.0 != item.getPostagePrice())){
                postageView.setVisibility(View.VISIBLE);
                postageView.setText(context.getString(R.string.post_fee)+ StringFormatter.formatNumber(item.getPostagePrice()));
            }else{
                postageView.setVisibility(View.GONE);
                postageView.setText("");
            }

            // A new child adapter on each bind gives each card its own goods list instead of one
            // shared across cards.
            OrderEnterChildAdapter orderEnterChildAdapter = new OrderEnterChildAdapter();
            childRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            childRecyclerView.setAdapter(orderEnterChildAdapter);
            // With nested scrolling off, the inner list does not scroll on its own and the outer
            // list handles the scroll gesture.
            childRecyclerView.setNestedScrollingEnabled(false);
            // Not focusable, so focus stays with other views on the page rather than moving into
            // this inner list.
            childRecyclerView.setFocusable(false);
            // The child adapter is new and empty, so appending leaves it holding exactly this
            // order's goods.
            orderEnterChildAdapter.appendToList(item.getGoodsList());
        }
    }
}
